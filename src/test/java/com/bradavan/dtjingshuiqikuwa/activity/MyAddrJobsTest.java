/*
 * Tests the shipping address list and its add/edit form: paging, adding, editing, deleting, field
 * checks and network failures. Helpers tap, type, text and pick come from PersonInfoJobsTest, list
 * and loadMoreFails from ServiceJobsTest, and the @Before reuses PersonInfoJobsTest's reset.
 * Addresses are seeded through ApiManager with blockingFirst so they exist on the backend before
 * the list loads. After a form finishes, the test pauses and resumes the list's controller and
 * waits for the reloaded rows.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.MyAddrAdapter;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.UserAddrResult;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.bradavan.dtjingshuiqikuwa.activity.PersonInfoJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses (MyAddrActivity, started by its declared name) and AddrManageActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyAddrJobsTest {

    @Before
    public void noScreenLeftOver() {
        new PersonInfoJobsTest().noScreenLeftOver();
    }

    /**
     * The intent names the activity by a class-name string rather than a class literal; setup runs
     * through resume, which starts the first load.
     */
    private static ActivityController<MyAddrActivity> list() {
        return Robolectric.buildActivity(MyAddrActivity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.bradavan.dtjingshuiqikuwa.activity.MyAddrActivity")).setup();
    }

    private static List<UserAddrResult.UserAddrData> rows(Activity a) {
        // Reads the adapter's data list, so counts cover every loaded row, not only the rows laid
        // out on screen.
        return ((MyAddrAdapter) a.<RecyclerView>findViewById(R.id.addr_recycler).getAdapter()).getData();
    }

    /** Scrolls to a list row (or the footer after the rows) and taps one of its buttons. */
    private static void tapRow(Activity a, int position, int button) {
        RecyclerView rv = a.findViewById(R.id.addr_recycler);
        // Scrolling, then idling the looper 100 ms, lets the RecyclerView lay out the row so a
        // view holder exists for it.
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // A button of 0 only scrolls; scrolling to the position just past the last row shows the
        // footer, which asks for the next page.
        if (button != 0) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static AddrManageActivity form(Intent intent) {
        return Robolectric.buildActivity(AddrManageActivity.class, intent).setup().get();
    }

    @Test
    public void manageShippingAddresses() throws Exception {
        TestBackend.loggedIn();
        // Twenty seeded addresses, exactly one page, so the list holds 20 rows before anything
        // loads more.
        for (int i = 1; i <= 20; i++) {
            ApiManager.getInstance().addUserAddr("北京市", "110000", "北京市", "110100", "东城区", "110101",
                    "旧街" + i + "号", "老王", "13800000000", "100000").blockingFirst();
        }
        ActivityController<MyAddrActivity> c = list();
        MyAddrActivity list = c.get();
        TestBackend.await(() -> rows(list).size() == 20);

        tap(list, R.id.ll_add_addr);
        AddrManageActivity add = form(shadowOf(list).getNextStartedActivity());
        type(add, R.id.et_contact_name, "张三");
        type(add, R.id.et_mobile, "13912345678");
        type(add, R.id.et_address, "西湖路1号");
        type(add, R.id.et_post_code, "310000");
        tap(add, R.id.ll_region);
        pick(3, 0, 1);
        assertEquals("浙江省杭州市西湖区", text(add, R.id.tv_region));
        tap(add, R.id.tv_save);
        TestBackend.await(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        // The new address comes first and the list still holds 20 rows, so the 20th seeded address
        // has moved to page two.
        TestBackend.await(() -> rows(list).size() == 20 && "张三".equals(rows(list).get(0).contact_name));
        tapRow(list, 20, 0);   // the footer shows: the next page is asked for
        // Page two holds that one pushed-out address: 20 plus 1 gives 21.
        TestBackend.await(() -> rows(list).size() == 21);

        tapRow(list, 0, R.id.ll_edit);
        AddrManageActivity edit = form(shadowOf(list).getNextStartedActivity());
        // The edit form fills its fields from the backend, so the test waits for the contact name
        // before reading the rest.
        TestBackend.await(() -> text(edit, R.id.et_contact_name).equals("张三"));
        assertEquals("浙江省杭州市西湖区 13912345678 310000", text(edit, R.id.tv_region) + " "
                + text(edit, R.id.et_mobile) + " " + text(edit, R.id.et_post_code));
        type(edit, R.id.et_address, "西湖路2号");
        tap(edit, R.id.tv_save);
        TestBackend.await(edit::isFinishing);
        c.pause().resume();
        TestBackend.await(() -> "西湖路2号".equals(rows(list).get(0).address));

        tapRow(list, 0, R.id.ll_del);
        assertEquals("确定删除该地址吗？", ShadowDialog.getLatestDialog().<android.widget.TextView>findViewById(R.id.tv_tip_title).getText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestBackend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // 21 rows minus the deleted one leaves 19, and the first is now a seeded address.
        assertEquals(19, rows(list).size());
        assertEquals("老王", rows(list).get(0).contact_name);
        tapRow(list, 19, 0);   // load-more after a delete goes on with page 2, which is empty now
        // The page counter is private, so it is read by reflection; an empty page changes no row,
        // and this counter is what shows the request came back.
        TestBackend.await(() -> (int) org.robolectric.util.ReflectionHelpers.getField(list, "page") == 3);
        assertEquals(19, rows(list).size());
    }

    @Test
    public void moreAddressesAfterAFailedPage() throws Exception {
        TestBackend.loggedIn();
        for (int i = 1; i <= 20; i++) {
            ApiManager.getInstance().addUserAddr("北京市", "110000", "北京市", "110100", "东城区", "110101",
                    "旧街" + i + "号", "老王", "13800000000", "100000").blockingFirst();
        }
        MyAddrActivity list = list().get();
        // Hands the shared helper the list's RecyclerView holding 20 rows, an empty UserAddrResult
        // and the screen's success callback.
        ServiceJobsTest.loadMoreFails(list, ServiceJobsTest.list(list, R.id.addr_recycler, 20),
                new UserAddrResult(), list::getUserAddrListSucc);
    }

    @Test
    public void addressFormChecksAndRefusal() throws Exception {
        TestBackend.loggedIn();
        AddrManageActivity add = form(new Intent().putExtra("Type", "Add"));
        // Refusals follow the form's check order; each step fixes the field refused before it: a
        // ten-digit mobile is refused, an eleven-digit one passes, and the region is picked only
        // at the last step.
        String[] refusals = {"请输入联系人", "请输入正确的手机号", "请选择所在地区", "请输入详细地址"};
        for (int step = 0; step < refusals.length; step++) {
            if (step == 1) type(add, R.id.et_contact_name, "张三");
            type(add, R.id.et_mobile, step < 2 ? "1234567890" : "13912345678");
            if (step == 3) {
                tap(add, R.id.ll_region);
                pick(0, 0, 0);
            }
            tap(add, R.id.tv_save);
            assertEquals(refusals[step], ShadowToast.getTextOfLatestToast());
        }
        // No refusal closed the form.
        assertFalse(add.isFinishing());
        form(new Intent().putExtra("Type", "Edit").putExtra("id", "1"));   // not (or no longer) the user's
        TestBackend.await(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deleteCancelledAndNetworkErrors() throws Exception {
        TestBackend.loggedIn();
        ApiManager.getInstance().addUserAddr("上海市", "310000", "上海市", "310100", "黄浦区", "310101",
                "南京东路1号", "李四", "13700000000", "200000").blockingFirst();
        ActivityController<MyAddrActivity> c = list();
        MyAddrActivity list = c.get();
        TestBackend.await(() -> rows(list).size() == 1);
        tapRow(list, 0, R.id.ll_del);
        // Cancelling closes the dialog and sends no delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the backend down, the confirmed delete and the reload on resume both end in the
        // network toast and the row stays.
        TestBackend.stop();
        try {
            tapRow(list, 0, R.id.ll_del);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            TestBackend.await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // Cleared so the second wait can only match the toast raised by the reload.
            ShadowToast.reset();
            c.pause().resume();
            TestBackend.await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("南京东路1号", rows(list).get(0).address);
            SwipeRefreshLayout spinner = list().get().findViewById(R.id.swipe_layout);   // a first load that fails
            // Even when the first load fails the refresh spinner must stop.
            TestBackend.await(() -> !spinner.isRefreshing());
        } finally {
            TestBackend.start();
        }
    }
}
