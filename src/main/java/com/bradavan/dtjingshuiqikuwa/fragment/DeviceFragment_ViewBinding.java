/*
 * Binds a DeviceFragment's layout to its fields and routes taps on the notify and filter images to
 * its viewClick method, and unbind undoes both. The constructor must run once the layout exists,
 * because each lookup is by id inside source. The description string passed with each lookup is
 * what the library reports if a required view is missing. After unbind the instance holds no
 * target, and a second unbind throws.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.view.CustomSwipeLayout;
import com.bradavan.dtlib.banner.Banner;

public class DeviceFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, so null here means the bindings are already
   * gone.
   */
  private DeviceFragment target;

  /**
   * Holds the notify image so unbind can detach its click listener.
   */
  private View view2131689861;

  /**
   * Holds the filter image for the same purpose.
   */
  private View view2131689826;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    // Shared slot, used first for the notify image and then reused for the filter image.
    View view;
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", CustomSwipeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlViewPager = Utils.findRequiredViewAsType(source, R.id.rl_view_pager, "field 'rlViewPager'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.img_notify, "field 'imgNotify' and method 'viewClick'");
    target.imgNotify = Utils.castView(view, R.id.img_notify, "field 'imgNotify'", ImageView.class);
    view2131689861 = view;
    // The debouncing listener drops taps that arrive in quick succession, so a rapid double tap
    // reaches viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.viewRedPoint = Utils.findRequiredView(source, R.id.view_red_point, "field 'viewRedPoint'");
    view = Utils.findRequiredView(source, R.id.img_filter, "field 'imgFilter' and method 'viewClick'");
    target.imgFilter = Utils.castView(view, R.id.img_filter, "field 'imgFilter'", ImageView.class);
    view2131689826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.deviceRecycler = Utils.findRequiredViewAsType(source, R.id.device_recycler, "field 'deviceRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind on the same instance fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.toolbar = null;
    target.rlViewPager = null;
    target.banner = null;
    target.imgNotify = null;
    target.viewRedPoint = null;
    target.imgFilter = null;
    target.deviceRecycler = null;

    // The listeners are removed because they capture target, and leaving them would keep the
    // fragment reachable from its views.
    view2131689861.setOnClickListener(null);
    view2131689861 = null;
    view2131689826.setOnClickListener(null);
    view2131689826 = null;
  }
}
