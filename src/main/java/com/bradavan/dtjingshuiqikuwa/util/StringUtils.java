/*
 * A null-or-empty test and a mainland mobile-number pattern check.
 */
package com.bradavan.dtjingshuiqikuwa.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 大陆手机号: 11 digits, 1[3-9]xxxxxxxxx.
     */
    public static boolean isMobilePhone(String phone) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
