/*
 * Binds BuyComboDetailActivity's buy row, combo list and change-combo text from a root view. Taps
 * on the row and on the text go to the activity's onClick through debouncing listeners. The
 * one-argument form binds against the window's decor view. unbind nulls the fields, detaches both
 * listeners, and throws if called a second time.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqikuwa.R;

public class BuyComboDetailActivity_ViewBinding implements Unbinder {
  private BuyComboDetailActivity target;

  /**
   * Kept so unbind can detach the row's listener.
   */
  private View view2131689689;

  /**
   * Kept for the same reason for the change-combo text.
   */
  private View view2131689690;

  @UiThread
  public BuyComboDetailActivity_ViewBinding(BuyComboDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyComboDetailActivity_ViewBinding(final BuyComboDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; castView then checks that the
    // view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_buy_combo, "field 'rlBuyCombo' and method 'onClick'");
    target.rlBuyCombo = Utils.castView(view, R.id.rl_buy_combo, "field 'rlBuyCombo'", RelativeLayout.class);
    view2131689689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.comboRecycler = Utils.findRequiredViewAsType(source, R.id.combo_recycler, "field 'comboRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_combo, "field 'tvChangeCombo' and method 'onClick'");
    target.tvChangeCombo = Utils.castView(view, R.id.tv_change_combo, "field 'tvChangeCombo'", TextView.class);
    view2131689690 = view;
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
    BuyComboDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a repeated call fails at the check above.
    this.target = null;

    target.rlBuyCombo = null;
    target.comboRecycler = null;
    target.tvChangeCombo = null;

    view2131689689.setOnClickListener(null);
    view2131689689 = null;
    view2131689690.setOnClickListener(null);
    view2131689690 = null;
  }
}
