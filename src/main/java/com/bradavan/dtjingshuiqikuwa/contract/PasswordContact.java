/*
 * Password reset contract: request a verification code for a phone and type, then reset with the
 * phone, code and new password. The View gets a result or an error message for each.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface PasswordContact {
    interface Presenter {
        void getVCode(String phone, String type);

        void resetPassword(String phone, String vertifyCode, String new_pwd);
    }


    interface View {
        void getVCodeSucc(BaseResult result);

        void getVCodeFail(String errorMsg);

        void resetPasswordSucc(BaseResult result);

        void resetPasswordFail(String errorMsg);
    }
}
