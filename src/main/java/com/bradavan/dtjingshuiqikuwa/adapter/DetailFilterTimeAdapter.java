/*
 * Shows filter time usage with the same row layout and bind logic as the flow adapter, using the
 * time fields and time format instead.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.FilterDetailResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 滤芯时间详情: name, used/total time and a bar of what is left.
 */
public class DetailFilterTimeAdapter extends BaseQuickAdapter<FilterDetailResult.FilterDetailData, BaseViewHolder> {

    public DetailFilterTimeAdapter() {
        super(R.layout.item_detail_filter);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterDetailResult.FilterDetailData item) {
        // Passes usage_time and total_time, so the remaining percent is (total − used) × 100 /
        // total on times.
        DetailFilterFlowAdapter.bind(helper, item.filter_name, R.string.adapter_filter_time, item.usage_time, item.total_time);
    }
}
