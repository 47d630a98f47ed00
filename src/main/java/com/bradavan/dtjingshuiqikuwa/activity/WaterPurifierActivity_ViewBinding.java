/*
 * Connects WaterPurifierActivity's annotated fields and click handler to its views. The
 * constructor finds each view by id under the source view, casts it to the field's type, and
 * stores it in the activity. For the settings icon, the water data row and the filter row, it also
 * installs a debouncing listener that forwards the click to target.onClick. unbind reverses this
 * by clearing the target reference, nulling every view field and detaching the three listeners,
 * and it may run only once.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.view.WaveProgress;

public class WaterPurifierActivity_ViewBinding implements Unbinder {
    private WaterPurifierActivity target;
    /**
     * These keep the three clickable views so unbind can detach their listeners without looking
     * them up again.
     */
    private View imgRightView;
    private View llWaterDataView;
    private View llFilterView;

    @UiThread
    public WaterPurifierActivity_ViewBinding(WaterPurifierActivity target) {
        // Uses the window's decor view as the lookup root, so ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WaterPurifierActivity_ViewBinding(WaterPurifierActivity target, View source) {
        this.target = target;


        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // description string names the field in that error.
        target.llParent = Utils.findRequiredViewAsType(source, R.id.parent_ll, "field 'llParent'", RelativeLayout.class);
        // The lookup and the cast are separate steps because the raw View is also kept for
        // listener setup and removal.
        View view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onClick'");
        target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
        imgRightView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
        // forwards the clicked view to the activity's switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.waveProgress = Utils.findRequiredViewAsType(source, R.id.wave_progress, "field 'waveProgress'", WaveProgress.class);
        target.tvAfterTds = Utils.findRequiredViewAsType(source, R.id.tv_after_tds, "field 'tvAfterTds'", TextView.class);
        target.tvBeforeTds = Utils.findRequiredViewAsType(source, R.id.tv_before_tds, "field 'tvBeforeTds'", TextView.class);
        // The same local view variable is reused for each clickable view after its reference has
        // been saved.
        view = Utils.findRequiredView(source, R.id.ll_water_data, "field 'llWaterData' and method 'onClick'");
        target.llWaterData = Utils.castView(view, R.id.ll_water_data, "field 'llWaterData'", LinearLayout.class);
        llWaterDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llOpen = Utils.findRequiredViewAsType(source, R.id.ll_open, "field 'llOpen'", LinearLayout.class);
        target.imgOpen = Utils.findRequiredViewAsType(source, R.id.img_open, "field 'imgOpen'", ImageView.class);
        target.llWash = Utils.findRequiredViewAsType(source, R.id.ll_wash, "field 'llWash'", LinearLayout.class);
        target.imgWash = Utils.findRequiredViewAsType(source, R.id.img_wash, "field 'imgWash'", ImageView.class);
        target.llLock = Utils.findRequiredViewAsType(source, R.id.ll_lock, "field 'llLock'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onClick'");
        target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        llFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WaterPurifierActivity target = this.target;
        // A second unbind call fails here because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest marks the bindings as cleared even if a later step
        // throws.
        this.target = null;


        target.llParent = null;
        target.imgRight = null;
        target.waveProgress = null;
        target.tvAfterTds = null;
        target.tvBeforeTds = null;
        target.llWaterData = null;
        target.llOpen = null;
        target.imgOpen = null;
        target.llWash = null;
        target.imgWash = null;
        target.llLock = null;
        target.llFilter = null;

        // Removing the listeners drops the anonymous listeners' captured reference to the
        // activity.
        imgRightView.setOnClickListener(null);
        imgRightView = null;
        llWaterDataView.setOnClickListener(null);
        llWaterDataView = null;
        llFilterView.setOnClickListener(null);
        llFilterView = null;
    }
}
