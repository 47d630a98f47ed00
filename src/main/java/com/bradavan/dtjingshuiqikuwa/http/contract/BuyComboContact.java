package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BuyComboResult;
import com.bradavan.dtjingshuiqikuwa.result.PayOrderResult;

public interface BuyComboContact {

    public interface Presenter {
        /**
         * The argument list matches PayOrderContact.PayOrder, except packageId sits in the second
         * slot. balancePaid is passed as a String.
         */
        void PayOrder(String type, String packageId, String userAddressId, String couponId, String balancePaid);

        void getBuyComboList(String type);
    }

    public interface View extends BaseView {
        void PayOrderSucc(PayOrderResult result);

        void PayOrderFail(String msg);

        void getBuyComboListSucc(BuyComboResult result);

        void getBuyComboListFail(String msg);
    }
}
