package com.bradavan.dtjingshuiqikuwa.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list that takes the height of all its rows, for a RecyclerView inside a scrolling page
 * (nested scrolling off). RecyclerView 28 auto-measures with this manager: under an unbounded height
 * it lays out and measures every row, so no own onMeasure is needed.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
