/*
 * Shows a mobile shop inside an X5 web view, getting the shop's home URL from a presenter and
 * saving it in preferences so that the next view setup can load it at once. Each resume and each
 * pull-to-refresh asks the presenter for the URL again, with the current user's uid and token or
 * with nulls, and the success callback loads and stores it. The web view client watches page
 * starts: a member page opened while signed out starts login for a result, and that reply leads to
 * a jump URL request. Pages other than the home and activity pages open in a separate activity,
 * and a logout broadcast clears cookies and asks for the URL again without credentials.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.activity.LoginActivity;
import com.bradavan.dtjingshuiqikuwa.activity.ShopXActivity;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.contract.MainContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.MainPresenter;
import com.bradavan.dtjingshuiqikuwa.result.ShopJumpResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PreferencesUtils;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.bradavan.dtjingshuiqikuwa.util.Utils;
import com.bradavan.dtjingshuiqikuwa.view.CustomSwipeLayout;
import com.bradavan.dtjingshuiqikuwa.view.X5WebView;
import com.bradavan.dtlib.bar.ImmersionBar;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shop Fragment
 */

public class ShopFragment extends BaseFragment implements MainContact.View {
    private static final String TAG = "ShopFragment";
    /**
     * Request code passed to startActivityForResult in onPageStarted and matched in
     * onActivityResult to pick out the login reply.
     */
    private final int REQUEST_LOGIN = 0x0001;
    /**
     * Only broadcasts with exactly this action reach the logout receiver.
     */
    private final String LOGOUT_BROADCAST = "com.bradavan.dtjingshuiqikuwa.logout";
    private boolean shopJumpFinish = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    X5WebView webView;
    @BindView(R.id.swipe_layout)
    CustomSwipeLayout swipeLayout;

    private Activity mActivity;
    private User currentUser;
    private MainPresenter mainPresenter;
    /**
     * Last home URL read from the "cacheUrl" preference during view setup.
     */
    private String cacheUrl;

    private LogoutBroadcastReceiver broadcastReceiver;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for registering receivers, reading preferences and building intents; the cast
        // throws ClassCastException if the host is not an Activity.
        mActivity = (Activity) context;
    }

    /**
     * The argument bundle is empty, so the fragment is built without parameters.
     */
    public static ShopFragment newInstance() {

        Bundle args = new Bundle();

        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_shop;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }

    @Override
    protected void initView() {

        // The client is set before the first loadUrl so that the cached page's start also passes
        // through onPageStarted.
        webView.setWebViewClient(x5WebViewClient);

        cacheUrl = PreferencesUtils.getString(mActivity, "cacheUrl");
        // With no cached URL, nothing is preloaded and the view stays blank until getShopUrlSucc
        // loads a fresh URL.
        if (!StringUtils.isEmpty(cacheUrl)) {
            Log.d(TAG, "cacheUrl: " + cacheUrl);
            webView.loadUrl(cacheUrl);

        }

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // With no network no request is made and no callback would stop the spinner, so it is
        // stopped here; otherwise getShopUrlSucc or getShopUrlFail stops it.
        swipeLayout.setOnRefreshListener(() -> {
            if (!Utils.isNetworkAvailable(mActivity)) {
                swipeLayout.setRefreshing(false);
            } else {
                getShopUrl();
            }
        });

        // The matching unregister happens in onDestroy.
        registerBroadcast();
    }

    private void registerBroadcast() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new LogoutBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGOUT_BROADCAST);

        mActivity.registerReceiver(broadcastReceiver, filter);
    }

    private void unregisterBroadcast() {
        // Skips the call if initView never created the receiver.
        if (broadcastReceiver != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is refreshed on every resume, and each resume requests the shop URL again. The
        // presenter is made once, so a jump URL asked for in onActivityResult is not dropped here.
        currentUser = Application.getInstance().getCurrentUser();
        Log.d(TAG, "currentUser: " + (currentUser == null));
        // getShopUrl needs a non-null presenter, so it has to exist before the call below.
        if (mainPresenter == null) mainPresenter = new MainPresenter(this);

        getShopUrl();

    }

    private void getShopUrl() {

        // A signed-in user always asks with uid and token, also after a login from the shop.
        if (currentUser != null) {
            Log.d(TAG, "uid: " + currentUser.uid);
            mainPresenter.getShopUrl(currentUser.uid, currentUser.token);
        } else {
            mainPresenter.getShopUrl(null, null);
        }
    }

    private void showWebView(String url) {


        webView.loadUrl(url);


    }

    @Override
    public void getShopUrlSucc(ShopUrlResult shopUrlResult) {
        swipeLayout.setRefreshing(false);
        // An errcode of 0 means success; any other code shows errmsg and leaves the current page
        // in place.
        if (shopUrlResult.errcode == 0) {
            ShopUrlResult.ShopData shopData = shopUrlResult.data;
            ShopUrlResult.UrlData urlData = shopData.url;
            // For a home URL ending in index.html, onPageStarted keeps pull-to-refresh enabled and
            // the page stays in this fragment.
            showWebView(urlData.home);

            // Saved for the preload in the next initView.
            PreferencesUtils.putString(mActivity, "cacheUrl", urlData.home);
        } else {
            MyToast.showToast(shopUrlResult.errmsg);
        }


    }

    @Override
    public void getShopUrlFail(String error) {
        // A failure only stops the spinner and is logged; the user sees no message.
        swipeLayout.setRefreshing(false);
        Log.d(TAG, "getShopUrlFail: " + error);
    }


    @Override
    public void getJumpUrlSucc(ShopJumpResult shopJumpResult) {


        if (shopJumpResult.errcode == 0) {
            // This load passes through onPageStarted, which now finds currentUser set by
            // onActivityResult, so the login branch does not fire again.
            webView.loadUrl(shopJumpResult.data.url);

        } else {
            MyToast.showToast(shopJumpResult.errmsg);
        }

    }

    @Override
    public void getJumpUrlFail(String error) {
        Log.d(TAG, "getJumpUrlFail: " + error);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "requestCode: " + requestCode + "  resultCode: " + resultCode);

        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                // The page the login came from is reached through the jump URL.
                shopJumpFinish = true;
                // On RESULT_OK the data intent is expected to carry the extras that onPageStarted
                // put on the login intent.
                String product_id = data.getStringExtra("productId");
                String page = data.getStringExtra("page");
                // The user is reloaded before the jump so that onPageStarted sees the signed-in
                // state.
                currentUser = Application.getInstance().getCurrentUser();
                mainPresenter.getJumpUrl(product_id, page);
            } else {
                shopJumpFinish = false;
                // Login was cancelled or failed, so the view steps back from the member page if it
                // has history.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }
    }

    private void clearCache() {

        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance was
        // called first; the sync after removal writes the cleared cookies to storage.
        CookieSyncManager.createInstance(mActivity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


    private WebViewClient x5WebViewClient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every link loads in this same view, and returning true tells the view that the app
            // has handled it.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.d(TAG, "onPageStarted url===" + url);

            // Not logged in: open the login screen, passing on the product and page to return to
            if (currentUser == null && url.contains("/tmpl/member/outside.html")) {
                // These defaults are sent when the URL lacks the parameter; for example,
                // outside.html?product_id=12&page=cart gives productId "12" and page "cart".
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

                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("sourceType", "ShopUrl");
                intent.putExtra("productId", productId);
                intent.putExtra("page", page);
                startActivityForResult(intent, REQUEST_LOGIN);
            }

            // A URL containing either marker keeps refresh on; any other URL, including the
            // outside login page, also opens ShopXActivity with the URL and turns refresh off.
            if (url.contains("index.html") || url.contains("activity-active_url.html")) {
                swipeLayout.setEnabled(true);
            } else {
                Intent intent = new Intent(mActivity, ShopXActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

                swipeLayout.setEnabled(false);
            }

        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished url===" + url);

        }
    };

    @Override
    public void onDestroy() {

        if (webView != null) {
            // The web view is released before the base class is destroyed.
            webView.destroy();
        }

        unregisterBroadcast();

        if (mainPresenter != null) {
            // The presenter is null here if onResume never ran, and then there is nothing to
            // dispose.
            mainPresenter.dispose();
        }
        super.onDestroy();
    }

    /**
     * Cookies are cleared first so that the next shop page loads without the old session, and then
     * the URL is requested with null credentials; currentUser keeps its value until the next
     * onResume.
     */
    private class LogoutBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "action: " + intent.getAction());
            clearCache();
            mainPresenter.getShopUrl(null, null);
        }
    }
}
