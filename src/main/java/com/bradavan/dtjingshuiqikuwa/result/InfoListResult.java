/*
 * Response with a domain string and a list of article summaries, each with id, title, cover image
 * and update time; both levels override toString for printing.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

public class InfoListResult extends BaseResult {

    /**
     * Prints domain and data; the list's text comes from InfoListData.toString below.
     */
    @Override
    public String toString() {
        return "InfoListResult{" +
                "domain='" + domain + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * errcode : 0
     * errmsg : success
     * data : [{"id":"4","title":"politics","cover_img":"www","utime":"2016-01-01 12:07:33","thumbnail":""}]
     */
    public String domain;
    public List<InfoListData> data;

    public class InfoListData {
        /**
         * id : 4
         * title : politics
         * cover_img : www
         * utime : 2016-01-01 12:07:33
         * thumbnail :
         */

        public String id;
        public String title;
        public String cover_img;
        public String utime;

        /**
         * Quotes each string field; a null field prints as null.
         */
        @Override
        public String toString() {
            return "InfoListData{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", cover_img='" + cover_img + '\'' +
                    ", utime='" + utime + '\'' +
                    '}';
        }
    }
}
