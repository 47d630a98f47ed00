/*
 * Response holding flags for the message list: last unread id, red-dot flag and an id, all as
 * strings.
 */
package com.bradavan.dtjingshuiqikuwa.result;

/**
 * 消息列表的标志位
 */

public class NotificationStatus extends BaseResult {

    /**
     * data : {"last_unread_id":"0","is_red_dot":"0","id":"0"}
     * errcode : 0
     * errmsg : 恭喜！操作成功
     */

    public NotificationStatusData data;

    public class NotificationStatusData {
        /**
         * last_unread_id : 0
         * is_red_dot : 0
         * id : 0
         */

        public String last_unread_id;
        /**
         * Text such as "0", not a boolean.
         */
        public String is_red_dot;
        public String id;

    }
}
