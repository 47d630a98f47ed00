/*
 * Lists deposit entries, showing the name, the uid text as the state, and the device id and
 * deposit through format strings.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.DepositResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 押金设备: name, device id, deposit and the state text the server sends in uid.
 */
public class DepositListAdapter extends BaseQuickAdapter<DepositResult.DepositData, BaseViewHolder> {

    public DepositListAdapter() {
        super(R.layout.item_deposit);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepositResult.DepositData item) {
        // The device id and the deposit each pass through a format string, so the labels around
        // the values come from resources.
        helper.setText(R.id.tv_deposit_name, item.name)
                .setText(R.id.tv_deposit_state, item.uid)
                .setText(R.id.tv_device_id, mContext.getString(R.string.adapter_device_id, item.device_id))
                .setText(R.id.tv_deposit_money, mContext.getString(R.string.adapter_deposit, item.deposit));
    }
}
