/*
 * Lists the user's devices page by page so one can be picked for buying a package, and tapping a
 * row opens the package detail for that device. Pull-to-refresh and scroll-to-end load-more both
 * end in request(), which asks the presenter for the current page number. The presenter answers
 * through getDeviceListSucc or getDeviceListFail. The page and isReflesh fields are shared by the
 * triggers and those callbacks, so each trigger sets isReflesh before calling request(). While one
 * kind of load runs, the other control is switched off, and both callbacks switch it back on.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.CommanDeviceAdapter;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceListContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.DeviceListPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;

//购买套餐  选择购买的设备的列表 第一步购买套餐
public class ComboDeviceActivity extends BaseTitleActivity implements DeviceListContact.View{


    @BindView(R.id.combo_recycler)
    RecyclerView comboRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private Context context;
    /**
     * Next page number to fetch. request() resets it to 1 on a refresh, and each successful reply
     * raises it by one, so after the first refresh it is 2 and the next load-more asks for "2".
     */
    private  int page=1;
    /**
     * A reply with fewer items than this is taken as the last page: 20 items leaves load-more
     * open, while 7 items ends it.
     */
    private  final int PAGE_SIZE=20;
    /**
     * True when the pending request replaces the list (the first load or pull-to-refresh) and
     * false when it appends. Each trigger sets it just before request(), and it is read again when
     * the reply arrives.
     */
    private   boolean isReflesh=true;

    private CommanDeviceAdapter commanDeviceAdapter;

    private DeviceListPresenter deviceListPresenter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_combo_device;
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
         context=this;
         commonBack(true);
         setTitle(getResources().getString(R.string.select_device_text));
         comboRecycler.setLayoutManager(new LinearLayoutManager(context));
         commanDeviceAdapter=new CommanDeviceAdapter();
         comboRecycler.setAdapter(commanDeviceAdapter);


        //空列表
        View emptyView =getLayoutInflater()
                .inflate(R.layout.layout_common_device_empty, (ViewGroup) comboRecycler.getParent(), false);
        commanDeviceAdapter.setEmptyView(emptyView);
        //上拉加载更多
        commanDeviceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Refresh is off until the reply arrives, so the two cannot run at once.
                swipeLayout.setEnabled(false);
                isReflesh=false;
                request();
            }
        },comboRecycler);

        //item 点击事件 进入套餐详情
        commanDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                  // Reads the tapped row from the adapter's data and passes its device_id to the
                  // package detail screen under the key "device_id".
                  DeviceListResult.DeviceListData deviceListData=(DeviceListResult.DeviceListData)adapter.getData().get(position);
                  Intent intent=new Intent(context,BuyComboDetailActivity.class);
                  intent.putExtra("device_id",deviceListData.device_id);
                  startActivity(intent);

            }
        });

        //设置下拉刷新的按钮的颜色
          swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
          // Shows the spinner for the first load, which starts at the end of this method.
          swipeLayout.setRefreshing(true);
          //下拉刷新
          swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
              @Override
              public void onRefresh() {
                  // Load-more is off during a refresh, and both reply callbacks turn it back on.
                  commanDeviceAdapter.setEnableLoadMore(false);
                  isReflesh=true;
                  request();
              }
          });


          // request() dereferences the presenter, so the presenter has to exist before the first
          // call below.
          deviceListPresenter =new DeviceListPresenter(this);
          request();
    }


    private void request() {
        // The reset happens here rather than in the refresh listener so that the initial load,
        // which leaves isReflesh at its default of true, also starts from page 1.
        if(isReflesh)
            page=1;

        deviceListPresenter.getDeviceList(""+page);
    }

    @Override
    public void showDialog(String text) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void getDeviceListSucc(DeviceListResult deviceListResult) {
        int dataCount=0;
        // Re-enables both controls whatever the errcode, undoing what the trigger switched off.
        commanDeviceAdapter.setEnableLoadMore(true);
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);

        if(deviceListResult.errcode==0){
            // Only a good reply advances the page, so a failed page is asked for again.
            page++;

            if(deviceListResult.data!=null)
                dataCount= deviceListResult.data.size();


            if(isReflesh)//刷新
                commanDeviceAdapter.setNewData(deviceListResult.data);
            else {//更多
                if(dataCount>0)
                  commanDeviceAdapter.addData(deviceListResult.data);
            }

            //订阅设备变更信息
            if(deviceListResult.data!=null) {
                // The mac of each returned device is subscribed, on refresh and on load-more
                // alike.
                for (DeviceListResult.DeviceListData item : deviceListResult.data) {
                    DeviceManager.subscribeDevice(item.mac);   //直接订阅终端
                }
            }
            if(dataCount<PAGE_SIZE){
                // The flag is true on a refresh, which hides the end-of-list footer; after a
                // load-more the footer is shown.
                commanDeviceAdapter.loadMoreEnd(isReflesh);
            }else {
                commanDeviceAdapter.loadMoreComplete();
            }
        }else {
            // Only a load-more has a footer to mark as failed; a failed refresh just stops the
            // spinner and shows the message.
            if(!isReflesh){
                commanDeviceAdapter.loadMoreFail();
            }
            MyToast.showToast(deviceListResult.errmsg);

        }

    }

    @Override
    public void getDeviceListFail(String error) {
          Log.d(TAG,"getDeviceListFail: "+error);
          commanDeviceAdapter.setEnableLoadMore(true);
          swipeLayout.setEnabled(true);
          swipeLayout.setRefreshing(false);
          if(!isReflesh){
              commanDeviceAdapter.loadMoreFail();
          }
          MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void unbindingDeviceSucc(BaseResult result) {

    }

    @Override
    public void unbindDeviceFail(String error) {

    }


    @Override
    protected void onDestroy() {
        deviceListPresenter.dispose();
        super.onDestroy();
    }

}
