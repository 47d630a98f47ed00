/*
 * Hosts a shop web page in an X5WebView, loaded from the "url" intent extra, and connects it to
 * native code through a JavaScript object named DTCJSObject. Page scripts can close the screen,
 * start an Alipay or WeChat payment on a new thread, or open a share panel. Navigation goes
 * through x5WebViewClient. When no user is logged in and a page asks for the member outside page,
 * it starts LoginActivity for a result instead of loading that page. After a successful login,
 * onActivityResult refreshes currentUser and asks MainPresenter for a jump URL, and getJumpUrlSucc
 * clears cookies and cache before loading that URL.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.common.Constants;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.contract.MainContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.MainPresenter;
import com.bradavan.dtjingshuiqikuwa.result.PayResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopJumpResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.Utils;
import com.bradavan.dtjingshuiqikuwa.view.X5WebView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * As the MainContact view, it receives MainPresenter's answer to getJumpUrl through getJumpUrlSucc
 * or getJumpUrlFail.
 */
public class ShopXActivity extends CustomBarActivity implements MainContact.View {

    private Context context;

    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.webView)
    X5WebView webView;
    /**
     * Created again on every wechatPay call, on that call's payment thread, and then stored here.
     */
    private IWXAPI iwxapi;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.main_theme_color)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initView() {
        context = this;
        // If the extra is missing, getStringExtra returns null, which replaces the empty default.
        url = getIntent().getStringExtra("url");
        // Read once here; the login check in shouldOverrideUrlLoading relies on it until
        // onActivityResult refreshes it after a login.
        currentUser = Application.getInstance().getCurrentUser();
        mainPresenter = new MainPresenter(this);

        Log.d(TAG, "url: " + url);
        webView.setWebViewClient(x5WebViewClient);
        // Only JSMethod's methods marked @JavascriptInterface can be called by page scripts, under
        // the name DTCJSObject.
        webView.addJavascriptInterface(new JSMethod(), "DTCJSObject");
        webView.loadUrl(url);
    }

    @Override
    public void getShopUrlSucc(ShopUrlResult shopUrlResult) {

    }

    @Override
    public void getShopUrlFail(String error) {

    }

    private String url = "";

    @Override
    public void getJumpUrlSucc(ShopJumpResult shopJumpResult) {
        // An errcode of 0 means success; any other code shows the server's errmsg as a toast and
        // leaves the current page in place.
        if (shopJumpResult.errcode == 0) {
            // Cookies, cache, history and form data are wiped before the jump URL loads, so it
            // loads without the cookies left from earlier browsing.
            clearCache();
            Log.d(TAG, "getJumpUrlSucc: " + shopJumpResult.data.url);
            webView.loadUrl(shopJumpResult.data.url);
        } else {
            MyToast.showToast(shopJumpResult.errmsg);
        }
    }

    @Override
    public void getJumpUrlFail(String error) {
        // A failure is only logged, and the WebView stays on the page it already shows.
        Log.d(TAG, "getJumpUrlFail: " + error);
    }


    /**
     * Each method here is invoked from page JavaScript and acts on the enclosing activity.
     */
    private class JSMethod {

        @JavascriptInterface
        public void finishActivity() {
            Log.d(TAG, "finishActivity: ");
            finish();
        }

        @JavascriptInterface
        public void alipay(final String orderStr) {
            //支付宝支付（跳转支付宝）
            Log.d(TAG, "orderStr: " + orderStr);
            //必须异步调用
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(ShopXActivity.this);
                    // payV2 blocks until the payment flow ends and returns a map of result fields;
                    // showAlipayResult then moves back to the UI thread to read the status.
                    Map<String, String> result = alipay.payV2(orderStr, true);
                    Log.i("msp", result.toString());
                    showAlipayResult(result);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @JavascriptInterface
        public void wechatPay(final String shopWechatResult) {
            Log.d(TAG, "wechatPay: " + shopWechatResult);
            // Parsed on the calling thread; the JSON needs the keys prepayid, appid, partnerid,
            // noncestr, timestamp and sign, and a missing key leaves that PayReq field null.
            final JSONObject jsonObject = JSONObject.parseObject(shopWechatResult);
            //调起微信支付
            //必须异步调用
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    iwxapi = WXAPIFactory.createWXAPI(ShopXActivity.this, Constants.WX_APP_ID, false);//注册微信支付回调
                    iwxapi.registerApp(Constants.WX_APP_ID);
                    PayReq payReq = new PayReq();
                    payReq.prepayId = jsonObject.getString("prepayid");
                    payReq.appId = jsonObject.getString("appid");
                    payReq.partnerId = jsonObject.getString("partnerid");
                    payReq.nonceStr = jsonObject.getString("noncestr");
                    payReq.timeStamp = jsonObject.getString("timestamp");
                    // A fixed literal, not read from the page's JSON.
                    payReq.packageValue = "Sign=WXPay";
                    payReq.sign = jsonObject.getString("sign");
                    // The payment outcome is not received anywhere in this class; sendReq only
                    // hands the request off.
                    iwxapi.sendReq(payReq);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @JavascriptInterface
        public void shareProductDetail(String productName, String productImage, String productUrl) {
            showShare(productName, productImage, productUrl);
            Log.d(TAG, "productName: " + productName + "  productImage: " + productImage + "  productUrl: " + productUrl);
        }
    }

    private WebViewClient x5WebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            Log.d(TAG, "shouldOverrideUrlLoading: " + url);

            // Only an anonymous user opening a URL that contains /tmpl/member/outside.html is sent
            // to login; onActivityResult later reads extras with the same productId and page names
            // from the returned intent.
            if (currentUser == null && url.contains("/tmpl/member/outside.html")) {
                // The defaults are productId "0" and an empty page. The contains checks are plain
                // substring tests: a URL whose path contains "homepage" passes the page check even
                // without a page parameter, and getQueryParameter then returns null.
                String productId = "0";
                String page = "";
                if (url.contains("product_id")) {
                    productId = Uri.parse(url).getQueryParameter("product_id");
                }
                if (url.contains("page")) {
                    page = Uri.parse(url).getQueryParameter("page");
                }

                Log.d(TAG, "productId: " + productId);
                Log.d(TAG, "page: " + page);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("sourceType", "ShopUrl");
                intent.putExtra("productId", productId);
                intent.putExtra("page", page);
                // The outside page itself is never loaded; the WebView stays where it is while
                // login runs.
                startActivityForResult(intent, REQUEST_LOGIN);
            } else if (!Utils.openOutside(context, url)) {
                webView.loadUrl(url);
            }
            // Because this returns true in every case, the WebView never follows a link by itself,
            // and every load goes through the branches above.
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap) {
            super.onPageStarted(webView, pageUrl, bitmap);
            Log.d(TAG, "onPageStarted url===" + url);
        }


        @Override
        public void onPageFinished(WebView webView, String pageUrl) {
            super.onPageFinished(webView, pageUrl);
            Log.d(TAG, "onPageFinished url===" + url);
        }

    };


    /**
     * Builds a one-key share that uses the app name as title and site, the product name as text,
     * the image URL as the picture, and productUrl for every link field.
     */
    private void showShare(String productName, String imageUrl, String productUrl) {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(productUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(productName);
        oks.setImageUrl(imageUrl);

        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(productUrl);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(productUrl);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Matched in onActivityResult to pick out the LoginActivity result.
     */
    private static final int REQUEST_LOGIN = 0x01;

    /**
     * Called from the Alipay payment thread, so the toast work is posted to the UI thread.
     */
    private void showAlipayResult(final Map<String, String> result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                PayResult payResult = new PayResult(result);
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(ShopXActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Toast.makeText(ShopXActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode: " + requestCode + "  resultCode: " + resultCode);
        if (requestCode == REQUEST_LOGIN) {
            // On login success, currentUser is refreshed so later navigation skips the login
            // branch, and a jump URL is requested for the product and page that came back.
            if (resultCode == RESULT_OK) {
                //登录成功
                shopJumpFinish = true;
                String product_id = data.getStringExtra("productId");
                String page = data.getStringExtra("page");
                currentUser = Application.getInstance().getCurrentUser();
                mainPresenter.getJumpUrl(product_id, page);
            } else {
                // If login is cancelled or fails, the WebView steps back one page when its history
                // allows.
                shopJumpFinish = false;
                //登录失败
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }
    }

    /**
     * CookieSyncManager.createInstance must run before getInstance, which throws otherwise.
     * Cookies are removed through the android.webkit CookieManager and then flushed, and
     * clearCache(true) also deletes the X5 view's disk cache.
     */
    private void clearCache() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie(); // 清除所有cookie

        CookieSyncManager.getInstance().sync();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }

    private User currentUser;
    private MainPresenter mainPresenter;
    private boolean shopJumpFinish = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history; only when there is no history left, or no view, does
        // the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Session data is wiped and the WebView destroyed before super.onDestroy runs.
        clearCache();
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }
}
