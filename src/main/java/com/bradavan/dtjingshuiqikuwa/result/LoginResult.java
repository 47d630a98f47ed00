package com.bradavan.dtjingshuiqikuwa.result;

public class LoginResult extends BaseResult {

    /**
     * errcode : 30006
     * errmsg : 密码不正确
     * data : {"uid":"<uid>","token":"<token>"}
     */

    public LoginData data;

    public class LoginData {
        /**
         * uid : <uid>
         * token : <token>
         */

        public String uid;
        public String token;
        /**
         * time has no key in the response sample, so it can stay null.
         */
        public String time;

    }
}
