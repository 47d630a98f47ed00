/*
 * Shows a device's filter details on swipeable pages. initView reads the device id and a filter
 * type from the intent and asks the presenter for the details, which come back through
 * getFilterDetailSucc or getFilterDetailFail. On success the type chooses the pages: 1 gives one
 * flow page, 2 one time page, and 3 both, with the radio group shown and kept in step with the
 * pager. Each page is the same recycler layout fed the whole result data, and pages differ only in
 * adapter.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.DetailFilterFlowAdapter;
import com.bradavan.dtjingshuiqikuwa.adapter.DetailFilterTimeAdapter;
import com.bradavan.dtjingshuiqikuwa.adapter.FilterPagerAdapter;
import com.bradavan.dtjingshuiqikuwa.http.contract.FilterDetailContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.FilterDetailPresenter;
import com.bradavan.dtjingshuiqikuwa.result.FilterDetailBean;
import com.bradavan.dtjingshuiqikuwa.result.FilterDetailResult;
import com.bradavan.dtjingshuiqikuwa.util.FilterUtils;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class FilterDetailActivity extends BaseTitleActivity implements RadioGroup.OnCheckedChangeListener, FilterDetailContact.View{

    private Context context;
    private FilterDetailPresenter filterDetailPresenter;
    private DetailFilterFlowAdapter filterFlowAdapter;
    private DetailFilterTimeAdapter filterTimeAdapter;
    private FilterDetailBean filterDetailBean;
    private String device_id;
    private int filter_type;
    private List<View> viewList;
    /**
     * Page kinds passed to setFilterData; any value other than TYPE_FLOW takes the time branch.
     */
    private int TYPE_FLOW=1;
    private int TYPE_TIME=2;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_filter_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context=this;
        commonBack(true);
        setTitle(getResources().getString(R.string.filter_detail_text));
        device_id=getIntent().getStringExtra("device_id");
        // The extra arrives as a string and must hold an integer, since Integer.parseInt throws on
        // null or non-numeric text. Only 1, 2 and 3 build pages; any other value leaves the pager
        // empty.
        filter_type=Integer.parseInt(getIntent().getStringExtra("filter_type"));
        filterDetailPresenter=new FilterDetailPresenter(this);
        filterDetailPresenter.getFilterDetail(device_id);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void getFilterDetailSucc(FilterDetailResult filterDetailResult) {
        // errcode is compared as text, so only a value whose string form is exactly "0" counts as
        // success.
        if(String.valueOf(filterDetailResult.errcode).equals("0")){
            viewList=new ArrayList<>();
            Log.d(TAG, "filter_type: "+filter_type);
            filterDetailBean=new FilterDetailBean();
            if(filter_type==1){
                FilterUtils.setFilterDetailByFlow(filterDetailBean,filterDetailResult);
                initFlowFilterPager(filterDetailResult);
            }else if(filter_type==2){
                FilterUtils.setFilterDetailByTime(filterDetailBean,filterDetailResult);
                initTimeFilterPager(filterDetailResult);
            }else if(filter_type==3){
                radioGroup.setVisibility(View.VISIBLE);
                FilterUtils.setFilterDetailByFlow(filterDetailBean,filterDetailResult);
                FilterUtils.setFilterDetailByTime(filterDetailBean,filterDetailResult);
                // Time is added before flow so it lands at page 0 and flow at page 1, the indexes
                // onCheckedChanged and the radio group's child order depend on.
                initTimeFilterPager(filterDetailResult);
                initFlowFilterPager(filterDetailResult);
            }

            // viewList is complete by here; an unknown type leaves it empty and the pager gets no
            // pages.
            viewPager.setAdapter(new FilterPagerAdapter(context,viewList));
            viewPager.addOnPageChangeListener(new FilterDetailPager());
            viewPager.setCurrentItem(0);
        }else{
            // On an error code the radio group is hidden and no pager adapter is set.
            radioGroup.setVisibility(View.GONE);
            MyToast.showToast(filterDetailResult.errmsg);
        }
    }

    @Override
    public void getFilterDetailFail(String error) {
        Log.d(TAG, "getFilterDetailFail: "+error);
        // Only a generic network message is shown; the pager keeps whatever it had.
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    private void initTimeFilterPager(FilterDetailResult filterDetailResult){
            View contentView=View.inflate(context,R.layout.item_filter_detail,null);
            setFilterData(TYPE_TIME,contentView,filterDetailResult);
            viewList.add(contentView);
    }

    private void initFlowFilterPager(FilterDetailResult filterDetailResult){
        View contentView=View.inflate(context,R.layout.item_filter_detail,null);
        setFilterData(TYPE_FLOW,contentView,filterDetailResult);
        viewList.add(contentView);
    }

    /**
     * Builds one page's vertical list. Both branches pass the same result data and differ only in
     * adapter class; the adapter fields keep the last adapter of each kind created.
     */
    private void setFilterData(int type,View contentView,FilterDetailResult filterDetailResult){
        if(type==TYPE_FLOW){
            RecyclerView recyclerView=contentView.findViewById(R.id.filter_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            filterFlowAdapter=new DetailFilterFlowAdapter();
            recyclerView.setAdapter(filterFlowAdapter);
            filterFlowAdapter.setNewData(filterDetailResult.data);
        }else{
            RecyclerView recyclerView =contentView.findViewById(R.id.filter_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            filterTimeAdapter=new DetailFilterTimeAdapter();
            recyclerView.setAdapter(filterTimeAdapter);
            filterTimeAdapter.setNewData(filterDetailResult.data);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            // Checking a radio button moves the pager; FilterDetailPager then checks the matching
            // button back when the page is selected.
            case R.id.time_radio:
                viewPager.setCurrentItem(0);
                break;
            case R.id.flow_radio:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        filterDetailPresenter.dispose();
        super.onDestroy();
    }

    /**
     * Keeps the radio group in step when the user swipes between pages.
     */
    private class FilterDetailPager implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The group's child at this position is taken as the page's button, so its children
            // must be RadioButtons in page order, time first and flow second, or the cast fails.
            RadioButton radioButton=(RadioButton) radioGroup.getChildAt(position);
            radioButton.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
