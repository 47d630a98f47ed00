/*
 * Response listing notifications with read flag, type name, title, content, link, creation time
 * and icon; entries expose getters and one setter.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

public class NotificationResult extends BaseResult {


    /**
     * errcode : 0
     * errmsg : 恭喜！操作成功
     * data : [{"is_read":1,"msg_type_name":"系统通知","id":"136","title":"这是测试的消息","icon":"/usr/msg/icon/1.png','utime":"2016-04-25","ctime":"2016-04-25","msg_type":1,"url":"#"}]
     */

    public List<NotificationData> data;

    public class NotificationData {
        /**
         * is_read : 1
         * msg_type_name : 系统通知
         * id : 136
         * title : 这是测试的消息
         * icon : /usr/msg/icon/1.png', ' utime ' :  '2016-04-25
         * ctime : 2016-04-25
         * msg_type : 1
         * url : #
         */

        public String id;
        /**
         * An int flag, 1 in the sample, while the other fields are strings.
         */
        public int is_read;
        public String msg_type_name;
        public String title;
        /**
         * content has no key in the sample entry.
         */
        public String content;
        public String url;
        public String ctime;
        public String icon;

        /**
         * Getters return the fields as stored, without conversion.
         */
        public String getId() {
            return id;
        }



        public int getIs_read() {
            return is_read;
        }

        public String getMsg_type_name() {
            return msg_type_name;
        }



        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getCtime() {
            return ctime;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * The only setter, so icon is the one field code can replace through a method after the
         * entry is built.
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }


    }
}
