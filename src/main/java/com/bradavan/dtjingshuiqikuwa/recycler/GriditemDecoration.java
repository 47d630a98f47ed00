package com.bradavan.dtjingshuiqikuwa.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same spacing (px) on its left, top, right and bottom.
 */
public class GriditemDecoration extends RecyclerView.ItemDecoration {

    private final int left, top, right, bottom;

    public GriditemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
