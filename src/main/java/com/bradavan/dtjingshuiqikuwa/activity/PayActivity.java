/*
 * Shows a payment form, passed as HTML in the extra "form", inside a WebView and lets it submit
 * there. The page is loaded with Constants.BASE_URL as its base, so relative links and form
 * actions resolve against the server. The WebView is destroyed with the screen.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.common.Constants;

/**
 * 快捷支付: extra "form" 是下单接口返回的支付表单 (HTML), 在网页中提交
 */
public class PayActivity extends BaseTitleActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getString(R.string.quick_pay_title));
        // Scripts in the form page are allowed to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation, including the form submission, inside this
        // WebView instead of handing it to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The HTML is given as UTF-8 text, with no history URL.
        webView.loadDataWithBaseURL(Constants.BASE_URL, getIntent().getStringExtra("form"), "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
