/*
 * Binds BasicAccountActivity's views from a root view into its fields. Taps on the money-detail
 * and recharge text views go to the activity's onClick, each through a DebouncingOnClickListener.
 * The one-argument constructor uses the activity window's decor view as the root. unbind clears
 * every bound field and detaches both listeners, and a second call throws because target is
 * already null.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqikuwa.R;

public class BasicAccountActivity_ViewBinding implements Unbinder {
  private BasicAccountActivity target;

  /**
   * Holds the money-detail view so unbind can remove the click listener set on it.
   */
  private View view2131689678;

  /**
   * Holds the recharge view for the same reason.
   */
  private View view2131689681;

  @UiThread
  public BasicAccountActivity_ViewBinding(BasicAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasicAccountActivity_ViewBinding(final BasicAccountActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // views fails during binding rather than later.
    target.llParent = Utils.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_money_detail, "field 'tvMoneyDetail' and method 'onClick'");
    target.tvMoneyDetail = Utils.castView(view, R.id.tv_money_detail, "field 'tvMoneyDetail'", TextView.class);
    view2131689678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWalletBalance = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance, "field 'tvWalletBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvCharge' and method 'onClick'");
    target.tvCharge = Utils.castView(view, R.id.tv_recharge, "field 'tvCharge'", TextView.class);
    view2131689681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields so a repeated unbind fails at the check above.
    this.target = null;

    target.llParent = null;
    target.tvMoneyDetail = null;
    target.tvWalletBalance = null;
    target.tvCharge = null;
    target.tvWithdraw = null;

    view2131689678.setOnClickListener(null);
    view2131689678 = null;
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
  }
}
