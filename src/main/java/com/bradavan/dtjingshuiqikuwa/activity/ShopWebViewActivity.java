/*
 * Hosts a shop web page in an AgentWeb view inside llParent and lets that page call back into the
 * app. initView reads the "shop_type" and "shop_url" extras, loads the URL and registers a
 * JSMethod as the JavaScript object "DTCJSObject", through which the page can start an Alipay
 * payment, share a product or close this screen. webViewClient intercepts every navigation: tel
 * links open the dialer, QQ chat links open QQ, and other URLs go either to Utils.openOutside or
 * back into this WebView. The resume, pause and destroy callbacks are forwarded to AgentWeb.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.sdk.app.PayTask;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.PayResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.ShareUtils;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.bradavan.dtjingshuiqikuwa.util.Utils;
import com.just.agentweb.AgentWeb;

import java.util.Map;

/**
 * 商城
 */

public class ShopWebViewActivity extends BaseTitleActivity {
    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    private AgentWeb mAgentWeb;
    private String shopUrl;
    private String imagePath;
    private int shop_type;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_webview;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Falls back to -1 when the extra is absent; getExtras itself returns null when the
        // launching intent carried no extras, so callers must always supply them.
        shop_type = bundle.getInt("shop_type", -1);
        shopUrl = bundle.getString("shop_url");

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.main_theme_color))
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(shopUrl);

        // Page scripts call these methods as DTCJSObject.alipay(...) and so on; only methods
        // marked @JavascriptInterface are exposed.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("DTCJSObject", new JSMethod());
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("tel:")) {
                String mobile = url.substring(url.lastIndexOf("/") + 1);
                Log.e("mobile----------->", mobile);
                //打开拨号界面，由用户确认后再拨打
                Intent mIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse(mobile);
                mIntent.setData(data);
                startActivity(mIntent);
            } else if (url.contains("mqqwpa://im/chat")) {
                if (Utils.isQQClientAvailable(ShopWebViewActivity.this)) {
                    Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(chatIntent);
                } else {
                    MyToast.showToast(getString(R.string.please_install_qq_text));
                }
            } else if (!Utils.openOutside(ShopWebViewActivity.this, url)) {
                view.loadUrl(url);
            }
            // Returning true for every URL keeps the WebView from navigating by itself, so all
            // in-page navigation goes through the branches above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted url===" + url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished url===" + url);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // mAgentWeb is created in initView; the null check covers lifecycle calls made before it
        // exists.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
    }

    /**
     * Called from the payment thread, so the result is posted to the UI thread before any toast is
     * shown.
     */
    private void showAlipayResult(final Map<String, String> result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayResult payResult = new PayResult(result);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                //判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(ShopWebViewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShopWebViewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //分享
    private void showShare(final String productName, final String productImage, final String productUrl) {
        // When productUrl is empty the title URL and site URL fall back to productImage, while
        // setUrl still receives productUrl as given.
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.app_name));// 分享标题
        if (!StringUtils.isEmpty(productUrl)) {
            oks.setTitleUrl(productUrl);
        } else {
            oks.setTitleUrl(productImage);
        }
        oks.setText(productName);  // 分享文本
        oks.setUrl(productUrl); //分享链接
        oks.setSite(getString(R.string.app_name));  // 分享网站名称
        if (!StringUtils.isEmpty(productUrl)) {
            oks.setSiteUrl(productUrl);  // 分享网站地址
        } else {
            oks.setSiteUrl(productImage);
        }

        // The product image is saved locally first, and the share sheet opens only from this
        // callback, so nothing is shown until the save reports back.
        ShareUtils.getInstance().saveShareImage(productImage, new ShareUtils.SaveImageCallback() {
            @Override
            public void getImagePath(String localImagePath) {
                imagePath = localImagePath;
                // An empty path means no image is attached, but the share sheet still opens.
                if (!StringUtils.isEmpty(imagePath)) {
                    oks.setImagePath(imagePath);
                }
                // 启动分享GUI
                oks.show(ShopWebViewActivity.this);
            }
        });
    }

    /**
     * 监听键盘点击事件
     * Listen for keyboard click events
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web cache is cleared and AgentWeb destroyed before super.onDestroy so the web view
        // is torn down while the activity still exists.
        if (mAgentWeb != null) {
            mAgentWeb.clearWebCache();
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    private class JSMethod {
        //支付
        @JavascriptInterface
        public void alipay(final String orderStr) {
            // payV2 blocks until the payment flow ends, so it runs on a new thread and its result
            // reaches the UI through showAlipayResult.
            Log.d(TAG, "orderStr: " + orderStr);

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(ShopWebViewActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderStr, true);
                    Log.i("msp", result.toString());
                    showAlipayResult(result);
                }
            };

            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        //商品详情页面分享
        @JavascriptInterface
        public void shareProductDetail(final String productName, final String productImage, final String productUrl) {
            // Sharing starts before the log line, so the log reflects parameters already handed to
            // showShare.
            showShare(productName, productImage, productUrl);
            Log.d(TAG, "productName: " + productName + "  productImage: " + productImage + "  productUrl: " + productUrl);
        }

        //关闭页面
        @JavascriptInterface
        public void finishActivity() {
            Log.d(TAG, "finishActivity: ");
            // Lets the page close this screen, returning to the activity that started it.
            finish();
        }
    }
}
