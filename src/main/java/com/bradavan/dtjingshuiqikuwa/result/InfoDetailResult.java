package com.bradavan.dtjingshuiqikuwa.result;

public class InfoDetailResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : {"content":"测试内容","title":"资讯标题","id":"6","cover_img":"ab69b7fc81673c605d9ca4d6d8699f9b.jpg","utime":"2016-06-13","thumbnail":""}
     */

    public InfoDetailData data;

    /**
     * cover_img is a bare file name and utime a date string; the sample's thumbnail key has no
     * field here.
     */
    public class InfoDetailData {
        /**
         * content : 测试内容
         * title : 资讯标题
         * id : 6
         * cover_img : ab69b7fc81673c605d9ca4d6d8699f9b.jpg
         * utime : 2016-06-13
         * thumbnail :
         */

        public String content;
        public String title;
        public String id;
        public String cover_img;
        public String utime;

    }
}
