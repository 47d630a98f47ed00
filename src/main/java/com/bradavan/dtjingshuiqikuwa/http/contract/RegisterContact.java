package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.RegisterResult;

public interface RegisterContact {
    public interface View extends BaseView {
        void getVertifyCodeSucc(BaseResult result);

        void getVertifyCodeFail(String msg);

        void registerSucc(RegisterResult result);

        void registerFail(String msg);
    }

    public interface Presenter {
        void getVertifyCode(String phoneNum, String type);

        /**
         * Takes username, password and vcode in that order. All are Strings, so the order is not
         * checked by the compiler.
         */
        void register(String username, String password, String vcode);
    }
}
