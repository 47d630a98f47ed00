/*
 * Response mapping a member's shop links: data holds a url group and a member id, the url group
 * holds one string per member page, and its orders entry holds one string per order filter.
 * ShopData, UrlData and OrdersData are sibling inner classes linked only by field types, so
 * reading a link walks data.url, then data.url.orders for order pages. Field names mirror the
 * response keys, so renaming any field breaks the match unless the key changes too.
 */
package com.bradavan.dtjingshuiqikuwa.result;

/**
 * 商城链接结果
 */
public class ShopUrlResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : {"url":{"home":"http://192.168.16.95/index.php?app=member&act=index","qrcode":"http://192.168.16.95/index.php?app=member&act=qrcode","wallet":"http://192.168.16.95/index.php?app=member&act=predeposit","voucher":"http://192.168.16.95/index.php?app=member&act=my_voucher","address":"http://192.168.16.95/index.php?app=member&act=address","favority":"http://192.168.16.95/index.php?app=member&act=favorites","support":"http://192.168.16.95/index.php?app=member&act=mytrace","history":"http://192.168.16.95/index.php?app=member&act=feedback","coupon":"http://192.168.16.95/index.php?app=member&act=pointprod","distribute":"http://192.168.16.95/index.php?app=member&act=dytrade","refund":"http://192.168.16.95/index.php?app=member&act=refunds","activity":"http://192.168.16.95/index.php?app=member&act=svc_reserve","point":"http://192.168.16.95/index.php?app=member&act=predeposit&op=points","orders":{"all":"http://192.168.16.95/index.php?app=member&act=order","prepare":"http://192.168.16.95/index.php?app=member&act=order&op=prepare","nopayed":"http://192.168.16.95/index.php?app=member&act=order&op=nopayed","noreceived":"http://192.168.16.95/index.php?app=member&act=order&op=noreceived","noship":"http://192.168.16.95/index.php?app=member&act=order&op=noship","isrefund":"http://192.168.16.95/index.php?app=member&act=order&op=isrefund","nodiscuss":"http://192.168.16.95/index.php?app=member&act=order&op=nodiscuss"}},"member_id":219}
     */

    public ShopData data;

    /**
     * Top of data; url is an object, not a string, and member_id sits beside it.
     */
    public class ShopData {
        /**
         * url : {"home":"http://192.168.16.95/index.php?app=member&act=index","qrcode":"http://192.168.16.95/index.php?app=member&act=qrcode","wallet":"http://192.168.16.95/index.php?app=member&act=predeposit","voucher":"http://192.168.16.95/index.php?app=member&act=my_voucher","address":"http://192.168.16.95/index.php?app=member&act=address","favority":"http://192.168.16.95/index.php?app=member&act=favorites","support":"http://192.168.16.95/index.php?app=member&act=mytrace","history":"http://192.168.16.95/index.php?app=member&act=feedback","coupon":"http://192.168.16.95/index.php?app=member&act=pointprod","distribute":"http://192.168.16.95/index.php?app=member&act=dytrade","refund":"http://192.168.16.95/index.php?app=member&act=refunds","activity":"http://192.168.16.95/index.php?app=member&act=svc_reserve","point":"http://192.168.16.95/index.php?app=member&act=predeposit&op=points","orders":{"all":"http://192.168.16.95/index.php?app=member&act=order","prepare":"http://192.168.16.95/index.php?app=member&act=order&op=prepare","nopayed":"http://192.168.16.95/index.php?app=member&act=order&op=nopayed","noreceived":"http://192.168.16.95/index.php?app=member&act=order&op=noreceived","noship":"http://192.168.16.95/index.php?app=member&act=order&op=noship","isrefund":"http://192.168.16.95/index.php?app=member&act=order&op=isrefund","nodiscuss":"http://192.168.16.95/index.php?app=member&act=order&op=nodiscuss"}}
         * member_id : 219
         */

        public UrlData url;
        /**
         * Member id held as text, 219 in the sample.
         */
        public String member_id;

    }

    /**
     * One link per member page; each value is a full address naming its page in the query, and
     * orders nests a further group.
     */
    public class UrlData {
        /**
         * home : http://192.168.16.95/index.php?app=member&act=index
         * qrcode : http://192.168.16.95/index.php?app=member&act=qrcode
         * wallet : http://192.168.16.95/index.php?app=member&act=predeposit
         * voucher : http://192.168.16.95/index.php?app=member&act=my_voucher
         * address : http://192.168.16.95/index.php?app=member&act=address
         * favority : http://192.168.16.95/index.php?app=member&act=favorites
         * support : http://192.168.16.95/index.php?app=member&act=mytrace
         * history : http://192.168.16.95/index.php?app=member&act=feedback
         * coupon : http://192.168.16.95/index.php?app=member&act=pointprod
         * distribute : http://192.168.16.95/index.php?app=member&act=dytrade
         * refund : http://192.168.16.95/index.php?app=member&act=refunds
         * activity : http://192.168.16.95/index.php?app=member&act=svc_reserve
         * point : http://192.168.16.95/index.php?app=member&act=predeposit&op=points
         * orders : {"all":"http://192.168.16.95/index.php?app=member&act=order","prepare":"http://192.168.16.95/index.php?app=member&act=order&op=prepare","nopayed":"http://192.168.16.95/index.php?app=member&act=order&op=nopayed","noreceived":"http://192.168.16.95/index.php?app=member&act=order&op=noreceived","noship":"http://192.168.16.95/index.php?app=member&act=order&op=noship","isrefund":"http://192.168.16.95/index.php?app=member&act=order&op=isrefund","nodiscuss":"http://192.168.16.95/index.php?app=member&act=order&op=nodiscuss"}
         */

        public String home;
        public String qrcode;
        /**
         * wallet and point share one page in the sample, point adding a filter.
         */
        public String wallet;
        public String voucher;
        public String address;
        /**
         * Spelled favority to match the response key, though the link it holds points to a
         * favorites page.
         */
        public String favority;
        /**
         * support maps to a trace page and history to a feedback page in the sample, so these keys
         * don't name their targets; check the link before relying on the name.
         */
        public String support;
        public String history;
        /**
         * coupon holds a points-product page in the sample.
         */
        public String coupon;
        public String distribute;
        /**
         * refund holds the refunds page; refund filtering of orders is orders.isrefund instead.
         */
        public String refund;
        /**
         * activity links to a service reservation page in the sample.
         */
        public String activity;
        public String point;
        /**
         * Nested object of order-filter links, read through data.url.orders.
         */
        public OrdersData orders;

    }

    /**
     * Links to the order list, one per filter; all shows every order and the others add an op
     * value naming the filter.
     */
    public class OrdersData {
        /**
         * all : http://192.168.16.95/index.php?app=member&act=order
         * prepare : http://192.168.16.95/index.php?app=member&act=order&op=prepare
         * nopayed : http://192.168.16.95/index.php?app=member&act=order&op=nopayed
         * noreceived : http://192.168.16.95/index.php?app=member&act=order&op=noreceived
         * noship : http://192.168.16.95/index.php?app=member&act=order&op=noship
         * isrefund : http://192.168.16.95/index.php?app=member&act=order&op=isrefund
         * nodiscuss : http://192.168.16.95/index.php?app=member&act=order&op=nodiscuss
         */

        public String all;
        public String prepare;
        /**
         * nopayed, noreceived and noship keep the response's spelling; the fields must stay as
         * named to be filled.
         */
        public String nopayed;
        public String noreceived;
        public String noship;
        public String isrefund;
        public String nodiscuss;

    }
}
