/*
 * Places a payment order and reports a PayOrderResult or a failure message. The presenter and view
 * methods repeat BuyComboContact's PayOrder pair with the same signatures.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.PayOrderResult;

public interface PayOrderContact {

    public interface Presenter {
        /**
         * Matches BuyComboContact.PayOrder: type, pay_type, package_id, device_id and lease_id.
         */
        void PayOrder(String type, String pay_type, String package_id, String device_id, String lease_id);
    }

    public interface View extends BaseView {
        void PayOrderSucc(PayOrderResult result);

        void PayOrderFail(String msg);

    }
}
