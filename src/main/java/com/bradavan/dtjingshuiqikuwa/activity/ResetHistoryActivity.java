/*
 * Shows the filter reset history of one device, taken from the "device_id" extra, as swipeable
 * tabs. The history is requested once when the view is built. On success, each record becomes one
 * tab titled by its filter_name and backed by a FilterFragment. The fragment receives the record's
 * type, turned into text by FilterUtils, and its ctime. An empty list hides the tab bar, and a
 * server error or failed request only shows a toast.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.TabLayoutAdapter;
import com.bradavan.dtjingshuiqikuwa.fragment.FilterFragment;
import com.bradavan.dtjingshuiqikuwa.http.contract.ResetHistoryContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.ResetHistoryPresenter;
import com.bradavan.dtjingshuiqikuwa.result.ResetHistoryResult;
import com.bradavan.dtjingshuiqikuwa.util.FilterUtils;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class ResetHistoryActivity extends BaseTitleActivity implements ResetHistoryContact.View {
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private String[] titles = {"第一级滤芯", "第二级滤芯", "第三级滤芯", "第四级滤芯", "第五级滤芯"};

    private ResetHistoryPresenter resetHistoryPresenter;
    private String device_id;
    private TabLayoutAdapter tabLayoutAdapter;

    /**
     * Both lists stay null until a non-empty history arrives. initTab fills them in step, so index
     * i of each belongs to the same record.
     */
    private List<String> tabIndicators = null;
    private List<Fragment> tabFragments = null;
    private Context context;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_reset_history;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = ResetHistoryActivity.this;
        commonBack(true);
        setTitle(getResources().getString(R.string.filter_reset_history_text));
        device_id = getIntent().getStringExtra("device_id");
        resetHistoryPresenter = new ResetHistoryPresenter(this);
        // Requested in initView rather than on resume, so the history loads once each time the
        // screen is created.
        resetHistoryPresenter.getResetHistory(device_id);
    }

    /**
     * 获取重置历史记录成功
     *
     * @param resetHistoryResult
     */
    @Override
    public void getResetHistorySucc(ResetHistoryResult resetHistoryResult) {
        if (resetHistoryResult.errcode == 0) {
            List<ResetHistoryResult.ResetHistoryData> resetHistoryData = resetHistoryResult.data;
            // An empty list hides the tab bar and leaves the pager without an adapter.
            if (resetHistoryData.size() > 0) {
                initTab(resetHistoryData);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        } else {
            MyToast.showToast(resetHistoryResult.errmsg);
        }
    }

    private void initTab(List<ResetHistoryResult.ResetHistoryData> resetHistoryData) {
        tabIndicators = new ArrayList<>();
        tabFragments = new ArrayList<>();
        // One tab per record, in reply order. Three records give three tabs, whatever their filter
        // types.
        for (int i = 0; i < resetHistoryData.size(); i++) {
            String filterType = FilterUtils.numberConvertChinese(resetHistoryData.get(i).type);
            tabIndicators.add(resetHistoryData.get(i).filter_name);
            tabFragments.add(FilterFragment.newInstance(filterType, resetHistoryData.get(i).ctime));
        }
        tabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), tabFragments, tabIndicators);
        viewPager.setAdapter(tabLayoutAdapter);
        // Scrollable mode lets any number of record tabs scroll sideways instead of being squeezed
        // into the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(getResources().getColor(R.color.tab_default_color), getResources().getColor(R.color.white));
        // Called after the pager has its adapter, so TabLayout builds its tabs from the adapter's
        // pages and follows swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 获取重置历史记录失败
     *
     * @param error
     */
    @Override
    public void getResetHistoryFail(String error) {
        // The screen stays empty; the message tells why.
        Log.d(TAG, "getResetHistoryFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is torn down.
        resetHistoryPresenter.dispose();
        super.onDestroy();
    }
}
