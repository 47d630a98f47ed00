/*
 * Response whose data wraps a string array of brand names, two in the sample.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class DeviceBrandResult extends BaseResult {

    public DeviceBrandData data;

    public class DeviceBrandData {

        /**
         * errcode : 0
         * errmsg : success
         * data : {"brand_names":["小米","美的"]}
         */

        public String[] brand_names;

    }
}
