/*
 * Response listing share records, each with id, user id, device id, creation time and mobile.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

public class ShareListResult extends BaseResult {


    /**
     * errcode : 0
     * errmsg : pass
     * data : [{"id":"37","uid":"<uid>","device_id":"20016061250","ctime":"2016-06-21 13:22:07","mobile":""},{"id":"38","uid":"<uid>","device_id":"20016061250","ctime":"2016-06-21 13:22:07","mobile":""}]
     */


    public List<ShareListData> data;

    public class ShareListData {
        /**
         * id : 37
         * uid : <uid>
         * device_id : 20016061250
         * ctime : 2016-06-21 13:22:07
         * mobile :
         */

        public String id;
        /**
         * Several entries can carry the same device_id, as in the sample.
         */
        public String uid;
        public String device_id;
        public String ctime;
        public String mobile;

    }
}
