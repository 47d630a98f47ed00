/*
 * Response listing filters with a name, flow and time percentages, and residual life.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

public class FilterResetResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : [{"type":"PP阻垢滤芯","filter_name":"PP阻垢滤芯","flow_percent":"100%","time_percent":"100%","residual_life":1000},{"type":"PP棉替代滤芯","filter_name":"PP棉替代滤芯","flow_percent":"95%","time_percent":"95%","residual_life":35},{"type":"CTO椰纤颗粒/活性炭","filter_name":"CTO椰纤颗粒/活性炭","flow_percent":"100%","time_percent":"95%","residual_life":100},{"type":"RO反渗透膜","filter_name":"RO反渗透膜","flow_percent":"100%","time_percent":"95%","residual_life":180}]
     */

    public List<FilterResetData> data;

    public class FilterResetData {
        /**
         * type : PP阻垢滤芯
         * filter_name : PP阻垢滤芯
         * flow_percent : 100%
         * time_percent : 100%
         * residual_life : 1000
         */

        public String type;
        /**
         * type and filter_name carry the same text in every sample entry.
         */
        public String filter_name;
        /**
         * Percentages arrive with a trailing % sign, as in "95%", so parsing to a number must
         * strip it first.
         */
        public String flow_percent;
        public String time_percent;
        public String residual_life;

    }
}
