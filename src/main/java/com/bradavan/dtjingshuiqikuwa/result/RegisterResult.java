package com.bradavan.dtjingshuiqikuwa.result;

public class RegisterResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : {"uid":"<uid>","token":"<token>"}
     */

    public RegisterData data;

    /**
     * The new account's login, same shape as LoginResult.LoginData.
     */
    public static class RegisterData {
        public String uid;
        public String token;
    }
}
