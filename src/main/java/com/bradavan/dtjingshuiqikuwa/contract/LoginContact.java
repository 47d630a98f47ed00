/*
 * Login contract: user name and password go in, and the View gets a LoginResult or an error
 * message, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.LoginResult;

public interface LoginContact {
    interface Presenter {
        void login(String userName, String password);
    }


    interface View extends BaseView {
        void loginSucc(LoginResult result);

        void loginFail(String errorMsg);
    }
}
