/*
 * Hosts a web shop page in an AgentWeb view and connects it to native login, payment and sharing.
 * initView loads the page from the "url" extra and exposes a JSMethod object to the page under the
 * name "DTCJSObject". The page calls that object to close the screen, pay through Alipay or
 * WeChat, or open the share sheet. When a signed-out user reaches the member outside page, the
 * WebViewClient starts LoginActivity. After a successful login, onActivityResult asks
 * MainPresenter for a jump URL, and getJumpUrlSucc loads it into the web view. onResume, onPause
 * and onDestroy forward the lifecycle to the web view, and key presses go to AgentWeb first.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.just.agentweb.AgentWeb;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class ShopActivity extends CustomBarActivity implements MainContact.View {

    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    private AgentWeb mAgentWeb;
    private IWXAPI iwxapi;
    private MainPresenter mainPresenter;
    /**
     * Request code that onActivityResult matches to tell the login result apart from other
     * results.
     */
    private final int REQUEST_LOGIN = 1;
    /**
     * Null means no one is signed in; it is re-read after login so later page loads no longer
     * trigger the login screen.
     */
    private User currentUser;
    private Context context;
    private String url = "";
    private boolean shopJumpFinish = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.main_theme_color).statusBarDarkFont(true).
                keyboardEnable(true).init();

    }

    @Override
    protected void initView() {
        context = this;
        url = getIntent().getStringExtra("url");
        currentUser = Application.getInstance().getCurrentUser();
        mainPresenter = new MainPresenter(this);
        // Builds the web view inside llParent with a progress bar in the theme color and the
        // client below, then starts loading the given url.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .useDefaultIndicator(getResources().getColor(R.color.main_theme_color))// 使用默认进度条
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .createAgentWeb()
                .ready()
                .go(url);
        // The page's scripts reach the JSMethod methods through this name.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("DTCJSObject", new JSMethod());
        mAgentWeb.back();
    }

    /**
     * WebView监听
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Utils.openOutside decides whether the URL is handed off; when it returns false, the
            // URL loads in this same view. Returning true stops the WebView from loading the URL
            // on its own.
            if (!Utils.openOutside(context, url)) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书错误时取消加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted url===" + url);
            // Redirects to login only for a signed-out user on the outside page. For example,
            // ".../tmpl/member/outside.html?product_id=12&page=detail" yields productId "12" and
            // page "detail"; without those parameters the values stay "0" and "".
            if (currentUser == null && url.contains("/tmpl/member/outside.html")) {
                String productId = "0";
                String page = "";
                if(url.contains("product_id")) {
                    productId = Uri.parse(url).getQueryParameter("product_id");
                }
                if(url.contains("page")) {
                    page = Uri.parse(url).getQueryParameter("page");
                }
                Log.d(TAG, "productId: " + productId);
                Log.d(TAG, "page: " + page);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("sourceType", "ShopUrl"); //页面跳转标记
                intent.putExtra("productId", productId);
                intent.putExtra("page", page);
                // onActivityResult reads "productId" and "page" back from the result intent, so
                // LoginActivity has to return them.
                startActivityForResult(intent, REQUEST_LOGIN);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished url===" + url);

        }
    };

    //实现自己的Js方法，在js调用本地方法时，会执行这个类的同名方法
    private class JSMethod {
        //js 调用 finishActivity 时，执行下面的方法
        @JavascriptInterface
        public void finishActivity() {
            Log.d(TAG, "finishActivity: ");
            // Called from the page's script, so the page can close this screen.
            finish();
        }

        @JavascriptInterface
        public void alipay(final String orderStr) {
            Log.d(TAG, "orderStr: " + orderStr);
            // payV2 blocks until the payment flow ends, so it runs off the UI thread and its
            // result is passed to showAlipayResult.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(ShopActivity.this);
                    Map<String, String> result = alipay.payV2(orderStr, true);
                    Log.i("msp", result.toString());
                    showAlipayResult(result);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @JavascriptInterface
        public void wechatPay(final String shopWechatResult) {
            Log.d(TAG, "wechatPay: " + shopWechatResult);
            // The order JSON is parsed on the calling thread before the worker starts, so the
            // worker only copies fields.
            final JSONObject jsonObject = JSONObject.parseObject(shopWechatResult);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // The API is created and registered on each payment. The request fields are
                    // copied from the page's JSON keys, and the package value is fixed.
                    iwxapi = WXAPIFactory.createWXAPI(ShopActivity.this, Constants.WX_APP_ID, false);
                    iwxapi.registerApp(Constants.WX_APP_ID);
                    PayReq payReq = new PayReq();
                    payReq.prepayId = jsonObject.getString("prepayid");
                    payReq.appId = jsonObject.getString("appid");
                    payReq.partnerId = jsonObject.getString("partnerid");
                    payReq.nonceStr = jsonObject.getString("noncestr");
                    payReq.timeStamp = jsonObject.getString("timestamp");
                    payReq.packageValue = "Sign=WXPay";
                    payReq.sign = jsonObject.getString("sign");
                    iwxapi.sendReq(payReq);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @JavascriptInterface
        public void shareProductDetail(String productName, String productImage, String productUrl) {
            // The page supplies the name, image and link that showShare passes to the share sheet.
            showShare(productName, productImage, productUrl);
            Log.d(TAG, "productName: " + productName + "  productImage: " + productImage + "  productUrl: " + productUrl);
        }
    }

    @Override
    public void getShopUrlSucc(ShopUrlResult shopUrlResult) {

    }

    @Override
    public void getShopUrlFail(String error) {

    }

    @Override
    public void getJumpUrlSucc(ShopJumpResult shopJumpResult) {
        // On errcode 0 the returned URL is loaded into this same web view; otherwise the server's
        // message is shown.
        if(shopJumpResult.errcode == 0) {
            Log.d(TAG, "getJumpUrlSucc: " + shopJumpResult.data.url);
            mAgentWeb.getUrlLoader().loadUrl(shopJumpResult.data.url);
        }else {
            MyToast.showToast(shopJumpResult.errmsg);
        }
    }

    @Override
    public void getJumpUrlFail(String error) {
        // A failure is only logged, and the web view stays on its current page.
        Log.d(TAG, "getJumpUrlFail: " + error);
    }

    private void showShare(String productName, String imageUrl, String productUrl) {
        // Builds the one-key share sheet from the product data sent by the page; the title and
        // site name come from the app name.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(productUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(productName);
        // Image shown with the share, taken as given by the page.
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(productUrl);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(productUrl);

        // 启动分享GUI
        oks.show(this);
    }

    private void showAlipayResult(Map<String, String> result) {
        // showAlipayResult is called from the payment thread, so the result is handled and the
        // toast shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayResult payResult = new PayResult(result);
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(ShopActivity.this,"支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Toast.makeText(ShopActivity.this,"支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded only once the web view exists, which is after initView.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode: " + requestCode + "  resultCode: " + resultCode);
        // After a good login, the user is re-read and the presenter is asked for a jump URL for
        // the returned product and page. Any other result makes the web view go back from the page
        // that triggered the login.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                shopJumpFinish = true;
                String product_id = data.getStringExtra("productId");
                String page = data.getStringExtra("page");
                currentUser = Application.getInstance().getCurrentUser();
                mainPresenter.getJumpUrl(product_id, page);
            } else {
                shopJumpFinish = false;
                mAgentWeb.back();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            // Clears the web cache and destroys the web view before the activity itself is torn
            // down.
            mAgentWeb.clearWebCache();
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example Back to step through web history. Only when it
        // does not consume the key does the activity's default handling run.
        return mAgentWeb.handleKeyEvent(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

}
