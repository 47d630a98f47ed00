/*
 * Shows a paged, pull-to-refresh list of deposit records, and a tapped record opens
 * CheckDepositActivity with that record as the "depositData" extra. initView wires the list, the
 * swipe layout and the presenter. request() asks DepositPresenter for a page, and the answer comes
 * back through getDepositeListSucc or getDepositeListFail. The fields page and isReflesh carry
 * state between these steps: a refresh resets page to 1 and replaces the rows, while a load-more
 * keeps page and appends.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.activity.CheckDepositActivity;
import com.bradavan.dtjingshuiqikuwa.adapter.DepositListAdapter;
import com.bradavan.dtjingshuiqikuwa.http.contract.DepositContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.DepositPresenter;
import com.bradavan.dtjingshuiqikuwa.result.DepositResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;

public class DepositOneFragment extends BaseFragment implements DepositContact.View {
    @BindView(R.id.deposit_recycler)
    RecyclerView depositRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private int page = 1;
    private final int PAGE_SIZE = 20;
    /**
     * True for a refresh, where rows are replaced, and false for a load-more, where rows are
     * appended; each listener sets it just before calling request().
     */
    private boolean isReflesh = true;

    private Context context;
    private DepositListAdapter depositListAdapter;
    private DepositPresenter depositPresenter;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_deposit_two;
    }

    @Override
    protected void initView() {
        this.context = getActivity();
        depositRecycler.setLayoutManager(new LinearLayoutManager(context));
        depositListAdapter = new DepositListAdapter();
        depositRecycler.setAdapter(depositListAdapter);
        // Inflated with the recycler's parent so it gets layout params, but it is not attached;
        // the adapter shows it while it has no rows.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_common_device_empty
                , (ViewGroup) depositRecycler.getParent(), false);
        depositListAdapter.setEmptyView(emptyView);
        depositListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isReflesh = false;
                request();
            }
        }, depositRecycler);
        depositListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DepositResult.DepositData depositData = (DepositResult.DepositData) adapter.getData().get(position);
                Intent intent = new Intent(context, CheckDepositActivity.class);
                intent.putExtra("depositData", depositData);
                startActivity(intent);
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // The spinner shows before the first request, sent from onResume, returns; both result
        // callbacks clear it.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is off during a refresh so that a scroll to the end cannot set
                // isReflesh to false before the refresh answer arrives; both callbacks turn it
                // back on.
                depositListAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });
        // request() uses this presenter, so no request may run before initView has reached this
        // line.
        depositPresenter = new DepositPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        request();

    }

    private void request() {
        if(isReflesh) {
            page = 1;
        }
        Log.d(TAG, "request: 111111111111111111");
        // The first argument is "1" here and "2" in DepositTwoFragment; the page number is sent as
        // a string.
        depositPresenter.getDepositList("1", page + "");
    }

    @Override
    public void getDepositeListSucc(DepositResult depositResult) {
        depositListAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        // page advances only when errcode is 0. For example, a refresh asks for page 1, success
        // makes it 2, and the next load-more asks for page 2.
        if(depositResult.errcode == 0) {
            page ++;
            int resultLenth = 0;
            if(depositResult.data != null) resultLenth = depositResult.data.size();
            if(isReflesh) {
                depositListAdapter.setNewData(depositResult.data);
            } else {
                if(resultLenth > 0) {
                    depositListAdapter.addData(depositResult.data);
                }
            }
            // With PAGE_SIZE 20, a page of 7 rows calls loadMoreEnd and a full page of 20 calls
            // loadMoreComplete. Passing isReflesh hides the end footer when the very first page is
            // already short.
            if(resultLenth < PAGE_SIZE) {
                depositListAdapter.loadMoreEnd(isReflesh);
            } else {
                depositListAdapter.loadMoreComplete();
            }
        } else {
            // The load-more footer switches to its retry state; page is unchanged, so a retry
            // requests the same page again.
            if(!isReflesh) depositListAdapter.loadMoreFail();
            MyToast.showToast(depositResult.errmsg);
        }
    }

    @Override
    public void getDepositeListFail(String error) {
        Log.d(TAG, "getDepositeListFail: ");
        depositListAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        // A failed refresh only stops the spinner and keeps the current rows.
        if(!isReflesh) depositListAdapter.loadMoreFail();
    }

    @Override
    public void onDestroy() {
        depositPresenter.dispose();
        super.onDestroy();
    }
}
