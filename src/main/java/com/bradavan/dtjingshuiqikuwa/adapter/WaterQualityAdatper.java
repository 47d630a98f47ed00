/*
 * Fills one row of the water quality table per WaterQualityResult. It copies four text values
 * straight into the row's columns with no formatting or unit conversion.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.WaterQualityResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 水质表格的一行: item, raw water value, pure water value, unit.
 */
public class WaterQualityAdatper extends BaseQuickAdapter<WaterQualityResult, BaseViewHolder> {

    public WaterQualityAdatper() {
        super(R.layout.item_water_quality);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterQualityResult item) {
        // Each column shows its string exactly as given, so any rounding must already be applied
        // in the result.
        helper.setText(R.id.tv_water_status, item.waterStatus)
                .setText(R.id.tv_raw_water, item.rawWaterVal)
                .setText(R.id.tv_pure_water, item.pureWaterVal)
                .setText(R.id.tv_water_unit, item.waterUnit);
    }
}
