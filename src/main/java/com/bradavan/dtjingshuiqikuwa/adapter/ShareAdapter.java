/*
 * Lists the phone numbers a device is shared with and the time of each share. Taps on a row's
 * cancel label go to the adapter's child-click listener, which receives the row position.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.ShareListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 设备分享列表: the shared-to mobile and time, with a cancel button (tv_cancel_share).
 */
public class ShareAdapter extends BaseQuickAdapter<ShareListResult.ShareListData, BaseViewHolder> {

    public ShareAdapter() {
        super(R.layout.item_share);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareListResult.ShareListData item) {
        helper.setText(R.id.tv_share_mobile, item.mobile)
                .setText(R.id.tv_share_time, item.ctime)
                .addOnClickListener(R.id.tv_cancel_share);
    }
}
