/*
 * Shows a single notification, fetched by the id that the list screen passes under
 * "notificationId". initView reads the id and creates the presenter, and it asks for the detail
 * only when the id is not empty. A good reply fills in the title, the time and the content. A
 * server error or a network failure shows a toast instead. The status bar takes the theme color,
 * and the presenter is disposed when the screen is destroyed.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.NotificationDetailContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.NotificationDetailPresenter;
import com.bradavan.dtjingshuiqikuwa.result.NotificationDetailResult;
import com.bradavan.dtjingshuiqikuwa.util.DateUtils;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

/**
 * 消息通知详情
 *
 */

public class NotificationDetailActivity extends BaseTitleActivity implements NotificationDetailContact.View {
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private String notificationId;
    private NotificationDetailPresenter notificationDetailPresenter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_notification_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getString(R.string.message_detail_text));
        notificationId = getIntent().getExtras().getString("notificationId");
        notificationDetailPresenter = new NotificationDetailPresenter(this);
        // When the id is empty, no request is made and the fields keep the layout's text.
        if(!StringUtils.isEmpty(notificationId))notificationDetailPresenter.getNotificationDetail(notificationId);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // The bar is painted the theme color with 0 as the third argument.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_theme_color), 0);
        StatusBarUtil.setStatusBarMode(this, false);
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
    public void getNotificationDetailSucc(NotificationDetailResult notificationDetailResult) {
        // Errcode 0 means success; any other code shows the server's message.
        if(notificationDetailResult.errcode==0){
            tvDetailTitle.setText(notificationDetailResult.data.title);
            // ctime is a timestamp that DateUtils.stampToDate turns into display text.
            tvTime.setText(DateUtils.stampToDate(notificationDetailResult.data.ctime));
            tvContent.setText(notificationDetailResult.data.content);
        }else{
            MyToast.showToast(notificationDetailResult.errmsg);
        }
    }

    @Override
    public void getNotificationDetailFail(String error) {
        Log.d(TAG, "getNotificationDetailFail: "+error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        notificationDetailPresenter.dispose();
        super.onDestroy();
    }
}
