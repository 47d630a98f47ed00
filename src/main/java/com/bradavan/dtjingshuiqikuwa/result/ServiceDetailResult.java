/*
 * Response describing a service's progress: data holds the current step and a list of stages, and
 * each stage holds a status, time, title, step number and a contact record.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

public class ServiceDetailResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : pass
     * data : {"status":2,"data":[{"status":0,"ctime":"2016-06-11","title":"申请服务","step":0,"data":{"mobile":"","username":""}},{"status":0,"ctime":"2016-06-11","title":"客服审核","step":1,"data":{"mobile":"","username":""}},{"status":0,"ctime":"2016-06-11","title":"安排维修","step":2,"data":{"mobile":"","username":""}},{"status":0,"ctime":"2016-06-11","title":"维修完成","step":3,"data":{"mobile":"","username":""}},{"status":0,"ctime":"2016-06-11","title":"评价","step":4,"data":{"mobile":"","username":""}}],"step":3}
     */

    public ServiceDetailData data;

    public class ServiceListData {
        /**
         * status : 0
         * ctime : 2016-06-11
         * title : 申请服务
         * step : 0
         * data : {"mobile":"","username":""}
         */

        public int status;
        public String ctime;
        public String title;
        /**
         * Stage index, 0 to 4 in the sample.
         */
        public int step;
        public ServiceUserData data;

    }

    /**
     * Top of data; the sample's top-level status has no field here, only step and the stage list.
     */
    public class ServiceDetailData {
        /**
         * status : 2
         * step : 3
         */

        public List<ServiceListData> data;
        public int step;

    }

    /**
     * Contact for one stage, mobile and username, both empty in the sample.
     */
    public class ServiceUserData {
        /**
         * mobile :
         * username :
         */

        public String mobile;
        public String username;

    }
}
