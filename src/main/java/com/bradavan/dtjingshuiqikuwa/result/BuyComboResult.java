/*
 * Response carrying a list of purchasable plans, each with a name, prices, unit, points and a
 * discount flag, all held as text.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

public class BuyComboResult extends BaseResult {


    /**
     * errcode : 0
     * errmsg : success
     * data : [{"id":"82","name":"三个月","amount":"90","money":"90","discount_amount":"90","discount_money":"90","is_discount":1,"point":0}]
     */


    public List<BuyComboData> data;

    /**
     * One plan entry; fields are public and the getters below only read them, with no setters.
     */
    public class BuyComboData {
        /**
         * id : 82
         * name : 三个月
         * amount : 90
         * 折扣的运费金额,如果is_discount是否折扣是1,则代表优惠的金额
         * money : 90
         * unit : 年
         * discount_amount : 90
         * 折扣的套餐金额,如果is_discount是否折扣是1,则代表优惠的金额
         * discount_money : 90
         * is_discount : 1          //是否是折扣 1表示是。
         * point : 2030
         * order_info : {activity:"", discount:[{image:"", rule: "", title: "折上折（联合满赠）", value: "80", value_is_amount: "1"}], services:[{image: "", msg: "", title: "延保服务", times: "12"}]}
         */

        public String id;
        public String name;
        /**
         * amount, money and their discount_ counterparts are all text, so any arithmetic on them
         * needs parsing first, e.g. "90".
         */
        public String amount;
        public String point;
        /**
         * A boolean absent from the sample response, so it stays false until code sets the public
         * field directly.
         */
        public boolean isSelected;
        public String unit;
        public String money;
        public String discount_amount;
        public String discount_money;
        /**
         * Declared as a String, so checks against it compare text such as "1".
         */
        public String is_discount;
        public String order_info;

        public boolean isSelected() {
            return isSelected;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getPoint() {
            return point;
        }

        public String getUnit() {
            return unit;
        }

        public String getMoney() {
            return money;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getDiscount_money() {
            return discount_money;
        }

        public String getIs_discount() {
            return is_discount;
        }
    }
}
