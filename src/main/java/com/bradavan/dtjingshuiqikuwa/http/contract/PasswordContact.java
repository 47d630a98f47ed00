package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface PasswordContact {

    public interface Presenter {

        /**
         * The code is passed back as verificationCode.
         */
        void resetPassword(String userName, String verificationCode, String newPsd);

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
