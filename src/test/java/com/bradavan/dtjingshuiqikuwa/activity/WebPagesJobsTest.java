/*
 * Checks that the shop menus, MyShopActivity and ShopOrderActivity, turn each tapped row into a
 * ShopWebViewActivity start with the right type and a page keyed by the user's token. It also
 * checks that overlapping taps, a screen left before its answer and a network failure are handled,
 * and that the web screens load their pages and route their links. tab() and tapRow() wrap the
 * common steps: build MainActivity on one tab, tap a row, wait for the backend round trip, then
 * take the matching start with ShopJobsTest.next. Starts queue up on each activity's shadow, so
 * tests clear or drain that queue before reading the intent they expect.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.db.User;

import backend.TestBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.bradavan.dtjingshuiqikuwa.common.Constants.BASE_URL;
import static com.bradavan.dtjingshuiqikuwa.fragment.InfoJobsTest.web;
import static com.bradavan.dtjingshuiqikuwa.fragment.ShopJobsTest.js;
import static com.bradavan.dtjingshuiqikuwa.fragment.ShopJobsTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My shop pages and shop orders (ShopWebViewActivity), ad pages (WebActivity) and WebViewActivity's pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest {

    private static MainActivity tab(int i) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(i).performClick();
        shadowOf(getMainLooper()).idle();
        // Setting up the tab may start screens of its own. Clearing them means later next() calls
        // see only what the test's own taps start.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Row p: shop/login_shop's url of its kind opens. */
    private static void tapRow(Activity screen, RecyclerView list, int p, int type, String page, User user) {
        // RecyclerView binds only rows that are laid out, so without scrolling and idling the
        // looper, findViewHolderForAdapterPosition returns null for far rows.
        list.scrollToPosition(p);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(p).itemView.performClick();
        // The start follows a backend answer, so the test waits until one is queued; peek leaves
        // it in place for next() to read.
        TestBackend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent open = next(screen, ShopWebViewActivity.class);
        assertEquals(type, open.getIntExtra("shop_type", -1));
        // The page must carry the logged-in user's token as its key. For example, type 7 with page
        // member/distribute expects BASE_URL + "shop/member/distribute.html?key=" + token.
        assertEquals(BASE_URL + "shop/" + page + ".html?key=" + user.token, open.getStringExtra("shop_url"));
    }

    @Test
    public void myShopRowsOpenTheirPages() throws Exception {
        User user = TestBackend.loggedIn();
        MainActivity main = tab(3);
        main.findViewById(R.id.ll_shop).performClick();
        MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class, next(main, MyShopActivity.class)).setup().get();
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        // There are 14 rows: row 0 opens ShopOrderActivity directly, and rows 1 to 13 open pages.
        assertEquals(14, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        next(shop, ShopOrderActivity.class);
        String[] pages = {"distribute", "qrcode", "point", "voucher", "address", "wallet", "coupon", "support", "history",
                "favority", "activity", "prepare", "refund"};
        // Row p gets type p + 6 and page pages[p - 1]. For p = 12 that is type 18 and
        // order/prepare; every other row opens a member/ page.
        for (int p = 1; p < 14; p++) tapRow(shop, list, p, p + 6, (p == 12 ? "order/" : "member/") + pages[p - 1], user);  // 预约订单 is an order page
    }

    @Test
    public void shopOrdersByStatusOpenTheirPages() throws Exception {
        User user = TestBackend.loggedIn();
        ShopOrderActivity orders = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.order_recycler);
        assertEquals(6, list.getAdapter().getItemCount());
        String[] pages = {"all", "nopayed", "noship", "noreceived", "nodiscuss", "isrefund"};
        // Row 0, all orders, has type 6, and each other row has type p. For example, row 1 gives
        // type 1 and order/nopayed.
        for (int p = 0; p < 6; p++) tapRow(orders, list, p, p == 0 ? 6 : p, "order/" + pages[p], user);
    }

    /** The row list of a shop menu, MyShopActivity or ShopOrderActivity. */
    private static RecyclerView rows(Activity menu) {
        return menu.findViewById(menu instanceof MyShopActivity ? R.id.recyclerView : R.id.order_recycler);
    }

    @Test
    public void shopMenusOpenEachTappedRowAndNothingOnceLeft() throws Exception {
        TestBackend.loggedIn();
        Object backend = Class.forName("backend.Api");  // while held, the stand-in answers nothing
        for (Class<? extends Activity> screen : Arrays.asList(MyShopActivity.class, ShopOrderActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity menu = controller.get();
            synchronized (backend) {  // a second row tapped before the first answer
                rows(menu).findViewHolderForAdapterPosition(1).itemView.performClick();
                rows(menu).findViewHolderForAdapterPosition(2).itemView.performClick();
            }
            List<Integer> types = new ArrayList<>();
            // Each start is taken from the queue as it arrives until both rows have opened. The
            // answers may come in either order, hence the sort before comparing.
            TestBackend.await(() -> {
                Intent open = shadowOf(menu).getNextStartedActivity();
                if (open != null) types.add(open.getIntExtra("shop_type", -1));
                return types.size() == 2;
            });
            Collections.sort(types);
            // Rows 1 and 2 give types 7 and 8 on MyShopActivity (p + 6) and types 1 and 2 on
            // ShopOrderActivity.
            assertEquals(menu instanceof MyShopActivity ? Arrays.asList(7, 8) : Arrays.asList(1, 2), types);
            synchronized (backend) {  // a row tapped, then the screen left before the answer
                rows(menu).findViewHolderForAdapterPosition(3).itemView.performClick();
                controller.pause().stop().destroy();
            }
            // The answer for row 3 can arrive only after the screen is destroyed. Sleeping and
            // then idling the main looper lets it be delivered, so a null here means the destroyed
            // screen started nothing.
            Thread.sleep(1000);
            shadowOf(getMainLooper()).idle();
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
    }

    @Test
    public void shopMenusTellANetworkFailure() throws Exception {
        TestBackend.loggedIn();
        // Both menus are built while TestBackend runs, so only the row taps meet the stopped
        // backend.
        List<Activity> menus = Arrays.asList(Robolectric.buildActivity(MyShopActivity.class).setup().get(),
                Robolectric.buildActivity(ShopOrderActivity.class).setup().get());
        TestBackend.stop();
        try {
            for (Activity menu : menus) {
                // Resetting before each tap keeps the first menu's toast from satisfying the
                // second menu's wait.
                ShadowToast.reset();
                rows(menu).findViewHolderForAdapterPosition(1).itemView.performClick();
                TestBackend.await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
                assertNull(shadowOf(menu).getNextStartedActivity());
            }
        } finally {
            TestBackend.start();
        }
    }

    @Test
    public void shopPageCallsQqAndShares() throws Exception {
        User user = TestBackend.loggedIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopWebViewActivity.class)
                .putExtra("shop_type", 14).putExtra("shop_url", BASE_URL + "shop/member/support.html?key=" + user.token);
        ShopWebViewActivity page = Robolectric.buildActivity(ShopWebViewActivity.class, open).setup().get();
        WebView web = web(page.findViewById(R.id.ll_parent));
        // The page is driven by the extras alone, and shop_url is loaded exactly as given.
        assertEquals(open.getStringExtra("shop_url"), shadowOf(web).getLastLoadedUrl());
        shadowOf(page).clearNextStartedActivities();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234");  // the dialer, no permission asked
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:4008001234", call.getAction() + " " + call.getDataString());
        assertNull(shadowOf(page).getLastRequestedPermission());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/a.html");  // a foreign link
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/a.html", view.getAction() + " " + view.getDataString());
        // A link outside BASE_URL goes to another app through ACTION_VIEW and leaves the WebView
        // on its current page, while a BASE_URL link loads in place.
        assertEquals(open.getStringExtra("shop_url"), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BASE_URL + "shop/member/point.html");
        assertEquals(BASE_URL + "shop/member/point.html", shadowOf(web).getLastLoadedUrl());

        // A chat link with no app here to receive it ends in an install-prompt toast and starts
        // nothing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqwpa://im/chat?chat_type=wpa&uin=800001234");
        TestBackend.await(() -> "请先安装QQ客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
        js(web, "shareProductDetail", "PP棉替换滤芯", BASE_URL + "uploads/product1.png", BASE_URL + "shop/product.html?product_id=1");
        TestBackend.await(() -> shadowOf(page).peekNextStartedActivity() != null);  // once the picture is saved
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title and the product link on two lines. The picture goes as
        // EXTRA_STREAM rather than in the text, unlike ShopXActivity's share, which puts the
        // picture address in the text.
        assertEquals("PP棉替换滤芯\n" + BASE_URL + "shop/product.html?product_id=1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));  // the saved picture
    }

    @Test
    public void theDeviceBannerOpensItsAdPage() throws Exception {
        TestBackend.start();
        MainActivity main = tab(2);
        // The banner container holds its ViewPager as its first child. Pages appear only after the
        // banner data is answered, hence the wait.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        TestBackend.await(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent ad = next(main, WebActivity.class);
        // The ad's target travels as image_url, and WebActivity loads exactly that address.
        assertEquals(BASE_URL + "shop/product.html?product_id=1", ad.getStringExtra("image_url"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, ad).setup().get();
        assertEquals(ad.getStringExtra("image_url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void agreementHelpAboutAndLeasePagesLoad() throws Exception {
        TestBackend.start();
        MainActivity main = tab(3);
        int[] rows = {R.id.ll_user_protocol, R.id.ll_common_problem, R.id.ll_about_us, 0};  // lease: BuyComboActivity (AccountJobsTest)
        String[] types = {"clause", "help", "introduce", "lease_protocol"}, titles = {"用户协议", "常见问题", "关于我们", "租赁协议"};
        for (int i = 0; i < 4; i++) {
            // The lease agreement has no row on this screen, so its intent is built by hand; for
            // the other three, the intent the row itself starts replaces it.
            Intent open = new Intent(main, WebViewActivity.class).putExtra("type", types[i]);
            if (rows[i] != 0) {
                main.findViewById(rows[i]).performClick();
                open = next(main, WebViewActivity.class);
            }
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            // Each type maps to BASE_URL + "page/" + type + ".html" with its own title. For
            // example, clause gives page/clause.html titled 用户协议.
            assertEquals(BASE_URL + "page/" + types[i] + ".html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
