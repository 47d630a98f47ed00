/*
 * Shows a fixed water-quality table. Four parallel string arrays (metric name, raw value, purified
 * value and unit) are combined by index into WaterQualityResult rows. The rows are handed to a
 * WaterQualityAdatper in a RecyclerView, with an inflated header view above them. Nothing is read
 * from a device or the network.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.WaterQualityAdatper;
import com.bradavan.dtjingshuiqikuwa.result.WaterQualityResult;

import java.util.ArrayList;
import java.util.List;

public class WaterQualityActivity extends BaseTitleActivity {

    @BindView(R.id.quality_recycler)
    RecyclerView qualityRecycler;

    private Context context;
    /**
     * All four arrays must have the same length: the loop is bounded by waterStatus.length, so a
     * shorter array throws. For example, index 4 yields "温度", "16.0", "5.0" and "°C".
     */
    private String[] waterStatus = {"TOC", "COD", "浊度", "色度", "温度"};
    private String[] rawWater = {"50.0", "45.0", "28.0", "10.0", "16.0"};
    private String[] pureWater = {"10.0", "2.0", "3.0", "4.0", "5.0"};
    private String[] waterUnit = {"mg/L", "mg/L", "mg/L", "mg/L", "°C"};
    private List<WaterQualityResult> dataList;
    private WaterQualityAdatper waterQualityAdatper;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_water_quality;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;

        commonBack(true);
        setTitle(getResources().getString(R.string.water_quality_text));

        qualityRecycler.setLayoutManager(new LinearLayoutManager(context));

        dataList = new ArrayList<>();
        for (int i = 0; i < waterStatus.length; i++) {
            WaterQualityResult waterQualityResult = new WaterQualityResult();
            waterQualityResult.waterStatus = waterStatus[i];
            waterQualityResult.rawWaterVal = rawWater[i];
            waterQualityResult.pureWaterVal = pureWater[i];
            waterQualityResult.waterUnit = waterUnit[i];
            dataList.add(waterQualityResult);
        }

        qualityRecycler.setLayoutManager(new LinearLayoutManager(context));
        waterQualityAdatper = new WaterQualityAdatper();
        // The header is added before the adapter is attached and filled, so it appears above the
        // five rows.
        waterQualityAdatper.addHeaderView(getHeaderView());
        qualityRecycler.setAdapter(waterQualityAdatper);
        waterQualityAdatper.setNewData(dataList);

    }

    private View getHeaderView() {
        // Passing the parent supplies layout parameters, while attachToRoot false leaves placement
        // to the adapter.
        return getLayoutInflater().inflate(R.layout.header_water_quality,
                (ViewGroup) qualityRecycler.getParent(), false);
    }
}
