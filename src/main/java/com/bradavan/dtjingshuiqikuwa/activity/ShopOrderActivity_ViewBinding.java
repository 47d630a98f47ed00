/*
 * Finds the RecyclerView with id order_recycler in a ShopOrderActivity's view tree, assigns it to
 * orderRecycler, and clears that field again on unbind. The one-argument constructor searches from
 * the window's decor view.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqikuwa.R;

public class ShopOrderActivity_ViewBinding implements Unbinder {
  private ShopOrderActivity target;

  @UiThread
  public ShopOrderActivity_ViewBinding(ShopOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopOrderActivity_ViewBinding(ShopOrderActivity target, View source) {
    this.target = target;

    target.orderRecycler = Utils.findRequiredViewAsType(source, R.id.order_recycler, "field 'orderRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopOrderActivity target = this.target;
    // target is set to null right after this check, so a second unbind on the same instance
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderRecycler = null;
  }
}
