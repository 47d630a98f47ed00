/*
 * Assigns WaterQualityActivity's single RecyclerView field, found under the activity's decor view
 * or a given root, and unbind sets it back to null.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqikuwa.R;

public class WaterQualityActivity_ViewBinding implements Unbinder {
    private WaterQualityActivity target;

    @UiThread
    public WaterQualityActivity_ViewBinding(WaterQualityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WaterQualityActivity_ViewBinding(WaterQualityActivity target, View source) {
        this.target = target;


        // Throws when quality_recycler is missing or is not a RecyclerView.
        target.qualityRecycler = Utils.findRequiredViewAsType(source, R.id.quality_recycler, "field 'qualityRecycler'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        WaterQualityActivity target = this.target;
        // Bindings can be cleared only once; a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.qualityRecycler = null;

    }
}
