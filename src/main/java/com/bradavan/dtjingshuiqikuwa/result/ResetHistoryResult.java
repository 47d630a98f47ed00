/*
 * Serializable response listing reset history per filter: type, name and a list of time strings.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResetHistoryResult extends BaseResult implements Serializable {


    /**
     * errcode : 0
     * errmsg : 无
     * data [{"type":"CTO","ctime":"2016-11-01 11:11:11","filter_name": "CTO颗粒"}]
     */


    public List<ResetHistoryData> data;

    /**
     * Static, unlike the other entry classes, so it can be created without an enclosing
     * ResetHistoryResult instance.
     */
    public static class ResetHistoryData implements Serializable {
        /**
         * ctime:"1233.......","1244......",filter_name: "CTO颗粒",type:"CTO"
         */

        public ArrayList<String> ctime;
        public String filter_name;
        public String type;

    }
}
