/*
 * Renders wallet entries and chooses each row's label, sign and amount colour from walletType.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.content.Context;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.WalletDetailResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 钱包明细: income (walletType 0, "+") or expense (1, "-"), time and amount.
 */
public class WalletDetailAdapter extends BaseQuickAdapter<WalletDetailResult, BaseViewHolder> {

    public WalletDetailAdapter(Context context) {
        super(R.layout.item_wallet_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletDetailResult item) {
        // Only walletType 0 counts as income; every other value, not just 1, is shown as an
        // expense.
        boolean income = item.walletType == 0;
        helper.setText(R.id.tv_wallet_type, income ? R.string.adapter_wallet_income : R.string.adapter_wallet_expense)
                .setText(R.id.tv_wallet_time, item.createTime)
                .setText(R.id.tv_wallet_money, (income ? "+" : "-") + item.walletMoney)
                .setTextColor(R.id.tv_wallet_money, mContext.getResources().getColor(
                        income ? R.color.main_theme_color : R.color.main_text_color));
    }
}
