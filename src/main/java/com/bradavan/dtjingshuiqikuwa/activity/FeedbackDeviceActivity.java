/*
 * Lists the user's devices page by page through DeviceListPresenter and opens FeedbackActivity for
 * the tapped device, passing its device_id. Pull-to-refresh reloads from page 1 and replaces the
 * list, while load-more asks for the current page and appends. isReflesh records which of the two
 * started the pending request so the reply knows whether to replace or append, and page holds the
 * next page to ask for. A page shorter than PAGE_SIZE ends load-more.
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
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.CommanDeviceAdapter;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceListContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.DeviceListPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;

/**
 * 问题反馈设备列表
 */
public class FeedbackDeviceActivity extends BaseTitleActivity implements DeviceListContact.View {

    private Context context;
    @BindView(R.id.device_recycler)
    RecyclerView deviceRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    private CommanDeviceAdapter commanDeviceAdapter;
    /**
     * Next page to request: starts at 1, is reset by request() on refresh, and advances after each
     * good reply.
     */
    private int page = 1;
    /**
     * Not sent with the request; only compared with the number of items returned to tell whether
     * more pages exist.
     */
    private final int PAGE_SIZE = 20;
    private DeviceListPresenter deviceListPresenter;
    /**
     * Starts true so the first load from initView counts as a refresh.
     */
    private boolean isReflesh = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_feedback_device;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        setTitle(getResources().getString(R.string.device_list_text));
        deviceRecycler.setLayoutManager(new LinearLayoutManager(context));
        commanDeviceAdapter = new CommanDeviceAdapter();
        deviceRecycler.setAdapter(commanDeviceAdapter);
        // Inflated against the list's parent without attaching, and shown by the adapter whenever
        // the data is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_common_device_empty, (ViewGroup)deviceRecycler.getParent(), false);
        commanDeviceAdapter.setEmptyView(emptyView);
        commanDeviceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Refresh is off until the reply arrives, so the two cannot run at once.
                swipeLayout.setEnabled(false);
                isReflesh = false;
                request();
            }
        }, deviceRecycler);
        commanDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is the adapter's own DeviceListData row; its device_id becomes the
                // extra that FeedbackActivity reads.
                DeviceListResult.DeviceListData deviceListData = (DeviceListResult.DeviceListData) adapter.getData().get(position);
                Intent intent = new Intent(context, FeedbackActivity.class);
                intent.putExtra("device_id", deviceListData.device_id);
                startActivity(intent);
            }
        });
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // Shows the spinner for the first load started at the end of initView.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while refreshing, the mirror of the swipe lock in
                // onLoadMoreRequested.
                commanDeviceAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });
        deviceListPresenter = new DeviceListPresenter(this);
        request();
    }

    /**
     * 获取数据
     */
    private void request() {
        if (isReflesh) {
            page = 1;
        }
        // The page number is sent as a string, e.g. "1" on refresh.
        deviceListPresenter.getDeviceList(page + "");
    }

    /**
     * No dialog here; the swipe spinner and the load-more footer are the only progress shown.
     */
    @Override
    public void showDialog(String text) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void getDeviceListSucc(DeviceListResult deviceListResult) {
        // Both paths are re-enabled on every reply, so whichever one was locked becomes usable
        // again.
        commanDeviceAdapter.setEnableLoadMore(true);
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        if (deviceListResult.errcode == 0) {
            // Only a good reply advances the page, so a failed page is asked for again.
            page++;
            // A null data list counts as zero items.
            int size = 0;
            if (deviceListResult.data != null) {
                size = deviceListResult.data.size();
            }
            if (isReflesh) {
                // 下拉刷新
                commanDeviceAdapter.setNewData(deviceListResult.data);
            } else {
                // 加载更多
                if (size > 0) {
                    commanDeviceAdapter.addData(deviceListResult.data);
                }
            }

            // 加载更多
            if (size < PAGE_SIZE) {
                commanDeviceAdapter.loadMoreEnd(isReflesh);
            } else {
                commanDeviceAdapter.loadMoreComplete();
            }

        } else {
            // Only load-more has a footer to mark as failed; a failed refresh keeps the old list
            // and just shows the toast.
            if (!isReflesh) {
                commanDeviceAdapter.loadMoreFail();
            }
            MyToast.showToast(deviceListResult.errmsg);
        }
    }

    @Override
    public void getDeviceListFail(String error) {
        Log.d(TAG, "getDeviceListFail: " + error);
        commanDeviceAdapter.setEnableLoadMore(true);
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh) {
            commanDeviceAdapter.loadMoreFail();
        }
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    /**
     * Unbinding is part of the shared contract but has no use on this screen.
     */
    @Override
    public void unbindingDeviceSucc(BaseResult baseResult) {

    }

    @Override
    public void unbindDeviceFail(String error) {

    }

    @Override
    protected void onDestroy() {
        // Disposes the presenter before the base teardown.
        deviceListPresenter.dispose();
        super.onDestroy();
    }
}
