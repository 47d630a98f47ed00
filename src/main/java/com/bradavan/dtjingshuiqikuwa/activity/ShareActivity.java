/*
 * Lets the user share a device with another phone number, lists the existing shares page by page,
 * and cancels a share after confirmation. The intent extras are read once in initView: id is the
 * value sent when sharing, and deviceId is the value used to list shares. After a successful share
 * or cancel, the callback sets isReflesh and calls request, which reloads from page 1. List
 * replies then replace or append the adapter's rows. Requests come only from that first load, the
 * adapter's load-more and these reloads; the screen has no pull-to-refresh.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.ShareAdapter;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqikuwa.http.contract.ShareContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.SharePresenter;
import com.bradavan.dtjingshuiqikuwa.recycler.FullyLinearLayoutManager;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.ShareListResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

public class ShareActivity extends BaseTitleActivity implements ShareContact.View {

    @BindView(R.id.et_share_mobile)
    EditText etShareMobile;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.share_recycler)
    RecyclerView shareRecycler;

    private Context context;
    private SharePresenter sharePresenter;
    private ShareAdapter shareAdapter;
    /**
     * Sent by shareDevice; the list is fetched with deviceId instead.
     */
    private String id; //设备id
    private String deviceId; //设备码
    private ConfirmDialog confirmDialog;
    private int page = 1;
    /**
     * Expected page length; a reply with fewer items than this ends paging.
     */
    private int PAGE_SIZE = 20;
    /**
     * True for the first load and for reloads after share or cancel, false for load-more.
     */
    private boolean isReflesh = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        id = getIntent().getStringExtra("id");
        deviceId = getIntent().getStringExtra("deviceId");

        sharePresenter = new SharePresenter(this);

        shareRecycler.setLayoutManager(new FullyLinearLayoutManager(context));
        shareRecycler.setNestedScrollingEnabled(false);
        shareAdapter = new ShareAdapter();
        shareRecycler.setAdapter(shareAdapter);

        shareAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Captured as final so that the confirm callback, which runs later, can still read
                // this row's id.
                final ShareListResult.ShareListData shareListData = (ShareListResult.ShareListData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_cancel_share:
                        // The dialog is built once and reused, but its listener is replaced on
                        // every tap, so confirming always cancels the row tapped last.
                        if (confirmDialog == null) {
                            confirmDialog = new ConfirmDialog(context);
                            confirmDialog.setTitle(getString(R.string.cancel_share_text));
                        }
                        confirmDialog.setOnResultListener(new ConfirmDialog.OnResultListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // Cancels by the share record's id, not by the device id.
                                sharePresenter.cancelShareDevice(shareListData.id);
                            }
                        }).show();
                        break;
                }
            }
        });
        setEmptyView();
        shareAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Keeps the current page so that request asks for the next one.
                isReflesh = false;
                request();
            }
        }, shareRecycler);

        request();
    }

    private void request(){
        // A reload always starts again from the first page.
        if(isReflesh)
            page = 1;
        Log.d(TAG, "request: 分享记录");
        // Shares are listed by device code, and the page number is sent as a string.
        sharePresenter.getShareList(deviceId, "" + page);
    }

    private void setEmptyView() {
        View noDataView = getLayoutInflater().inflate(R.layout.layout_share_history_empty, (ViewGroup) shareRecycler.getParent(), false);
        shareAdapter.setEmptyView(noDataView);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarMode(this, true);
    }

    @OnClick({R.id.tv_share})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                // The input is trimmed, then checked for emptiness and then for phone format; only
                // a number that passes both reaches the presenter.
                String mobileStr = etShareMobile.getText().toString().trim();
                if (StringUtils.isEmpty(mobileStr)) {
                    MyToast.showToast(getResources().getString(R.string.input_phone_tip_text));
                    break;
                }
                if (!StringUtils.isMobilePhone(mobileStr)) {
                    MyToast.showToast(getResources().getString(R.string.error_invalid_phone_text));
                    break;
                }
                sharePresenter.shareDevice(id, mobileStr);
                break;
        }
    }

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getShareListSucc(ShareListResult shareListResult) {
        shareAdapter.setEnableLoadMore(true);
        if (shareListResult.errcode == 0) {
            // Only a good reply advances the page, so a failed page is asked for again.
            page++;
            int size;
            // A null data list is counted as an empty page, so size is 0 and paging ends below.
            if(shareListResult.data == null){
                size = 0;
            }else {
                size = shareListResult.data.size();
            }
            if (isReflesh) {
                shareAdapter.setNewData(shareListResult.data);
            } else {
                if (size > 0) {
                    shareAdapter.addData(shareListResult.data);
                }
            }
            // For example, 20 items call loadMoreComplete and keep paging open, while 7 or 0 items
            // call loadMoreEnd.
            if(size < PAGE_SIZE)
                shareAdapter.loadMoreEnd(isReflesh);//true为初始状态，false为稍后加载完成
            else
                shareAdapter.loadMoreComplete();
        } else {
            // Only a failed load-more shows the retry footer; a failed reload keeps the old rows.
            if (!isReflesh) {
                shareAdapter.loadMoreFail();
            }
            MyToast.showToast(shareListResult.errmsg);
        }
    }

    @Override
    public void getShareListFail(String error) {
        shareAdapter.setEnableLoadMore(true);
        if (!isReflesh) {
            shareAdapter.loadMoreFail();
        }
        Log.d(TAG, "getShareListFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void shareDeviceSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            // Clears the input and reloads from page 1 so the new share appears in the list.
            etShareMobile.setText("");
            MyToast.showToast(getString(R.string.share_success_text));
            isReflesh = true;
            request();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    /**
     * Share and cancel failures only log and show a message; the list is left as it was.
     */
    @Override
    public void shareDeviceFail(String error) {
        Log.d(TAG, "shareDeviceFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void cancelShareDeviceSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            MyToast.showToast(getString(R.string.cancel_share_succ_text));
            // Reloads from page 1 so the cancelled row disappears.
            isReflesh = true;
            request();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void cancelShareDeviceFail(String error) {
        Log.d(TAG, "cancelShareDeviceFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Disposes the presenter so no reply reaches the activity after it is destroyed.
        sharePresenter.dispose();
        super.onDestroy();
    }
}
