/*
 * Holds the region tree in three nested levels (provinces, then their cities, then their
 * counties), each level an id and a name. It also carries the error code and message inherited
 * from BaseResult, and everything is read through getters.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

/**
 * 省市区 (area/get_list). Read through getters.
 * Fields: ProvinceBean {id, name, city: List<CityBean>}, CityBean {id, name, area: List<CountyBean>},
 * CountyBean {id, name}; ids are the six-digit region codes.
 */
public class AddressZoneResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : [{"id":"220000","name":"吉林省","city":[{"id":"220500","name":"通化市","area":[{"id":"220502","name":"二道江区"}]}]}]
     */

    private List<ProvinceBean> data;

    /**
     * errcode and errmsg are fields of BaseResult; these getters expose them next to getData.
     */
    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ProvinceBean> getData() {
        return data;
    }

    public static class ProvinceBean {
        private String id;
        private String name;
        /**
         * Named city after the key in the sample above; it holds the cities of this province.
         */
        private List<CityBean> city;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CityBean> getCity() {
            return city;
        }
    }

    public static class CityBean {
        private String id;
        private String name;
        /**
         * Named area after the key in the sample above, although each entry is a county of this
         * city, e.g. 220502 under 220500.
         */
        private List<CountyBean> area;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CountyBean> getArea() {
            return area;
        }
    }

    /**
     * The lowest level, with no child list; its id is the district code.
     */
    public static class CountyBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
