/*
 * Response holding a domain string and one data entry with id, image and url.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class AdverResult extends BaseResult {
    public String domain;
    public AdverData data;

    public class AdverData {
        public String id;
        public String image;
        public String url;
    }
}
