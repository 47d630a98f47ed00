/*
 * Lists purchased combos: a name line with amount and unit, the money formatted with
 * adapter_money, and a start-to-end period line.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.content.Context;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.PurchasedComboResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 已购套餐: name, amount with unit, money paid and the period.
 */
public class ComboDetailAdapter extends BaseQuickAdapter<PurchasedComboResult.PurchasedComboData, BaseViewHolder> {

    public ComboDetailAdapter(Context context) {
        super(R.layout.item_combo_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchasedComboResult.PurchasedComboData item) {
        // Joins the parts with full-width brackets. For example, name "Plan", amount "12" and unit
        // "月" give "Plan（12月）".
        helper.setText(R.id.tv_combo_name, item.name + "（" + item.amount + item.unit + "）")
                .setText(R.id.tv_combo_money, mContext.getString(R.string.adapter_money, item.money))
                .setText(R.id.tv_combo_period, mContext.getString(R.string.adapter_combo_period, item.start_time, item.end_time));
    }
}
