/*
 * Tests the shop screens: MainActivity's shop tab, ShopXActivity and ShopActivity. It covers their
 * link routing, going back in the page history, logging in from a shop page and the page that
 * loads after, payment calls through the page's JavaScript bridge, and product sharing. Other test
 * classes share the helpers. web() reaches the system WebView under the X5 view, js() calls a
 * bridge method as the page would, shopX() opens a page, and next() drains an activity's started
 * intents up to a given screen. The activities are built separately, so a login's result reaches
 * its caller only through receiveResult.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.activity.LoginActivity;
import com.bradavan.dtjingshuiqikuwa.activity.MainActivity;
import com.bradavan.dtjingshuiqikuwa.activity.ShopActivity;
import com.bradavan.dtjingshuiqikuwa.activity.ShopXActivity;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.util.PreferencesUtils;
import com.bradavan.dtjingshuiqikuwa.view.X5WebView;
import com.google.gson.Gson;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static com.bradavan.dtjingshuiqikuwa.common.Constants.BASE_URL;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The 商城 tab, a shop page in ShopXActivity, logging in from the shop, paying, sharing a product. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * The product page address without its id; for example, PRODUCT + 1 ends in product_id=1.
     */
    private static final String PRODUCT = BASE_URL + "shop/product.html?product_id=";

    /** The system WebView under the X5 view (no X5 core here). */
    static WebView web(Activity a) {
        // getView returns the view underneath, and the cast succeeds only when that view is a
        // system WebView.
        return (WebView) ((X5WebView) a.findViewById(R.id.webView)).getView();
    }

    /** The page calls DTCJSObject.name(args). */
    public static void js(WebView w, String name, Object... args) throws Exception {
        // The bridge is the object the page's WebView registered under DTCJSObject with
        // addJavascriptInterface.
        Object bridge = shadowOf(w).getJavascriptInterface("DTCJSObject");
        // Every public method with that name is invoked with the same arguments, so each of them
        // must accept these arguments. setAccessible allows the call when the bridge class itself
        // is not public.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    static ShopXActivity shopX(String url) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopXActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(ShopXActivity.class, open).setup().get();
    }

    /** The next start of that screen (others may have been started too). */
    public static Intent next(Activity a, Class<?> screen) {
        // Each intent read is removed from the queue, including the skipped ones, so a later call
        // looks only at later starts. Implicit intents without a component are passed over.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        // Reached when the queue runs out before a start of that screen.
        throw new AssertionError(screen + " not started");
    }

    @Test
    public void browseTheShopAnonymousThenLoggedIn() throws Exception {
        TestBackend.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        WebView web = web(main);
        // The shop page loads after the tab is set up, so the test waits until a URL has been
        // loaded.
        TestBackend.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(BASE_URL + "shop/index.html", shadowOf(web).getLastLoadedUrl());
        // The loaded URL is also kept in preferences under cacheUrl.
        assertEquals(shadowOf(web).getLastLoadedUrl(), PreferencesUtils.getString(main, "cacheUrl"));
        shadowOf(main).clearNextStartedActivities();
        // Starting the shop home itself stays in the tab, while a product page starts
        // ShopXActivity with its URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, BASE_URL + "shop/index.html", null);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(web).getWebViewClient().onPageStarted(web, PRODUCT + 1, null);
        assertEquals(PRODUCT + 1, next(main, ShopXActivity.class).getStringExtra("url"));

        User user = TestBackend.loggedIn();
        // Pausing and resuming makes the tab reload its home with the new user's token as key.
        controller.pause().resume();
        TestBackend.await(() -> shadowOf(web).getLastLoadedUrl().equals(BASE_URL + "shop/index.html?key=" + user.token));
    }

    @Test
    public void aShopPageGoesBackInItsHistoryAndClosesFromTheBridge() throws Exception {
        TestBackend.start();
        ShopXActivity shop = shopX(PRODUCT + 1);
        WebView web = web(shop);
        assertEquals(PRODUCT + 1, shadowOf(web).getLastLoadedUrl());
        // The shadow's back history is built by hand with pushEntryToHistory, so the back key has
        // a previous entry to return to.
        shadowOf(web).pushEntryToHistory(PRODUCT + 1);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PRODUCT + 2);
        assertEquals(PRODUCT + 2, shadowOf(web).getLastLoadedUrl());
        shadowOf(shop).clearNextStartedActivities();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/a.html");  // not with the bridge
        assertEquals(PRODUCT + 2, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://example.com/a.html", shadowOf(shop).getNextStartedActivity().getDataString());
        shadowOf(web).pushEntryToHistory(PRODUCT + 2);
        // With a previous entry, back returns to product 1 inside the page and keeps the screen
        // open; the screen closes only through the bridge's finishActivity.
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PRODUCT + 1, web.getUrl());
        assertFalse(shop.isFinishing());
        js(web, "finishActivity");
        assertTrue(shop.isFinishing());
    }

    @Test
    public void shopActivityLoadsItsOwnPagesButHandsForeignLinksOn() throws Exception {
        TestBackend.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("url", PRODUCT + 1);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, open).setup().get();
        WebView web = InfoJobsTest.web(((ViewGroup) shop.findViewById(R.id.ll_parent)).getChildAt(1));  // after the layout's X5 view
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PRODUCT + 2);
        assertEquals(PRODUCT + 2, shadowOf(web).getLastLoadedUrl());
        shadowOf(shop).clearNextStartedActivities();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/a.html");
        assertEquals(PRODUCT + 2, shadowOf(web).getLastLoadedUrl());  // not in the WebView that holds DTCJSObject
        Intent view = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/a.html", view.getAction() + " " + view.getDataString());
    }

    @Test
    public void logInFromTheShopThenTheJumpPageLoads() throws Exception {
        // A new phone number is registered first, so the login below uses an account that exists.
        String phone = TestBackend.newPhone();
        TestBackend.start();
        TestBackend.register(phone, "secret1");
        ShopXActivity shop = shopX(PRODUCT + 2);
        WebView web = web(shop);
        // An outside.html link with product_id=2 and page=buy is taken over: it starts
        // LoginActivity carrying sourceType ShopUrl and those two values.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BASE_URL + "tmpl/member/outside.html?product_id=2&page=buy");
        Intent open = next(shop, LoginActivity.class);
        assertEquals("ShopUrl/2/buy", open.getStringExtra("sourceType") + "/" + open.getStringExtra("productId") + "/" + open.getStringExtra("page"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        TestBackend.await(login::isFinishing);
        // The login's result intent is delivered to the shop by hand. The shop then loads buy.html
        // for product 2 with the new user's token as key.
        shadowOf(shop).receiveResult(open, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        String jump = BASE_URL + "shop/buy.html?product_id=2&key=" + Application.getInstance().getCurrentUser().token;
        TestBackend.await(() -> jump.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void aCancelledLoginGoesBackInTheShopTab() throws Exception {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = web(main);
        TestBackend.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // This outside.html has no product_id, so the login it starts gets productId "0".
        String outside = BASE_URL + "tmpl/member/outside.html?page=index";
        shadowOf(web).pushEntryToHistory(BASE_URL + "shop/index.html");
        shadowOf(web).pushEntryToHistory(outside);
        shadowOf(main).clearNextStartedActivities();
        shadowOf(web).getWebViewClient().onPageStarted(web, outside, null);
        Intent login = next(main, LoginActivity.class);
        assertEquals("0/index", login.getStringExtra("productId") + "/" + login.getStringExtra("page"));
        // A cancelled login makes the tab go back one entry, from outside.html to the shop home
        // pushed before it.
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(BASE_URL + "shop/index.html", web.getUrl());
    }

    @Test
    public void logInFromTheShopTabThenItsHomeKnowsTheUser() throws Exception {
        TestBackend.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        WebView web = web(main);
        TestBackend.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        shadowOf(main).clearNextStartedActivities();
        shadowOf(web).getWebViewClient().onPageStarted(web, BASE_URL + "tmpl/member/outside.html?product_id=2&page=buy", null);
        Intent login = next(main, LoginActivity.class);
        User user = TestBackend.loggedIn();
        // Pausing first means the result arrives while the tab is paused. The buy page loads at
        // once, and the home reload with the key follows only on resume, so the two waits must run
        // in this order.
        controller.pause();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("productId", "2").putExtra("page", "buy"));
        String jump = BASE_URL + "shop/buy.html?product_id=2&key=" + user.token;
        TestBackend.await(() -> jump.equals(shadowOf(web).getLastLoadedUrl()));
        controller.resume();
        TestBackend.await(() -> shadowOf(web).getLastLoadedUrl().equals(BASE_URL + "shop/index.html?key=" + user.token));
    }

    @Test
    public void payAShopOrderStaysUnpaid() throws Exception {
        User user = TestBackend.loggedIn();
        String buy = BASE_URL + "shop/buy.html?product_id=1&key=" + user.token, html;
        // The order page is fetched over HTTP from TestBackend to get the strings its pay buttons
        // would pass.
        try (InputStream in = new URL(buy).openStream()) {  // the shop's order page, with what its buttons pass
            html = new String(in.readAllBytes(), "UTF-8");
        }
        // Captures the two JavaScript string literals assigned to ali and wx, the second allowing
        // escaped characters. Gson then reads each literal as a JSON string, which undoes the
        // escapes.
        Matcher order = Pattern.compile("var ali=(\"[^\"]*\");var wx=(\"(?:[^\"\\\\]|\\\\.)*\");").matcher(html);
        assertTrue(order.find());
        ShopXActivity shop = shopX(buy);
        js(web(shop), "alipay", new Gson().fromJson(order.group(1), String.class));
        // The alipay call ends in the failure toast.
        TestBackend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        js(web(shop), "wechatPay", new Gson().fromJson(order.group(2), String.class));
        Thread.sleep(1000);  // sent on its own thread; without WeChat nothing answers and nothing shows
        shadowOf(getMainLooper()).idle();
        // The wechatPay call shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
        // The user's orders print as a single entry, shop/<digits>/unpaid, so neither call marked
        // the order paid.
        assertTrue(TestBackend.orders(user.uid).toString().matches("\\[shop/\\d*/unpaid]"));  // the one order stays unpaid
    }

    @Test
    public void shareAShopProduct() throws Exception {
        TestBackend.start();
        ShopXActivity shop = shopX(PRODUCT + 3);
        js(web(shop), "shareProductDetail", "RO反渗透膜", BASE_URL + "uploads/product3.png", PRODUCT + 3);
        // The chooser is already queued right after the call, with no wait. Its text has three
        // lines: title, product link and picture address.
        Intent send = shadowOf(shop).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("RO反渗透膜\n" + PRODUCT + 3 + "\n" + BASE_URL + "uploads/product3.png",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
