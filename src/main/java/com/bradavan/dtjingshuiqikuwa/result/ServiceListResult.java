/*
 * Response whose data holds a total, a size and a list of service entries, each with id, int type
 * and description.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

public class ServiceListResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : pass
     * data : {"total":3,"size":20,"list":[{"id":"2","service_type":1,"brand_name":"","model_name":"WTK","series_name":"WMT8900","descript":"测试描述"},{"id":"3","service_type":1,"brand_name":"","model_name":"WTK","series_name":"WMT8900","descript":"这种"},{"id":"4","service_type":1,"brand_name":"","model_name":"WTK","series_name":"WMT8900","descript":"测试描述"}]}
     */

    public ServiceListData data;

    /**
     * One entry; the sample's brand, model and series names have no fields here.
     */
    public class ServiceList {
        /**
         * id : 2
         * service_type : 1
         * brand_name :
         * model_name : WTK
         * series_name : WMT8900
         * descript : 测试描述
         */

        public String id;
        /**
         * An int code, 1 in every sample entry.
         */
        public int service_type;
        public String descript;

    }

    /**
     * Holds the counts and the list; it is distinct from the same-named class inside
     * ServiceDetailResult.
     */
    public class ServiceListData {
        /**
         * total : 3
         * size : 20
         * list : [{"id":"2","service_type":1,"brand_name":"","model_name":"WTK","series_name":"WMT8900","descript":"测试描述"},{"id":"3","service_type":1,"brand_name":"","model_name":"WTK","series_name":"WMT8900","descript":"这种"},{"id":"4","service_type":1,"brand_name":"","model_name":"WTK","series_name":"WMT8900","descript":"测试描述"}]
         */

        public int total;
        public int size;
        public List<ServiceList> list;

    }
}
