package com.bradavan.dtjingshuiqikuwa.result;

public class PayOrderResult extends BaseResult {


    /**
     * errcode : 200
     * errmsg : OK
     * data : {"noncestr":"1024","prepayid":"<prepay_id>","app_id":"","partnerid":"<partner_id>","appid":"<app_id>","timestamp":"1448739714","sign":"<sign>"}
     */

    public PayOrderData data;

    /**
     * Both app_id and appid are mapped; the sample sends app_id empty and appid filled in.
     */
    public class PayOrderData {
        /**
         * noncestr : 1024
         * prepayid : <prepay_id>
         * app_id :
         * partnerid : <partner_id>
         * appid : <app_id>
         * timestamp : 1448739714
         * sign : <sign>
         * quick_pay : 1
         * order_str : '银联:XXXXXXXXXXXX'
         */

        public String noncestr;
        public String prepayid;
        public String app_id;
        public String appid;
        public String partnerid;
        public String timestamp;
        public String sign;
        public String quick_pay;  //是否快捷支付   1表示是，如果是快捷支付   则不用请求支付平台下发订单信息
        public String order_str;

    }
}
