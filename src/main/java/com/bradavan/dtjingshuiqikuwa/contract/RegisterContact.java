/*
 * Registration contract: request a verification code for a mobile number and type, then register
 * with the mobile, code and password. The View gets a result or an error message for each, plus
 * dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.RegisterResult;

public interface RegisterContact {
    interface Presenter {
        void getVertifyCode(String mobile, String type);

        void register(String mobile, String vertifyCode, String password);
    }

    interface View extends BaseView {
        void getVertifyCodeSucc(BaseResult result);

        void getVertifyCodeFail(String errorMsg);

        void registerSucc(RegisterResult result);

        void registerFail(String errorMsg);
    }
}
