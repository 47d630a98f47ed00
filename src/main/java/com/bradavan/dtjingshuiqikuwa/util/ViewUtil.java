package com.bradavan.dtjingshuiqikuwa.util;

import android.content.Context;

public class ViewUtil {

    /** Width of the screen in px. */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
