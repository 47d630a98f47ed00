/*
 * Response whose data wraps a string array of series names.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class DeviceSeriesResult extends BaseResult {


    public DeviceSeriesData data;

    public class DeviceSeriesData {

        /**
         * errcode : 0
         * errmsg : success
         * data : {"series_names":["MI","水电"]}
         */

        public String[] series_names;

    }
}
