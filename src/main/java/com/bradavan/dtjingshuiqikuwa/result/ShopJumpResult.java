/*
 * Response whose data holds one url string.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class ShopJumpResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : {"url":"http://192.168.16.89:28080/index.php?app=goodjourney&act=thirdlogin&member_id=10&token=<token>&kuid=<uid>&deviceId=abcd"}
     */




    public ShopJumpData data;

    /**
     * The sample url embeds a token and user id in its query string.
     */
    public class ShopJumpData {
        /**
         * url : http://192.168.16.89:28080/index.php?app=goodjourney&act=thirdlogin&member_id=10&token=<token>&kuid=<uid>&deviceId=abcd
         */

        public String url;

    }
}
