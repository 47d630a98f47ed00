package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface PasswordContact {

    public interface Presenter {

        /**
         * Takes username, the new password and the verification code vcode, in that order.
         */
        void resetPassword(String username, String password, String vcode);

        /**
         * Takes the same phone and type String pair as RegisterContact.getVertifyCode.
         */
        void getVCode(String phone, String type);

    }

    public interface View {
        void resetPasswordSucc(BaseResult result);

        void resetPasswordFail(String msg);

        void getVCodeSucc(BaseResult result);

        void getVCodeFail(String msg);
    }
}
