package com.bradavan.dtjingshuiqikuwa.result;

public class DetailUserAddrResult extends BaseResult {


    /**
     * errcode : 30011
     * errmsg : addr not exist
     * data : {"id":"43","mobile":"","contact_name":"","address":"fffffffffffffffffffff","city":"通化市","district":"二道江区","post_code":"","province_code":"220000","city_code":"220500","district_code":"220502","province":"吉林省"}
     */

    public DetailUserAddrData data;

    /**
     * A single address. In the sample, mobile, contact_name and post_code come back as empty
     * strings.
     */
    public class DetailUserAddrData {
        /**
         * id : 43
         * mobile :
         * contact_name :
         * address : fffffffffffffffffffff
         * city : 通化市
         * district : 二道江区
         * post_code :
         * province_code : 220000
         * city_code : 220500
         * district_code : 220502
         * province : 吉林省
         */

        public String id;
        public String mobile;
        public String contact_name;
        public String address;
        public String city;
        public String district;
        public String post_code;
        /**
         * Region codes are six-digit strings, and the sample ones share leading digits: 220000,
         * 220500, 220502.
         */
        public String province_code;
        public String city_code;
        public String district_code;
        public String province;

    }
}
