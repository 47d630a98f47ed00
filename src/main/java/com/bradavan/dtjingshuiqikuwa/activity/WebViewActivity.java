/*
 * Shows one of the server's fixed pages. The extra "type" picks both the title and the URL, for
 * example "help" loads BASE_URL + "page/help.html". Only the four listed types set a title; any
 * other value still builds and loads a URL but leaves the title unset.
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
 * 固定页面: extra "type" 为 clause(用户协议) / help(常见问题) / introduce(关于我们) / lease_protocol(租赁协议)
 */
public class WebViewActivity extends BaseTitleActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        String type = getIntent().getStringExtra("type");
        // A type outside the four cases skips every branch without setting a title.
        switch (type) {
            case "clause":
                setTitle(getString(R.string.web_clause_title));
                break;
            case "help":
                setTitle(getString(R.string.web_help_title));
                break;
            case "introduce":
                setTitle(getString(R.string.web_introduce_title));
                break;
            case "lease_protocol":
                setTitle(getString(R.string.web_lease_protocol_title));
                break;
        }
        // A plain WebViewClient keeps link clicks inside this WebView. JavaScript is left at the
        // WebView default here.
        webView.setWebViewClient(new WebViewClient());
        // The same type string used for the title forms the file name.
        webView.loadUrl(Constants.BASE_URL + "page/" + type + ".html");
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
