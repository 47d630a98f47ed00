package com.bradavan.dtjingshuiqikuwa.result;

public class NotificationDetailResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : 恭喜！操作成功
     * data : {"id":"136","ctime":"2016-04-25","content":"你好，应该可以了吧","title":"这是测试的消息"}
     */


    public NotificationDetailData data;

    /**
     * All fields are strings, including id; ctime is a date only, such as 2016-04-25.
     */
    public class NotificationDetailData {
        /**
         * id : 136
         * ctime : 2016-04-25
         * content : 你好，应该可以了吧
         * title : 这是测试的消息
         */

        public String id;
        public String ctime;
        public String content;
        public String title;

    }
}
