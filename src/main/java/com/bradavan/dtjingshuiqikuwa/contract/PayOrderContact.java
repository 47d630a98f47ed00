/*
 * Contract for placing a pay order. Its Presenter method and View callbacks match
 * BuyComboContact's PayOrder declarations, so one implementation can serve both.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.PayOrderResult;

public interface PayOrderContact {
    interface Presenter {
        void PayOrder(String combo_id,
                      String address_id,
                      String pay_type_code,
                      String remark,
                      String appFlag);
    }

    interface View extends BaseView {
        void PayOrderSucc(PayOrderResult result);

        void PayOrderFail(String errorMsg);
    }

}
