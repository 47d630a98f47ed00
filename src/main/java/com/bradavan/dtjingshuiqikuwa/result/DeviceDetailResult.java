/*
 * Response whose data gives two water readings, before_tds and after_tds, as strings.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class DeviceDetailResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : pass
     * data : {"before_tds":"206","after_tds":"20","filter_life":[{"filter_name":"PP棉替代滤芯1","life":4},{"filter_name":"PP棉替代滤芯2","life":30},{"filter_name":"PP棉替代滤芯3","life":100},{"filter_name":"PAC粉末替代滤芯","life":100},{"filter_name":"海藻球滤芯","life":100},{"filter_name":"RO反渗透膜拧紧 ","life":100},{"filter_name":"CTO椰纤颗粒/活性炭","life":100}]}
     */

    public DeviceDetailData data;

    /**
     * Only the two readings are mapped; the sample's filter_life list has no field here.
     */
    public class DeviceDetailData {

        public String before_tds;
        public String after_tds;

    }
}
