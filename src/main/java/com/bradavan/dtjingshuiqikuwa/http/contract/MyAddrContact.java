/*
 * Lists the user's addresses by page and deletes one by id. The view declares its own showDialog
 * and dismissDialog with BaseView's signatures instead of extending it.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UserAddrResult;

public interface MyAddrContact {

    public interface Presenter {
        void delUserAddr(String id);

        void getUserAddrList(String page);
    }

    public interface View {
        void delUserAddrSucc(BaseResult result);

        void delUserAddrFail(String msg);

        void getUserAddrListSucc(UserAddrResult result);

        void getUserAddrListFail(String msg);

        void showDialog(String msg);

        void dismissDialog();
    }
}
