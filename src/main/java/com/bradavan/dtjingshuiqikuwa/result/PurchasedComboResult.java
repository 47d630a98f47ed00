package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

/**
 * 已购买的套餐
 */
public class PurchasedComboResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : [{"id":"82","name":"三个月","amount":"90","unit":"天","money":"90","start_time":"2018-01-01","end_time":"2018-04-01"}]
     */

    public List<PurchasedComboData> data;

    /**
     * One bought combo, close to BuyComboResult.BuyComboData: amount with its unit, the money paid and the period.
     */
    public static class PurchasedComboData {
        public String id;
        public String name;
        public String amount;
        public String unit;
        public String money;
        public String start_time;
        public String end_time;
    }
}
