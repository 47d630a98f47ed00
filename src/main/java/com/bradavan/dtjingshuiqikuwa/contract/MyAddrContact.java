/*
 * Contract for listing a user's addresses by app id and deleting one by address id; the View gets
 * results or errors for both.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UserAddrResult;

public interface MyAddrContact {
    interface Presenter {
        void getUserAddrList(String appId);

        void delUserAddr(String addressId);
    }


    interface View {
        void getUserAddrListSucc(UserAddrResult result);

        void getUserAddrListFail(String errorMsg);

        void delUserAddrSucc(BaseResult result);

        void delUserAddrFail(String errorMag);

        /**
         * Same dialog hooks as BaseView, declared here directly because this View does not extend
         * it.
         */
        void showDialog(String msg);

        void dismissDialog();
    }

}
