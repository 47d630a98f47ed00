/*
 * Shows the user's service records as a list that grows page by page, and opens a detail screen
 * when a record is tapped. initView wires the adapter, empty view and listeners, then calls
 * request, which asks the presenter for the current page. The presenter answers through
 * getServiceListSucc or getServiceListFail. The listeners and those callbacks share the page and
 * isReflesh fields: a listener sets isReflesh before calling request, and the callback reads it to
 * decide whether to replace or append the rows. The presenter is disposed in onDestroy before the
 * base class tears down.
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
import com.bradavan.dtjingshuiqikuwa.adapter.ServiceListAdapter;
import com.bradavan.dtjingshuiqikuwa.http.contract.ServiceListContract;
import com.bradavan.dtjingshuiqikuwa.http.presenter.ServiceListPresenter;
import com.bradavan.dtjingshuiqikuwa.result.ServiceListResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.Utils;

import java.util.List;

public class ServiceRecordActivity extends BaseTitleActivity implements ServiceListContract.View {

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.record_recycler)
    RecyclerView recordRecycler;

    private Context context;
    private ServiceListPresenter serviceListPresenter;
    private ServiceListAdapter serviceListAdapter;
    /**
     * 1-based page number sent to the server; request resets it to 1 whenever isReflesh is true.
     */
    private int page = 1;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; it decides whether a
     * reply replaces or extends the list.
     */
    private boolean isReflesh = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_service_record;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        setTitle(getString(R.string.service_record_text));
        serviceListPresenter = new ServiceListPresenter(this);

        recordRecycler.setLayoutManager(new LinearLayoutManager(context));
        serviceListAdapter = new ServiceListAdapter();
        recordRecycler.setAdapter(serviceListAdapter);
        // Inflated against the recycler's parent only for layout params and not attached, because
        // the adapter shows it itself when its data is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_servicelist_empty, (ViewGroup) recordRecycler.getParent(), false);
        serviceListAdapter.setEmptyView(emptyView);
        serviceListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Offline only stops the spinner; the request below still goes out and ends in one
                // of the callbacks.
                if (!Utils.isNetworkAvailable(context))
                    swipeLayout.setRefreshing(false);
                // Refresh is off until the reply arrives, so the two cannot run at once.
                swipeLayout.setEnabled(false);
                // With isReflesh false, request keeps the current page, so the next page is
                // fetched.
                isReflesh = false;
                request();
            }
        }, recordRecycler);

        //设置下拉进度圆圈的颜色
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Utils.isNetworkAvailable(context))
                    swipeLayout.setRefreshing(false);
                // Load-more is paused during a refresh so a scroll to the bottom cannot send a
                // second request against the reset page; both callbacks turn it back on.
                serviceListAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });

        serviceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ServiceListResult.ServiceList> dataList = adapter.getData();
                Intent intent = new Intent(ServiceRecordActivity.this, ServiceDetailActivity.class);
                // The position indexes the adapter's current data, so the id is that of the row as
                // shown.
                intent.putExtra("service_id", dataList.get(position).id);
                startActivity(intent);
            }
        });

        // First load runs with isReflesh still true, so page 1 is fetched.
        request();
    }

    private void request() {
        if (isReflesh)
            page = 1;
        serviceListPresenter.getServiceList("" + page);
    }

    @Override
    public void showDialog(String text) {
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void getServiceListSucc(ServiceListResult serviceListResult) {
        // Both callbacks restore load-more and the refresh gesture and stop the spinner, whatever
        // the reply says.
        serviceListAdapter.setEnableLoadMore(true);
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        if (serviceListResult.errcode == 0) {
            // Only a good reply advances the page, so a failed page is asked for again.
            page++;
            List<ServiceListResult.ServiceList> serviceLists = serviceListResult.data.list;
            if (isReflesh) {
                if (serviceLists.size() == 0) {

                }
                // A refresh replaces all rows, so an empty first page leaves the list empty and
                // the empty view shows.
                serviceListAdapter.setNewData(serviceLists);
            } else {
                if (serviceLists.size() > 0) {
                    serviceListAdapter.addData(serviceLists);
                }
            }
            // A short page ends paging. For example, with data.size 10, a list of 4 calls
            // loadMoreEnd, while a full list of 10 calls loadMoreComplete and leaves further pages
            // open.
            if (serviceLists.size() < serviceListResult.data.size)
                serviceListAdapter.loadMoreEnd(isReflesh);//true为初始状态，false为稍后加载完成
            else
                serviceListAdapter.loadMoreComplete();
        } else {
            // Only a failed load-more shows the adapter's retry footer; a failed refresh just
            // leaves the old rows and shows the message.
            if (!isReflesh) {
                serviceListAdapter.loadMoreFail();
            }
            MyToast.showToast(serviceListResult.errmsg);
        }
    }

    @Override
    public void getServiceListFail(String error) {
        serviceListAdapter.setEnableLoadMore(true);
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh) {
            serviceListAdapter.loadMoreFail();
        }
        Log.d(TAG, "getServiceListFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Disposes the presenter's pending work so no reply reaches this activity after it is
        // gone.
        serviceListPresenter.dispose();
        super.onDestroy();
    }
}
