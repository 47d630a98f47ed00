/*
 * Fills each account-page cell with an icon resource and a name from an AccountItemResult.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.AccountItemResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 账户页的功能格子: icon over name.
 */
public class AccountAdapter extends BaseQuickAdapter<AccountItemResult, BaseViewHolder> {

    public AccountAdapter() {
        super(R.layout.item_account);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountItemResult item) {
        // itemImg is passed to setImageResource, so it must be a drawable resource id.
        helper.setImageResource(R.id.img_account_item, item.itemImg)
                .setText(R.id.tv_account_item, item.itemName);
    }
}
