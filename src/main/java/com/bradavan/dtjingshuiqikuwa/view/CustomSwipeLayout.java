package com.bradavan.dtjingshuiqikuwa.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container of the device list and the shop page.
 */
public class CustomSwipeLayout extends SwipeRefreshLayout {

    public CustomSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
