package com.bradavan.dtjingshuiqikuwa.result;

public class UserInfoResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : {"image":"http://.../a.png","nickname":"","signature":"","sex":"1","birth":"1990-1-1","province":"吉林省",
     * "province_code":"220000","city":"通化市","city_code":"220500","district":"二道江区","district_code":"220502",
     * "address":"","mobile":"13800000000"}
     */

    public UserInfoData data;

    /**
     * The profile; every value is a string. sex is "1" (男) or "2" (女), birth is "Y-M-D", image is the avatar URL.
     */
    public static class UserInfoData {
        public String image;
        public String nickname;
        public String signature;
        public String sex;
        public String birth;
        public String province;
        public String province_code;
        public String city;
        public String city_code;
        public String district;
        public String district_code;
        public String address;
        public String mobile;
    }
}
