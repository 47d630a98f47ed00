/*
 * Robolectric tests that log a fresh user into the test backend, bind devices through ApiManager,
 * and drive the account, deposit, combo, recharge and wallet screens by tapping views and
 * following the intents each screen starts. Private helpers carry the flow: next idles the main
 * looper and takes the next started intent; start checks that intent's class and builds that
 * screen; row lays out a list so a position has a view; click taps and runs the frame. Backend
 * state is then read back through TestBackend to check which orders were or were not created.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.TestBackend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account page, deposits, combos, and the wallet screens of another version. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Set by each test that logs in, and used to look up that user's orders on the backend.
     */
    private User user;

    @Test
    public void accountPageOpensFromMeWithGridAndRows() throws Exception {
        user = TestBackend.loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3)); // 我的
        click(main.findViewById(R.id.ll_account));
        AccountActivity account = start(AccountActivity.class, main);
        RecyclerView grid = account.findViewById(R.id.account_recycler);
        // The grid holds six entries; position 5, the last, is the pay-password item.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("支付密码", text(row(grid, 5), R.id.tv_account_item));
        click(account.findViewById(R.id.rl_total_amount)); // no case
        assertNull(shadowOf(account).getNextStartedActivity());
        click(account.findViewById(R.id.ll_pay_deposit));
        // next consumes the deposit intent, so the following check sees only the combo screen's
        // intent.
        assertEquals(DepositDeviceActivity.class.getName(), next(account).getComponent().getClassName());
        click(account.findViewById(R.id.ll_buy_combo));
        assertEquals(ComboDeviceActivity.class.getName(), next(account).getComponent().getClassName());
    }

    @Test
    public void accountPageNeedsLogin() throws Exception {
        // Only the backend is started and nobody logs in, so the account row redirects to login,
        // with PersonFragment named as the source.
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3)); // 我的
        click(main.findViewById(R.id.ll_account));
        Intent login = next(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("PersonFragment", login.getStringExtra("sourceType"));
    }

    @Test
    public void checkPaidDepositThenRefundPage() throws Exception {
        user = TestBackend.loggedIn();
        String id = bind();
        // Marks the new device's deposit as paid on the backend, which places it on the first tab
        // (index 0) of the deposit screen.
        TestBackend.admin("deposit", id);
        DepositDeviceActivity devices = fromAccount(R.id.ll_pay_deposit, DepositDeviceActivity.class);
        RecyclerView list = page(devices, 0);
        // The list fills from a network answer on another thread, so the test waits instead of
        // reading it at once.
        TestBackend.await(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        assertEquals("已出租", text(row(list, 0), R.id.tv_deposit_state));
        click(row(list, 0));
        CheckDepositActivity check = start(CheckDepositActivity.class, devices);
        // 2000.00 is the deposit of the DTRO400 type that bind uses.
        assertEquals("2000.00", text(check.getWindow().getDecorView(), R.id.tv_deposit));
        click(check.findViewById(R.id.tv_deposit_refund));
        DepositRefundActivity refund = start(DepositRefundActivity.class, check);
        assertEquals("申请押金退还", text(refund.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void payDepositByAlipayWechatOrQuickPayStaysUnpaid() throws Exception {
        user = TestBackend.loggedIn();
        bind();
        DepositDeviceActivity devices = fromAccount(R.id.ll_pay_deposit, DepositDeviceActivity.class);
        // Switches to the second tab, which holds devices whose deposit is still due; the first
        // tab stays empty because nothing was paid.
        click(devices.findViewById(R.id.need_pay_deposit_radio));
        RecyclerView list = page(devices, 1);
        TestBackend.await(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        assertEquals(0, ((BaseQuickAdapter) page(devices, 0).getAdapter()).getData().size());
        click(row(list, 0));
        PayDepositActivity pay = start(PayDepositActivity.class, devices);
        assertEquals("2000.00", text(pay.getWindow().getDecorView(), R.id.tv_deposit));
        click(pay.findViewById(R.id.ll_deposit_combo));
        // Holding the monitor of the backend's Api class delays the Alipay order's answer until
        // after the WeChat radio is tapped; the test then waits for the failure toast.
        synchronized (Class.forName("backend.Api")) {  // WeChat picked before the Alipay order's answer
            click(pay.findViewById(R.id.tv_pay_deposit));
            click(pay.findViewById(R.id.radio_wechat));
        }
        TestBackend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(pay.findViewById(R.id.tv_pay_deposit));
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the answer came (nothing shows)
        click(pay.findViewById(R.id.radio_bank));
        click(pay.findViewById(R.id.tv_pay_deposit));
        // The quick-pay answer starts PayActivity; peek leaves the intent queued so start can take
        // it.
        TestBackend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertQuickPayForm(start(PayActivity.class, pay));
        // Orders come newest first as type/pay_type/status. All three are type 2, and the bank,
        // WeChat and Alipay attempts carry pay types 3, 1 and 2, all unpaid.
        assertEquals(Arrays.asList("2/3/unpaid", "2/1/unpaid", "2/2/unpaid"), TestBackend.orders(user.uid));
        // With the backend stopped, the tap gets the network-error toast; finally restarts the
        // backend so later tests in the same JVM find it running.
        TestBackend.stop();
        try {
            click(pay.findViewById(R.id.tv_pay_deposit));
            TestBackend.await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestBackend.start();
        }
    }

    @Test
    public void depositChecksAndRefusals() throws Exception {
        user = TestBackend.loggedIn();
        String id = bind();
        DepositDeviceActivity devices = fromAccount(R.id.ll_pay_deposit, DepositDeviceActivity.class);
        RecyclerView list = page(devices, 1);
        TestBackend.await(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        click(row(list, 0));
        PayDepositActivity pay = start(PayDepositActivity.class, devices);
        click(pay.findViewById(R.id.tv_pay_deposit)); // no deposit chosen
        assertEquals("请选择押金", ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.ll_deposit_combo));
        click(pay.findViewById(R.id.ll_deposit_combo)); // chosen, then unchosen
        click(pay.findViewById(R.id.tv_pay_deposit));
        // Choosing and then unchoosing leaves no deposit selected, so the second tap repeats the
        // same toast, making two in all, and no order is created.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(TestBackend.orders(user.uid).isEmpty());
        TestBackend.admin("deposit", id); // paid meanwhile (received by the staff)
        click(pay.findViewById(R.id.ll_deposit_combo));
        click(pay.findViewById(R.id.tv_pay_deposit));
        // Once the backend has the deposit as paid, paying again gets the already-paid toast and
        // still creates no order.
        TestBackend.await(() -> "押金已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestBackend.orders(user.uid).isEmpty());
    }

    @Test
    public void aDepositPageThatFailsToLoadOffersARetry() throws Exception {
        user = TestBackend.loggedIn();
        for (int i = 0; i < 20; i++) {  // a full page of deposits paid and one of deposits to pay: each footer asks for the next
            // Each pass binds two devices and marks only the first one's deposit paid, so each tab
            // ends up with 20 devices.
            TestBackend.admin("deposit", bind());
            bind();
        }
        DepositDeviceActivity devices = fromAccount(R.id.ll_pay_deposit, DepositDeviceActivity.class);
        for (int i = 0; i < 2; i++) {
            RecyclerView list = page(devices, i);
            TestBackend.await(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 20);
        }
        // Stopping the backend makes the next-page request fail. Position 20, just past the 20
        // rows, is the load-more footer, which then shows the retry text.
        TestBackend.stop();
        try {
            for (int i = 0; i < 2; i++) {
                RecyclerView list = page(devices, i);
                TestBackend.await(() -> "加载失败，点击重试".equals(((TextView) ServiceJobsTest.row(list, 20)).getText().toString()));
            }
        } finally {
            TestBackend.start();
        }
    }

    @Test
    public void viewBoughtCombosOfADevice() throws Exception {
        user = TestBackend.loggedIn();
        String id = bind();
        // Records a combo bought for the device on the backend; the detail screen below shows it
        // as the half-year plan at 150.00.
        TestBackend.admin("combo", id, "2");
        ComboDeviceActivity devices = fromAccount(R.id.ll_buy_combo, ComboDeviceActivity.class);
        RecyclerView list = devices.findViewById(R.id.combo_recycler);
        TestBackend.await(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        click(row(list, 0));
        BuyComboDetailActivity detail = start(BuyComboDetailActivity.class, devices);
        RecyclerView combos = detail.findViewById(R.id.combo_recycler);
        TestBackend.await(() -> combos.getAdapter().getItemCount() == 1);
        assertEquals("半年（180天）", text(row(combos, 0), R.id.tv_combo_name));
        assertEquals("¥150.00", text(row(combos, 0), R.id.tv_combo_money));
        // The test expects the validity period to begin with today's date as LocalDate prints it
        // (year-month-day).
        assertTrue(text(row(combos, 0), R.id.tv_combo_period).startsWith("有效期：" + java.time.LocalDate.now()));
    }

    @Test
    public void moreComboDevicesAfterAFailedPage() throws Exception {
        TestBackend.loggedIn();
        // Twenty bound devices fill the first page so the list asks for more; loadMoreFails is
        // handed that list, an empty DeviceListResult and the screen's success callback.
        for (int i = 0; i < 20; i++) DeviceJobsTest.bind("净水器" + i, "DTRO400");
        ComboDeviceActivity devices = Robolectric.buildActivity(ComboDeviceActivity.class).setup().get();
        ServiceJobsTest.loadMoreFails(devices, ServiceJobsTest.list(devices, R.id.combo_recycler, 20),
                new DeviceListResult(), devices::getDeviceListSucc);
    }

    @Test
    public void buyComboByAlipayWechatQuickPayOrPoints() throws Exception {
        user = TestBackend.loggedIn();
        String id = bind();
        // Opens the detail screen straight from an intent carrying the bound device's id, skipping
        // the account screens.
        BuyComboDetailActivity detail = Robolectric.buildActivity(BuyComboDetailActivity.class,
                new Intent().putExtra("device_id", id)).setup().get();
        click(detail.findViewById(R.id.rl_buy_combo));
        BuyComboActivity buy = start(BuyComboActivity.class, detail);
        RecyclerView grid = buy.findViewById(R.id.combo_recycler);
        // Three combos load; position 1, the second, costs 150.00 and is the one tapped below.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("¥150.00", text(row(grid, 1), R.id.tv_combo_money));
        click(buy.findViewById(R.id.checkbox_agree));
        click(row(grid, 1));
        synchronized (Class.forName("backend.Api")) {  // WeChat picked before the Alipay order's answer
            click(buy.findViewById(R.id.tv_pay));
            click(buy.findViewById(R.id.radio_wechat));
        }
        TestBackend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(buy.findViewById(R.id.tv_pay));
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the answer came (nothing shows)
        click(buy.findViewById(R.id.radio_bank));
        click(buy.findViewById(R.id.tv_pay));
        TestBackend.await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        assertQuickPayForm(start(PayActivity.class, buy));
        // Paying with points goes through a confirmation dialog showing the points needed and the
        // plan. A new user has 0 points, so confirming gets the insufficient-points toast.
        click(buy.findViewById(R.id.radio_integral));
        click(buy.findViewById(R.id.tv_pay));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("所需积分：16800", text(dialog, R.id.tv_integral));
        assertEquals("订单信息：租用半年，含上门安装和一次滤芯更换", text(dialog, R.id.tv_order_info));
        click(dialog.findViewById(R.id.tv_confirm));
        TestBackend.await(() -> "积分不足：可用积分0，需要16800".equals(ShadowToast.getTextOfLatestToast()));
        // Same pay-type order as for deposits but with type 1; the points attempt adds no order.
        assertEquals(Arrays.asList("1/3/unpaid", "1/1/unpaid", "1/2/unpaid"), TestBackend.orders(user.uid));
    }

    @Test
    public void buyComboChecksAndLeaseProtocol() throws Exception {
        user = TestBackend.loggedIn();
        BuyComboActivity buy = Robolectric.buildActivity(BuyComboActivity.class,
                new Intent().putExtra("device_id", bind())).setup().get();
        RecyclerView grid = buy.findViewById(R.id.combo_recycler);
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 3);
        click(buy.findViewById(R.id.tv_pay)); // the agreement is checked first
        assertEquals("请先阅读并同意租赁协议", ShadowToast.getTextOfLatestToast());
        click(buy.findViewById(R.id.checkbox_agree));
        click(buy.findViewById(R.id.tv_pay));
        // Once the agreement is ticked, the missing combo is reported next, and no order is
        // created.
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.orders(user.uid).isEmpty());
        click(buy.findViewById(R.id.ll_lease_protocol));
        Intent web = next(buy);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("lease_protocol", web.getStringExtra("type"));
    }

    @Test
    public void rechargeReturnsOkWithTheChosenWay() {
        // Needs neither a login nor the backend.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals("充值", text(recharge.getWindow().getDecorView(), R.id.tv_title));
        RadioButton alipay = recharge.findViewById(R.id.radio_alipay), wechat = recharge.findViewById(R.id.radio_wechat);
        click(wechat);
        // The two radios exclude each other: ticking WeChat clears Alipay.
        assertTrue(wechat.isChecked() && !alipay.isChecked());
        click(recharge.findViewById(R.id.tv_confirm_pay));
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        // Confirming returns RESULT_OK to the caller and finishes the screen.
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void walletBillAndSpendingDetailShowTheirTitles() {
        WalletDetailActivity wallet = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        assertEquals("钱包明细", text(wallet.getWindow().getDecorView(), R.id.tv_title));
        assertNull(((RecyclerView) wallet.findViewById(R.id.detail_recycler)).getAdapter()); // initAdapter is never called
        ConsumeDetailActivity consume = Robolectric.buildActivity(ConsumeDetailActivity.class).setup().get();
        assertEquals("消费明细", text(consume.getWindow().getDecorView(), R.id.tv_title));
    }

    private static void assertQuickPayForm(PayActivity payPage) {
        WebView web = payPage.findViewById(R.id.web_view);
        // The quick-pay page is loaded as HTML data, so the test checks the last
        // loadDataWithBaseURL for the form's opening tag.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<form id=\"quick_pay\""));
        assertEquals("快捷支付", text(payPage.getWindow().getDecorView(), R.id.tv_title));
    }

    /** A new DT-RO400 (deposit 2000.00) bound to the user; answers its device_id. */
    private static String bind() {
        ApiManager api = ApiManager.getInstance();
        // A fixed six-hex-digit prefix plus the low 24 bits of nanoTime: a nanoTime ending in
        // 0x12AB3F gives A0B1C212AB3F, so repeated binds usually get different addresses.
        String mac = String.format("A0B1C2%06X", (int) (System.nanoTime() & 0xFFFFFF));
        // errcode 0 is the success code the test requires.
        assertEquals(0, api.bindingDevice(mac, "", "DTRO400", "北京市", "北京市", "东城区").blockingFirst().errcode);
        // Takes the first device of list page 1. Callers mark this id as paid, so it has to be the
        // device just bound.
        return api.getDeviceList("1").blockingFirst().data.get(0).device_id;
    }

    private static <T extends Activity> T fromAccount(int row, Class<T> screen) {
        // Builds the account screen directly, so the caller must already have logged in.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        click(account.findViewById(row));
        return start(screen, account);
    }

    private static RecyclerView page(DepositDeviceActivity devices, int index) {
        ViewPager pager = devices.findViewById(R.id.view_pager);
        // Reads the RecyclerView from the view of the fragment at that tab index: tab 0 holds paid
        // deposits and tab 1 those still due.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.deposit_recycler);
    }

    private static Intent next(Activity from) {
        // Idles the looper first so a tap's queued work, such as a startActivity, has run;
        // getNextStartedActivity then removes the intent it returns.
        shadowOf(getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> screen, Activity from) {
        Intent intent = next(from);
        // Clears any further queued intents, so a later next sees only intents started after this
        // point.
        shadowOf(from).clearNextStartedActivities();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The new screen gets the same intent, extras included.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1080x1920 measure and layout makes the list bind its rows;
        // findViewHolderForAdapterPosition finds only rows laid out within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap; ButterKnife takes one tap a frame, so the frame is run after it. */
    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        // Searches the whole subtree under parent, so either a row view or a window's decor view
        // can be passed.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
