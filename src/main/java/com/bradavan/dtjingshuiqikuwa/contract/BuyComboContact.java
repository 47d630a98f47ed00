/*
 * Contract for buying a combo: the Presenter lists combos of a given type and places a pay order,
 * and the View gets a result or an error message for each, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BuyComboResult;
import com.bradavan.dtjingshuiqikuwa.result.PayOrderResult;

public interface BuyComboContact {
    interface Presenter {
        void getBuyComboList(String type);

        void PayOrder(String combo_id,
                      String address_id,
                      String pay_type_code,
                      String remark,
                      String appFlag);
    }

    interface View extends BaseView {
        void getBuyComboListSucc(BuyComboResult result);

        void getBuyComboListFail(String errorMsg);

        void PayOrderSucc(PayOrderResult result);

        void PayOrderFail(String errorMsg);
    }

}
