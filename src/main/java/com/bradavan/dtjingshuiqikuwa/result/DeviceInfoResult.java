/*
 * Response whose data holds a device name and its province, city, district and address as strings.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class DeviceInfoResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : pass
     * data : {"device_name":"雷音智能","province":"吉林省","city":"通化市","district":"二道江区","address":""}
     */

    public DeviceInfoData data;

    /**
     * All five values are text; address may be empty, as in the sample.
     */
    public class DeviceInfoData {
        public String device_name;
        public String province;
        public String city;
        public String district;
        public String address;
    }
}
