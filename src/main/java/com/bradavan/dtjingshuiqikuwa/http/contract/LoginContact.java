/*
 * Logs in with a user name and password; the view gets a LoginResult or a failure message.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.LoginResult;

public interface LoginContact {
    public interface View extends BaseView {
        void loginSucc(LoginResult result);

        void loginFail(String msg);
    }

    public interface Presenter {
        void login(String userName, String password);
    }
}
