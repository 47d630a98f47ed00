package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.PayOrderResult;

public interface PayOrderContact {

    public interface Presenter {
        /**
         * Matches BuyComboContact.PayOrder, except the second argument is itemId rather than
         * packageId.
         */
        void PayOrder(String type, String itemId, String userAddressId, String couponId, String balancePaid);
    }

    public interface View extends BaseView {
        void PayOrderSucc(PayOrderResult result);

        void PayOrderFail(String msg);

    }
}
