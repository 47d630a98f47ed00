/*
 * Response with a domain string and a list of ad entries, each tagged with an int filter type.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

public class FilterAdvResult extends BaseResult {


    /**
     * errcode : 0
     * errmsg : 恭喜操作成功
     * data : [{"id":"62","image":"test.png","url":"/","filter_type":21},{"id":"63","image":"test.png","url":"#","filter_type":3},{"id":"66","image":"asdf","url":"#","filter_type":3},{"id":"65","image":"test.png","url":"#","filter_type":5},{"id":"64","image":"test.png","url":"#","filter_type":5}]
     */

    public String domain;
    /**
     * Entries arrive as a list; several may share one filter type, as 3 and 5 do in the sample.
     */
    public List<FilterAdvData> data;

    public class FilterAdvData {
        /**
         * id : 62
         * image : test.png
         * url : /
         * filter_type : 21
         */

        public String id;
        public String image;
        public String url;
        /**
         * An int, unlike the string ids, so it compares numerically.
         */
        public int filter_type;

    }
}
