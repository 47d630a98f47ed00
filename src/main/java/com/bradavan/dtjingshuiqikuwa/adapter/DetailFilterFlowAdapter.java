/*
 * Shows a filter's name, its used/total flow and a remaining-percent bar. The bind helper is
 * static and package-visible so DetailFilterTimeAdapter reuses it with time values. Both values
 * arrive as strings and are parsed leniently, so a bad value shows 0% left instead of failing.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.widget.ProgressBar;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.FilterDetailResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 滤芯流量详情: name, used/total flow and a bar of what is left.
 */
public class DetailFilterFlowAdapter extends BaseQuickAdapter<FilterDetailResult.FilterDetailData, BaseViewHolder> {

    public DetailFilterFlowAdapter() {
        super(R.layout.item_detail_filter);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterDetailResult.FilterDetailData item) {
        bind(helper, item.filter_name, R.string.adapter_filter_flow, item.usage_flow, item.total_flow);
    }

    /** Shared with DetailFilterTimeAdapter: the remaining percent is (total - usage) / total. */
    static void bind(BaseViewHolder helper, String name, int usageFormat, String usage, String total) {
        int sum = toInt(total);
        // For example, total "500" and usage "120" give (500-120)*100/500 = 76. Usage above total
        // is clamped to 0. A total of 0, or one that can't be parsed, gives 0 and avoids dividing
        // by zero.
        int percent = sum > 0 ? Math.max(sum - toInt(usage), 0) * 100 / sum : 0;
        helper.setText(R.id.tv_filter_name, name)
                .setText(R.id.tv_filter_usage, helper.itemView.getContext().getString(usageFormat, usage, total))
                .setText(R.id.tv_filter_remain, helper.itemView.getContext().getString(R.string.adapter_filter_remain, percent));
        ((ProgressBar) helper.getView(R.id.progress_filter)).setProgress(percent);
    }

    private static int toInt(String value) {
        try {
            // Parsing as a double and truncating turns "12.8" into 12. A null value throws
            // NullPointerException on trim, which is caught along with NumberFormatException and
            // yields 0.
            return (int) Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
