package com.bradavan.dtjingshuiqikuwa.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.BuyComboResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 套餐格子: name, price (the discounted one with the old price struck through when is_discount is "1")
 * and the points it costs; the selected combo is outlined.
 */
public class ComboAdapter extends BaseQuickAdapter<BuyComboResult.BuyComboData, BaseViewHolder> {

    public ComboAdapter() {
        super(R.layout.item_combo);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyComboResult.BuyComboData item) {
        boolean discount = "1".equals(item.is_discount);
        helper.setText(R.id.tv_combo_name, item.name)
                .setText(R.id.tv_combo_money, mContext.getString(R.string.adapter_money, discount ? item.discount_money : item.money))
                .setText(R.id.tv_combo_original, mContext.getString(R.string.adapter_money, item.money))
                .setGone(R.id.tv_combo_original, discount)
                .setText(R.id.tv_combo_point, mContext.getString(R.string.adapter_combo_point, item.point))
                .setBackgroundRes(R.id.ll_combo, item.isSelected ? R.drawable.shape_item_selected : R.drawable.shape_item_normal);
        TextView original = helper.getView(R.id.tv_combo_original);
        original.setPaintFlags(original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Marks the combo at position as the only selected one.
     */
    public void selectItem(int position) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isSelected = i == position;
        }
        notifyDataSetChanged();
    }
}
