/*
 * Response whose data wraps a string array of model names.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class DeviceModelResult extends BaseResult {


    public DeviceModelData data;

    public class DeviceModelData {

        /**
         * errcode : 0
         * errmsg : success
         * data : {"model_names":["mi1","电器1"]}
         */

        public String[] model_names;

    }
}
