/*
 * Serializable response listing saved addresses, each with id, province, city, district, street
 * address and contact name.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.io.Serializable;
import java.util.List;

public class UserAddrResult extends BaseResult implements Serializable {

    /**
     * errcode : 30011
     * errmsg : addr not exist
     * data : [{"id":"41","province":"安徽省","city":"安庆市","district":"大观区","address":"安徽省安庆市大观区人民政府","contact_name":""},{"id":"43","province":"吉林省","city":"通化市","district":"二道江区","address":"fffffffffffffffffffff","contact_name":""},{"id":"44","province":"北京市","city":"北京市","district":"辖区","address":"龙湖西城天街","contact_name":""}]
     */


    public List<UserAddrData> data;

    /**
     * As a non-static inner class it serializes together with its enclosing result, which also
     * implements Serializable.
     */
    public class UserAddrData implements Serializable{
        /**
         * id : 41
         * province : 安徽省
         * city : 安庆市
         * district : 大观区
         * address : 安徽省安庆市大观区人民政府
         * contact_name :
         */

        public String id;
        public String province;
        public String city;
        public String district;
        /**
         * address may repeat the province, city and district, as the first sample entry does.
         */
        public String address;
        public String contact_name;

    }
}
