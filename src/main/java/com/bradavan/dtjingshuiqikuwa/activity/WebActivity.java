/*
 * Loads the URL from the extra "image_url" in a script-enabled WebView and takes the screen title
 * from each page once it finishes loading. The WebView is destroyed with the screen.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;

/**
 * 广告页面: extra "image_url" 是广告链接
 */
public class WebActivity extends BaseTitleActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Because the title is set in onPageFinished, following a link inside the page also
        // updates the title.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 标题取网页的标题
                setTitle(view.getTitle());
            }
        });
        // The extra is used directly as the URL, with no prefix.
        webView.loadUrl(getIntent().getStringExtra("image_url"));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
