/*
 * Lists a device's filters as swipeable pages each showing a percentage, lets the user reset any
 * filter, and swaps an ad image as pages change. initView starts two independent requests, the
 * filter list and the ad list, whose answers may come in either order: getResetFilterSucc builds
 * the dots, pages and pager, while getFilterAdvSucc stores the ads and refreshes the image for the
 * current page. A reset either goes straight to the presenter or, when verification is needed,
 * through a camera permission check and a scan screen whose result triggers a verified reset. Any
 * successful reset reloads the list, which rebuilds everything.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.FilterPagerAdapter;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.FilterResetDialog;
import com.bradavan.dtjingshuiqikuwa.http.contract.FilterResetContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.FilterResetPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterAdvResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterResetResult;
import com.bradavan.dtjingshuiqikuwa.util.FilterUtils;
import com.bradavan.dtjingshuiqikuwa.util.MiscUtil;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.bradavan.dtjingshuiqikuwa.util.ViewUtil;
import com.bradavan.dtjingshuiqikuwa.view.SectorView;
import com.bradavan.dtjingshuiqikuwa.view.TransformerViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FilterResetActivity extends BaseTitleActivity implements EasyPermissions.PermissionCallbacks,FilterResetContact.View{

    /**
     * Request codes: SCAN_CODE matches the scan screen's answer in onActivityResult,
     * REQUEST_PERMISSION matches the camera request in the permission callbacks.
     */
    private final int SCAN_CODE=1;
    private final int REQUEST_PERMISSION=99;
    private Context context;
    /**
     * filter_verify "0" means a reset needs no scan; filter_type "1", "2" or "3" picks flow, time
     * or the lower of both for each page's percentage; advDomain is prefixed to every ad image
     * path.
     */
    private String device_id,filter_verify,filter_type,advDomain;
    private FilterResetPresenter filterResetPresenter;
    /**
     * Number of filters in the last loaded list; it sizes the dots array.
     */
    private int filterCount=0;
    private List<View> viewList=null;
    private ImageView[] dots;
    /**
     * Type of each filter in page order, filled in the same loop as viewList.
     */
    private List<String> resetFilter=null;
    private List<FilterAdvResult.FilterAdvData> filterAdvData=null;
    /**
     * Link of the ad on show; empty when no ad matches, which makes the image click do nothing.
     */
    private String imageUrl;
    private DisplayMetrics dm;
    /**
     * Filter whose scan waits on the camera permission answer, so onPermissionsGranted can resume
     * it.
     */
    private FilterResetResult.FilterResetData currentResetData;

    @BindView(R.id.img_adver)
    ImageView imgAdver;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.view_pager_container)
    RelativeLayout viewPagerContainer;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_filter_reset;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context=this;
        // Screen metrics are read here because initFilterPager uses dm.widthPixels for the page
        // margin.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        setTitle(getResources().getString(R.string.filter_reset_text));
        commonBack(true);
        device_id=getIntent().getStringExtra("device_id");
        filter_verify=getIntent().getStringExtra("filter_verify");
        filter_type=getIntent().getStringExtra("filter_type");
        filterResetPresenter=new FilterResetPresenter(this);
        filterResetPresenter.getResetFilter(device_id);
        // Both requests run at once; if the ads arrive before the pager has an adapter,
        // getCurrentItem still gives page 0, so the first ad is picked.
        filterResetPresenter.getFilterAdv("0");

        imgAdver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an ad that came with a link opens the web screen.
                if(!StringUtils.isEmpty(imageUrl)){
                    Intent intent=new Intent(context,WebActivity.class);
                    intent.putExtra("image_url",imageUrl);
                    startActivity(intent);
                }
            }
        });
    }

    //初始化滑点
    private void initDots() {
        // Clearing first matters because a successful reset reloads the list and calls this again;
        // without it the old dots would stay and new ones would be appended.
        llPoint.removeAllViews();
        // filterCount must be set before this runs, since it sizes the dots array. Dot 0 starts
        // selected to match setCurrentItem(0).
        dots = new ImageView[filterCount];
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.leftMargin = MiscUtil.dipToPx(context, 2.0f);
        mParams.rightMargin = MiscUtil.dipToPx(context, 2.0f);

        for (int i = 0; i < filterCount; i++) {
            dots[i] = new ImageView(context);
            dots[i].setLayoutParams(mParams);
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.pager_selected_dot);
            } else {
                dots[i].setBackgroundResource(R.drawable.pager_default_dot);
            }
            llPoint.addView(dots[i]);
        }
    }

    /**
     * Builds one page for a filter and appends it to viewList, so viewList must exist before the
     * call.
     */
    private void initPagerView(final FilterResetResult.FilterResetData filterResetData){
        View contentView=View.inflate(context,R.layout.item_filter_pager,null);
        SectorView circleView= contentView.findViewById(R.id.circle_view);
        TextView tvFilterName=contentView.findViewById(R.id.tv_filter_name);
        TextView tvFilterPercent=contentView.findViewById(R.id.tv_filter_percent);
        TextView tvFilterTime=contentView.findViewById(R.id.tv_filter_time);
        TextView tvFilterReset=contentView.findViewById(R.id.tv_filter_reset);
        FilterUtils.numberConvertChinese(filterResetData.type);
        tvFilterName.setText(filterResetData.filter_name);
        // Percent strings must parse as floats: "80" becomes a sweep of 0.8 while the text shows
        // "80" as received. An empty string leaves the circle and text as the layout has them.
        if(!StringUtils.isEmpty(filter_type)){
            if(filter_type.equals("1")){
                if(!StringUtils.isEmpty(filterResetData.flow_percent)){
                    float flowPercent=Float.parseFloat(filterResetData.flow_percent);
                    flowPercent=flowPercent/100;
                    circleView.setSweepAngle(flowPercent);
                    tvFilterPercent.setText(filterResetData.flow_percent);
                }
            }else if(filter_type.equals("2")){
                if(!StringUtils.isEmpty(filterResetData.time_percent)){
                    float timePercent=Float.parseFloat(filterResetData.time_percent);
                    Log.d(TAG, "timePercent: "+timePercent);
                    timePercent=timePercent/100;
                    circleView.setSweepAngle(timePercent);
                    tvFilterPercent.setText(filterResetData.time_percent);
                }
            }else if(filter_type.equals("3")){
                if(!StringUtils.isEmpty(filterResetData.flow_percent)&&!StringUtils.isEmpty(filterResetData.time_percent)){
                    float flowPercent=Float.parseFloat(filterResetData.flow_percent);
                    float timePercent=Float.parseFloat(filterResetData.time_percent);
                    // Type 3 shows the lower of the two values. For example, flow "80" and time
                    // "45" sweep 0.45, and the text shows the original string "45".
                    float percent=Math.min(flowPercent,timePercent);
                    percent=percent/100;
                    circleView.setSweepAngle(percent);
                    tvFilterPercent.setText(flowPercent<timePercent?filterResetData.flow_percent:filterResetData.time_percent);
                }
            }
        }
        tvFilterReset.setOnClickListener(v -> {
            new FilterResetDialog(context).setOnResultListener(new FilterResetDialog.OnResultListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
                @Override
                public void onConfirm(DialogInterface dialog) {
                    // With filter_verify "0" the reset is sent directly; any other value, null
                    // included, needs a scan of the device first.
                    if("0".equals(filter_verify)){
                        filterResetPresenter.resetFilter(device_id,filterResetData.type);
                    }else{
                        // When isMarshmallow() returns false the scan opens without a permission
                        // check; otherwise the camera permission is checked and requested if
                        // missing.
                        if(isMarshmallow()){
                            String[] permissions={Manifest.permission.CAMERA};// 定义权限
                            if(EasyPermissions.hasPermissions(FilterResetActivity.this, permissions)){
                                goToScanActivity(filterResetData);
                            }else{
                                // Saved so the permission callback knows which filter to scan for.
                                currentResetData=filterResetData;
                                EasyPermissions.requestPermissions(FilterResetActivity.this,"相机权限",REQUEST_PERMISSION, Manifest.permission.CAMERA);
                            }
                        }else{
                          goToScanActivity(filterResetData);
                        }
                    }
                }
            }).show();
        });
        viewList.add(contentView);
    }
    /**
     * Opens the scan screen for a result, passing the device and filter type; onActivityResult
     * reads them back together with the scanned MAC to send the verified reset.
     */
    private void goToScanActivity(FilterResetResult.FilterResetData filterResetData) {
        Intent intent=new Intent(context,DeviceScanActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("type","FilterReset");
        bundle.putString("device_id",device_id);
        bundle.putString("filterType",filterResetData.type);
        intent.putExtras(bundle);
        startActivityForResult(intent,SCAN_CODE);
    }


    /**
     * Must run after initDots and after viewList is full: the listener keeps the dots array as it
     * is now, and the adapter gets the finished list. Sizes follow the window width; a width of
     * 1080 px gives a page 777 px wide and 961 px high, and widthPixels 1080 gives a 49 px page
     * margin, integer division dropping the remainder.
     */
    private void initFilterPager(){
        TransformerViewPager.Builder builder = new TransformerViewPager.Builder();
        builder.setViewPager(viewPager)
                .setViewPgaerContainer(viewPagerContainer)
                .setWidth(ViewUtil.getWindowWidth(context)*72/100)
                .setHeight(ViewUtil.getWindowWidth(context)*89/100)
                .setTopMargin(MiscUtil.dipToPx(context, 2.0f))
                .setBottomMargin(MiscUtil.dipToPx(context, 2.0f))
                .setPagerAdapter(new FilterPagerAdapter(context,viewList))
                .setOnPageChangeListener(new FilterPagerChangeListener(dots,viewPagerContainer))
                .setCurrentItem(0)
                .setPageMargin(dm.widthPixels*46/1000)
                .builder();
    }

    /**
     * Moves the highlighted dot and the ad with the selected page, and redraws the container while
     * scrolling.
     */
    private class FilterPagerChangeListener implements ViewPager.OnPageChangeListener {

        private ImageView[] dots;
        private RelativeLayout viewPagerContainer;
        FilterPagerChangeListener(ImageView[] dots,RelativeLayout viewPagerContainer) {
            this.dots = dots;
            this.viewPagerContainer=viewPagerContainer;
        }

        @Override
        public void onPageSelected(int position) {
            // Relies on resetFilter having at least as many entries as dots; both are built from
            // the same response list.
            for (int i = 0; i < dots.length; i++) {
                if (position == i) {
                    dots[i].setBackgroundResource(R.drawable.pager_selected_dot);
                } else {
                    dots[i].setBackgroundResource(R.drawable.pager_default_dot);
                }
                String filterType=resetFilter.get(i);
                Log.d(TAG, "filterType: "+filterType);
                if(filterAdvData==null){
                    continue;
                }
            }
            // The ad follows the page position, not the filter's type string.
            changAdvDisplay(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(viewPagerContainer!=null){
                // Redrawn on each scroll step so the container's drawing keeps up with the moving
                // pages.
                viewPagerContainer.invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
    /**
     * Shows the ad for a page, or falls back to the default picture and clears the link.
     */
    private void changAdvDisplay(int position){
        FilterAdvResult.FilterAdvData advData=getAdvData(position);
        if(advData!=null){
            // The image URL is advDomain joined with the ad's image path, and the default picture
            // shows while it loads.
            Picasso.with(this).load(advDomain+advData.image).placeholder(R.mipmap.filter_adv_default).into(imgAdver);
            imageUrl=advData.url;
            Log.d(TAG, "changAdvDisplay: "+imageUrl);
        }else{
            Picasso.with(this).load(R.mipmap.filter_adv_default).into(imgAdver);
            imageUrl="";
        }
    }

    /**
     * Returns the first ad whose filter_type equals the page index plus one, so page 0 matches 1
     * and page 2 matches 3; null when ads are not loaded or none match.
     */
    private FilterAdvResult.FilterAdvData getAdvData(int position){
        if(filterAdvData!=null){
            for (FilterAdvResult.FilterAdvData data:filterAdvData){
                if(data.filter_type==(position+1)){
                    return data;
                }
            }
            return null;
        }else{
            return null;
        }

    }

    @Override
    public void showDialog(String text) {
        showProgressDialog(text,true,true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getResetFilterSucc(FilterResetResult filterResetResult) {
        // Each success rebuilds dots, pages and pager from scratch. An empty list changes nothing
        // and leaves any earlier pages in place.
        if(filterResetResult.errcode==0){
            if(filterResetResult.data.size()>0){
                filterCount=filterResetResult.data.size();
                // Dots are made before the pages and the pager because initFilterPager hands the
                // dots array to its listener.
                initDots();
                viewList=new ArrayList<>();
                resetFilter=new ArrayList<>();
                for (FilterResetResult.FilterResetData filterResetData:filterResetResult.data){
                    initPagerView(filterResetData);
                    resetFilter.add(filterResetData.type);
                }
                initFilterPager();
            }
        }else{
            MyToast.showToast(filterResetResult.errmsg);
        }
    }

    @Override
    public void getResetFilterFail(String error) {
        Log.d(TAG, "getResetFilterFail: "+error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void getFilterAdvSucc(FilterAdvResult filterAdvResult) {
        // errcode is matched as the text "0".
        if(String.valueOf(filterAdvResult.errcode).equals("0")){
            advDomain=filterAdvResult.domain;
            filterAdvData=filterAdvResult.data;
            // Refreshes the ad for whichever page is current, which covers the filter list
            // arriving first.
            changAdvDisplay(viewPager.getCurrentItem());
        }else{
          MyToast.showToast(filterAdvResult.errmsg);
        }
    }

    @Override
    public void getFilterAdvFail(String error) {
        // Ad failures are only logged, and no message is shown.
        Log.d(TAG, "getFilterAdvFail: "+error);
    }

    @Override
    public void resetFilterSucc(BaseResult baseResult) {
        if(baseResult.errcode==0){
            MyToast.showToast(getString(R.string.filter_reset_succ_text));
            // Reloads the list so every page, dot and ad is rebuilt with the updated values.
            filterResetPresenter.getResetFilter(device_id);
        }else{
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void resetFilterFail(String error) {
        Log.d(TAG, "resetFilterFail: "+error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void resetVertifyFilterSucc(BaseResult baseResult) {
        if(baseResult.errcode==0){
            MyToast.showToast(getString(R.string.filter_reset_succ_text));
            // Once the verified reset succeeds, it is handled the same way as a direct reset.
            filterResetPresenter.getResetFilter(device_id);
        }else{
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void resetVertifyFilterFail(String error) {
        Log.d(TAG, "resetVertifyFilterFail: "+error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==SCAN_CODE&&resultCode==RESULT_OK){
            Bundle bundle=data.getExtras();
            if(bundle!=null){
                String deviceMac=bundle.getString("deviceMac");
                // The scan screen's result supplies its own device_id, which shadows the field
                // inside this block.
                String device_id=bundle.getString("device_id");
                String filterType=bundle.getString("filterType");
                filterResetPresenter.resetVertifyFilter(device_id,filterType,deviceMac);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the answer to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(requestCode==REQUEST_PERMISSION){
            // Resumes the scan for the filter saved before the request.
            goToScanActivity(currentResetData);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(requestCode==REQUEST_PERMISSION){
            MyToast.showToast("请求相机权限失败");
        }
    }

    @Override
    protected void onDestroy() {
        filterResetPresenter.dispose();
        super.onDestroy();
    }
}
