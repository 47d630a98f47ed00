/*
 * Response listing service records, each an id, title and content as strings.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

public class ServiceRecordResult extends BaseResult {


    /**
     * errcode : 0
     * errmsg : pass
     * data : [{"id":"23","title":"更换网络","content":"客服对吼的阿萨德噶色噶爽嗲v，vdsゴールド"},{"id":"24","title":"2","content":"在看向大多舒服的的色山东"},{"id":"25","title":"1","content":"是不是山东大厦的"},{"id":"26","title":"2","content":"02 565 8s并"},{"id":"27","title":"2","content":"拉斯嘎古杉东师大的面还是大师纵横"}]
     */

    public List<ServiceRecordData> data;

    /**
     * One record; title holds short text such as "1" or "2" in the sample, not only words.
     */
    public class ServiceRecordData {
        /**
         * id : 23
         * title : 更换网络
         * content : 客服对吼的阿萨德噶色噶爽嗲v，vdsゴールド
         */

        public String id;
        public String title;
        public String content;

    }
}
