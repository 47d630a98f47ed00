/*
 * Shows one information item. An id from the intent is sent to InfoDetailPresenter, and the
 * result's content string is loaded as a URL into an AgentWeb view inside llParent. The title,
 * cover image and content URL from that result are kept in fields and later passed to the share
 * sheet from the title-bar icon. AgentWeb's lifecycle follows the activity's onResume, onPause and
 * onDestroy, and each of these checks for null because the web view exists only after a successful
 * detail response.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.InfoDetailContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.InfoDetailPresenter;
import com.bradavan.dtjingshuiqikuwa.result.InfoDetailResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.just.agentweb.AgentWeb;

public class InfoDetailActivity extends BaseTitleActivity implements InfoDetailContact.View {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.img_right)
    ImageView imgRight;


    /**
     * Stays null until getInfoDetailSucc calls showWebView.
     */
    private AgentWeb mAgentWeb;

    /**
     * url, title and imageUrl are filled in getInfoDetailSucc. id and domain come from the intent
     * extras.
     */
    private String url;
    private String title;
    private String imageUrl;
    private String id;
    private String domain;

    private InfoDetailPresenter infoDetailPresenter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_info_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setRightImg(R.mipmap.icon_share);
        // The share handler reads the fields when it is tapped, not when it is registered, so it
        // uses whatever the detail response has set by then.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(title, imageUrl, url);
            }
        });
        tvTitle.setText(getResources().getString(R.string.app_name));
        tvTitle.setTextColor(getResources().getColor(R.color.main_text_color));

        // Expects the extras to hold "id" and "domain"; domain is used later as the image URL
        // prefix.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        domain = bundle.getString("domain");
        infoDetailPresenter = new InfoDetailPresenter(this);
        // The reply arrives in getInfoDetailSucc or getInfoDetailFail.
        infoDetailPresenter.getInfoDetail(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mAgentWeb != null){
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    /**
     * Builds the web view inside llParent at full size, with a progress bar in the theme colour
     * and the client below, and loads the given URL.
     */
    private void showWebView(String url) {
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(llParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator(getResources().getColor(R.color.main_theme_color))// 使用默认进度条
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .createAgentWeb()//创建AgentWeb。
                .ready()
                .go(url);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarMode(this, true);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link inside this same WebView and returns true, so navigation never
            // leaves the screen for an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //网页开始加载的时候回调这个函数
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

        }

    };

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getInfoDetailSucc(InfoDetailResult infoDetailResult) {
        // errcode 0 is the only success. Otherwise only errmsg is shown and no web view is
        // created.
        if(infoDetailResult.errcode == 0) {
            title = infoDetailResult.data.title;
            // Plain string concatenation with no separator added: a domain of "abc/" and cover_img
            // "p.png" give "abc/p.png".
            imageUrl = domain + infoDetailResult.data.cover_img;
            url = infoDetailResult.data.content;
            System.out.println("imageUrl: " + imageUrl + " url: " + url);
            showWebView(url);
        } else {
            MyToast.showToast(infoDetailResult.errmsg);
        }
    }

    @Override
    public void getInfoDetailFail(String error) {
        Log.d(TAG, "getInfoDetailFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    /**
     * The share title and site name are the app name. The item's title becomes the share text, and
     * productUrl serves as the title link, the content link and the site link.
     */
    private void showShare(String title, String imageUrl, String productUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(productUrl);
        // text是分享文本
        oks.setText(title);
        oks.setImageUrl(imageUrl);
        oks.setUrl(productUrl);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(productUrl);
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mAgentWeb != null){
            mAgentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the web cache and destroys the web view before releasing the presenter and
        // calling the base onDestroy.
        if(mAgentWeb != null){
            mAgentWeb.clearWebCache();
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        infoDetailPresenter.dispose();
        super.onDestroy();
    }
}
