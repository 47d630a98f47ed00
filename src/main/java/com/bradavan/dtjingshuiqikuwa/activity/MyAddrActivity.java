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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.MyAddrAdapter;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqikuwa.http.contract.MyAddrContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.MyAddrPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UserAddrResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;

import java.util.List;

/**
 * Lists the user's shipping addresses with pull-to-refresh and load-more paging. Each row can be
 * edited, which opens AddrManageActivity, or deleted after a confirm dialog.
 */
public class MyAddrActivity extends BaseTitleActivity implements MyAddrContact.View {

    @BindView(R.id.addr_recycler)
    RecyclerView addrRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.ll_add_addr)
    LinearLayout llAddAddr;

    private Context context;
    private MyAddrAdapter myAddrAdapter;
    private List<UserAddrResult.UserAddrData> dataList = null;
    private MyAddrPresenter myAddrPresenter;
    private UserAddrResult.UserAddrData delUserAddrData;
    /**
     * Holds the next page to request, sent as a string. A refresh requests "1", and its good
     * response moves this to 2, so the next load-more asks for "2".
     */
    private int page = 1;
    /**
     * When true, the next response replaces the list and request() restarts at page 1. When false,
     * the response is appended and the current page is kept.
     */
    private boolean isReflesh = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_addr;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        setTitle(getResources().getString(R.string.my_addr_text));
        myAddrPresenter = new MyAddrPresenter(this);

        addrRecycler.setLayoutManager(new LinearLayoutManager(context));
        myAddrAdapter = new MyAddrAdapter(context);
        addrRecycler.setAdapter(myAddrAdapter);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_common_device_empty, (ViewGroup) addrRecycler.getParent(), false);
        myAddrAdapter.setEmptyView(emptyView);

        myAddrAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Clearing the flag first keeps page where the last response left it and makes the
                // result append instead of replace. Refresh is off until the response arrives.
                swipeLayout.setEnabled(false);
                isReflesh = false;
                request();
            }
        }, addrRecycler);

        myAddrAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserAddrResult.UserAddrData userAddrData = (UserAddrResult.UserAddrData) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.ll_edit:
                    Intent intent = new Intent(context, AddrManageActivity.class);
                    intent.putExtra("Type", "Edit");
                    intent.putExtra("id", userAddrData.id);
                    startActivity(intent);
                    break;
                case R.id.ll_del:
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    ((TextView) confirmDialog.findViewById(R.id.tv_tip_title)).setText(R.string.confirm_delete_address);
                    confirmDialog.setOnResultListener(new ConfirmDialog.OnResultListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // Remembered so delUserAddrSucc removes this row wherever it is then.
                            delUserAddrData = userAddrData;
                            myAddrPresenter.delUserAddr(userAddrData.id);
                        }
                    }).show();
                    break;
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // The spinner is shown up front because onResume starts the first load.
        // Both list callbacks turn it off.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(() -> {
            // Load-more stays off while page 1 is being fetched, so the two requests do not
            // overlap. Both list callbacks turn it back on.
            myAddrAdapter.setEnableLoadMore(false);
            isReflesh = true;
            request();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1. This is also the first load, since
        // initView never calls request(). Adds and edits made in AddrManageActivity show up this
        // way.
        isReflesh = true;
        request();
    }

    private void request() {
        if (isReflesh)
            page = 1;
        myAddrPresenter.getUserAddrList("" + page);
    }

    @OnClick({R.id.ll_add_addr})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_addr:
                Intent intent = new Intent(context, AddrManageActivity.class);
                intent.putExtra("Type", "Add");
                startActivity(intent);
                break;
        }
    }


    @Override
    public void showDialog(String msg) {
        showProgressDialog(msg, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getUserAddrListSucc(UserAddrResult userAddrResult) {
        myAddrAdapter.setEnableLoadMore(true);
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        if (0 == userAddrResult.errcode) {
            // Only a good response advances the page, so a failed page is asked for again.
            page += 1;
            // A null or empty page means no more data. loadMoreEnd(true) stops further load-more
            // calls; an empty refresh also clears the list.
            if (userAddrResult.data != null && userAddrResult.data.size() > 0) {
                if (isReflesh)
                    myAddrAdapter.setNewData(userAddrResult.data);
                else if (userAddrResult.data.size() > 0)
                    myAddrAdapter.addData(userAddrResult.data);
                myAddrAdapter.loadMoreComplete();
            } else {
                if (isReflesh)
                    myAddrAdapter.setNewData(userAddrResult.data);
                myAddrAdapter.loadMoreEnd(true);
            }
        } else {
            // Only an append marks load-more as failed. A failed refresh just shows the server
            // message.
            if (!isReflesh)
                myAddrAdapter.loadMoreFail();
            MyToast.showToast(userAddrResult.errmsg);
        }
    }

    @Override
    public void getUserAddrListFail(String error) {
        Log.d(TAG, "getUserAddrListFail: "+error);
        myAddrAdapter.setEnableLoadMore(true);
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh)
            myAddrAdapter.loadMoreFail();
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void delUserAddrSucc(BaseResult baseResult) {
        if (0 == baseResult.errcode) {
            MyToast.showToast(R.string.delete_device_done);
            // The row is removed locally instead of reloading, unless a refresh has replaced it.
            int position = myAddrAdapter.getData().indexOf(delUserAddrData);
            if (position >= 0)
                myAddrAdapter.remove(position);
        } else
            MyToast.showToast(baseResult.errmsg);
    }

    @Override
    public void delUserAddrFail(String error) {
        Log.d(TAG, "delUserAddrFail: "+error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down, so pending replies are not
        // delivered to a destroyed view.
        myAddrPresenter.dispose();
        super.onDestroy();
    }
}
