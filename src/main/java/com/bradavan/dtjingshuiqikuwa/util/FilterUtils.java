/*
 * Turns each filter row's total and used amounts into a total, a non-negative balance and an
 * integer percent left. These are stored in the bean fields for that filter type, by flow or by
 * time depending on the entry point. It also spells numbers of one or two digits in Chinese. Both
 * public setters share one loop, differing only in which pair of row fields they read and which
 * bean fields they write.
 */
package com.bradavan.dtjingshuiqikuwa.util;

import com.bradavan.dtjingshuiqikuwa.result.FilterDetailBean;
import com.bradavan.dtjingshuiqikuwa.result.FilterDetailResult;

/**
 * 滤芯余量计算: fills FilterDetailBean from the rows of FilterDetailResult (type PP1, PP2, CTO (= C1), C2, RO).
 */
public class FilterUtils {

    /**
     * Reads total_flow and usage_flow and writes only the bean's flow fields.
     */
    public static void setFilterDetailByFlow(FilterDetailBean bean, FilterDetailResult result) {
        setFilterDetail(bean, result, true);
    }

    /**
     * Reads total_time and usage_time and writes only the bean's time fields.
     */
    public static void setFilterDetailByTime(FilterDetailBean bean, FilterDetailResult result) {
        setFilterDetail(bean, result, false);
    }

    private static void setFilterDetail(FilterDetailBean bean, FilterDetailResult result, boolean flow) {
        // With no rows, the bean keeps its previous values.
        if (result.data == null) {
            return;
        }
        for (FilterDetailResult.FilterDetailData data : result.data) {
            int sum = toInt(flow ? data.total_flow : data.total_time);
            // Usage above the total is clamped to zero. For example, total "1000" with usage "250"
            // gives balance 750.
            int balance = Math.max(sum - toInt(flow ? data.usage_flow : data.usage_time), 0);
            // Integer division truncates: total 3 with usage 1 gives balance 2 and 200/3 = 66. A
            // zero or unparsable total gives 0 instead of dividing by zero.
            int percent = sum > 0 ? balance * 100 / sum : 0;
            // The switch key is the normalized type plus the mode, e.g. "cto" by flow becomes "C1
            // flow". Unknown types match no case and are skipped, and a later row of the same type
            // overwrites an earlier one.
            switch (key(data.type) + (flow ? " flow" : " time")) {
                case "PP1 flow":
                    bean.pp1SumFlow = sum;
                    bean.pp1BalanceFlow = balance;
                    bean.pp1FlowPercent = percent;
                    break;
                case "PP1 time":
                    bean.pp1SumTime = sum;
                    bean.pp1BalanceTime = balance;
                    bean.pp1TimePercent = percent;
                    break;
                case "PP2 flow":
                    bean.pp2SumFlow = sum;
                    bean.pp2BalanceFlow = balance;
                    bean.pp2FlowPercent = percent;
                    break;
                case "PP2 time":
                    bean.pp2SumTime = sum;
                    bean.pp2BalanceTime = balance;
                    bean.pp2TimePercent = percent;
                    break;
                case "C1 flow":
                    bean.c1SumFlow = sum;
                    bean.c1BalanceFlow = balance;
                    bean.c1FlowPercent = percent;
                    break;
                case "C1 time":
                    bean.c1SumTime = sum;
                    bean.c1BalanceTime = balance;
                    bean.c1TimePercent = percent;
                    break;
                case "C2 flow":
                    bean.c2SumFlow = sum;
                    bean.c2BalanceFlow = balance;
                    bean.c2FlowPercent = percent;
                    break;
                case "C2 time":
                    bean.c2SumTime = sum;
                    bean.c2BalanceTime = balance;
                    bean.c2TimePercent = percent;
                    break;
                case "RO flow":
                    bean.roSumFlow = sum;
                    bean.roBalanceFlow = balance;
                    bean.roFlowPercent = percent;
                    break;
                case "RO time":
                    bean.roSumTime = sum;
                    bean.roBalanceTime = balance;
                    bean.roTimePercent = percent;
                    break;
            }
        }
    }

    /**
     * 数字转中文 ("3" → "三", "12" → "十二"); anything else is returned unchanged.
     */
    public static String numberConvertChinese(String type) {
        // Only one or two digits are converted, so "100", "-1" or "" come back unchanged.
        if (type == null || !type.matches("\\d{1,2}")) {
            return type;
        }
        String digits = "零一二三四五六七八九";
        int n = Integer.parseInt(type);
        if (n < 10) {
            return String.valueOf(digits.charAt(n));
        }
        // "12" gives "" + "十" + "二" = "十二"; "20" gives "二十"; "10" gives "十"; "35" gives "三十五".
        return (n < 20 ? "" : String.valueOf(digits.charAt(n / 10))) + "十"
                + (n % 10 == 0 ? "" : String.valueOf(digits.charAt(n % 10)));
    }

    private static String key(String type) {
        // A null type becomes an empty key that matches no case; trimming and upper-casing make "
        // pp1 " match "PP1".
        String key = type == null ? "" : type.trim().toUpperCase();
        return "CTO".equals(key) ? "C1" : key;
    }

    private static int toInt(String value) {
        try {
            // Parsing as a double and casting truncates, so "12.7" becomes 12. A null or
            // non-numeric value falls into the catch and counts as 0.
            return (int) Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
