/*
 * Shows the user's notifications as a paged list with pull-to-refresh and load-more, opens a
 * detail screen when a row is tapped, and deletes a row after the user confirms. initView wires
 * the adapter, the listeners and the presenter, then asks for the first page. The presenter
 * answers through getNotificationListSucc or getNotificationListFail, which turn refresh and
 * load-more back on. Two shared fields drive paging: page is the next page number to ask for, and
 * isReflesh decides whether a reply replaces the rows or is appended to them. A delete stores its
 * row in delNotificationData so that delNotificationSucc can remove it when the server confirms.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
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
import com.bradavan.dtjingshuiqikuwa.adapter.NotificationAdapter;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqikuwa.http.contract.NotificationContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.NotificationPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;

/**
 * 消息通知列表
 *
 */

public class NotificationActivity extends BaseTitleActivity implements NotificationContact.View {
    @BindView(R.id.notify_recycler)
    RecyclerView notifyRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    private Context context;
    private NotificationPresenter notificationPresenter;
    private NotificationAdapter notificationAdapter;
    /**
     * Sent as a string; request resets it to 1 on a refresh, and only a good reply increments it.
     */
    private int page = 1;
    /**
     * True for the first load and for pull-to-refresh, and false for load-more.
     */
    private boolean isReflesh = true;
    /**
     * Created on the first delete tap and reused after that; each tap gives it a new listener.
     */
    private ConfirmDialog confirmDialog = null;
    private NotificationResult.NotificationData delNotificationData;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_notification;
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        setTitle(getResources().getString(R.string.message_list_text));
        notifyRecycler.setLayoutManager(new LinearLayoutManager(context));
        notificationAdapter = new NotificationAdapter();
        notifyRecycler.setAdapter(notificationAdapter);
        // Inflated against the list's parent for layout parameters but not attached to it; the
        // adapter shows it when it holds no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_newslist_empty, (ViewGroup) notifyRecycler.getParent(), false);
        notificationAdapter.setEmptyView(emptyView);
        notificationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row object is taken from the adapter's own data at the tapped position, so
                // it is the item the user sees.
                final NotificationResult.NotificationData notificationData = (NotificationResult.NotificationData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ll_notification:
                        Bundle bundle = new Bundle();
                        // NotificationDetailActivity reads the id back under this same key, so the
                        // two must match.
                        bundle.putString("notificationId", notificationData.getId());
                        startActivity(NotificationDetailActivity.class, bundle);
                        break;
                    case R.id.tv_delete:
                        if (confirmDialog == null) {
                            confirmDialog = new ConfirmDialog(context);
                            confirmDialog.setTitle("是否删除消息");
                        }
                        // Setting the listener on every tap makes onConfirm capture the row tapped
                        // last, not the one from the dialog's first use.
                        confirmDialog.setOnResultListener(new ConfirmDialog.OnResultListener() {
                            @Override
                            public void onConfirm() {
                                // Remembered so delNotificationSucc removes this row wherever it
                                // is then.
                                delNotificationData = notificationData;
                                notificationPresenter.delNotification(notificationData.id);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                        break;
                    default:
                        break;
                }
            }
        });

        notificationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With isReflesh false, request keeps the current page instead of resetting it to
                // 1. Refresh is off until the reply arrives.
                swipeLayout.setEnabled(false);
                isReflesh = false;
                request();
            }
        }, notifyRecycler);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // The spinner shows before the first request; both list callbacks turn it off.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is paused while a refresh runs, so it cannot advance page while page
                // is being reset to 1.
                notificationAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });
        // Created before the first request, since request calls it.
        notificationPresenter = new NotificationPresenter(this);
        request();
    }

    private void request() {
        if (isReflesh) {
            page = 1;
        }
        // For example, a load-more after two good pages sends "3".
        notificationPresenter.getNotificationList(page + "");
    }

    @Override
    public void getNotificationListSucc(NotificationResult notificationResult) {
        // Both list callbacks turn load-more and swipe back on and stop the spinner, whatever the
        // result.
        notificationAdapter.setEnableLoadMore(true);
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        if (notificationResult.errcode == 0) {
            // Only a good reply advances the page, so a failed page is asked for again. After the
            // first page loads, page is 2, so the next load-more asks for "2".
            page++;
            // An empty or missing list ends load-more. On a refresh it also clears the old rows.
            if (notificationResult.data != null && notificationResult.data.size() > 0) {
                if (isReflesh) {
                    // On a refresh the new page replaces every row.
                    notificationAdapter.setNewData(notificationResult.data);
                } else {
                    if (notificationResult.data.size() > 0)
                        notificationAdapter.addData(notificationResult.data);
                }
                notificationAdapter.loadMoreComplete();
            } else {
                if (isReflesh) {
                    notificationAdapter.setNewData(notificationResult.data);
                }
                // With true as the argument, no end-of-list footer is left showing.
                notificationAdapter.loadMoreEnd(true);
            }
        } else {
            // Only a load-more has a footer to mark as failed; a refresh just shows the server's
            // message.
            if (!isReflesh) {
                notificationAdapter.loadMoreFail();
            }
            MyToast.showToast(notificationResult.errmsg);
        }
    }

    @Override
    public void getNotificationListFail(String error) {
        notificationAdapter.setEnableLoadMore(true);
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh) {
            notificationAdapter.loadMoreFail();
        }
        Log.d(TAG, "getNotificationListFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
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
    public void delNotificationSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            // Makes the next list reply count as a refresh, unless a load-more sets it back to
            // false first.
            isReflesh = true;
            // The row is removed locally instead of reloading the list, unless a refresh has
            // replaced it.
            int position = notificationAdapter.getData().indexOf(delNotificationData);
            if (position >= 0) {
                notificationAdapter.remove(position);
            }
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void delNotificationFail(String error) {
        Log.d(TAG, "delNotificationFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Disposed here, the counterpart of its creation in initView.
        notificationPresenter.dispose();
        super.onDestroy();
    }
}
