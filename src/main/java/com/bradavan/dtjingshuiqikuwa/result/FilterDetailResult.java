/*
 * Response listing filters, each with a type code, name, and total and used amounts for flow and
 * time.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

public class FilterDetailResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : [{"type":"PP1","filter_name":"PP阻垢滤芯","total_flow":"1000","usage_flow":"20","total_time":"168","usage_time":"1"},{"type":"PP2","filter_name":"PP棉替代滤芯","total_flow":"45","usage_flow":"1","total_time":"168","usage_time":"1"},{"type":"CTO","filter_name":"CTO椰纤颗粒/活性炭","total_flow":"200","usage_flow":"2","total_time":"168","usage_time":"1"},{"type":"RO","filter_name":"RO反渗透膜","total_flow":"268","usage_flow":"36","total_time":"168","usage_time":"1"}]
     */

    public List<FilterDetailData> data;

    /**
     * One filter; the sample lists PP1, PP2, CTO and RO in that order.
     */
    public class FilterDetailData {
        /**
         * type : PP1
         * filter_name : PP阻垢滤芯
         * total_flow : 1000
         * usage_flow : 20
         * total_time : 168
         * usage_time : 1
         */

        public String type;
        public String filter_name;
        /**
         * All four amounts are numeric strings; remaining flow needs parsing, e.g. total "1000"
         * minus usage "20" gives 980.
         */
        public String total_flow;
        public String usage_flow;
        public String total_time;
        public String usage_time;

    }
}
