/*
 * Common base of the response types: an int error code and an error message.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class BaseResult {

    /**
     * errcode : 404
     * errmsg : signnaturerror
     */

    public int errcode;
    public String errmsg;

}
