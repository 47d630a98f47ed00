package com.bradavan.dtjingshuiqikuwa.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 时间戳 (seconds, or milliseconds when longer than 10 digits) → "yyyy-MM-dd HH:mm"; any other text is
     * returned unchanged.
     */
    public static String stampToDate(String stamp) {
        if (stamp == null || !stamp.matches("\\d+")) {
            return stamp;
        }
        long time = Long.parseLong(stamp);
        if (stamp.length() <= 10) {
            time *= 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
