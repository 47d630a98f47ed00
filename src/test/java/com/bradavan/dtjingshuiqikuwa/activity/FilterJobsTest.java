/*
 * Robolectric tests of the purifier reading screen, filter-life detail pages, filter reset (direct
 * and through a scan) and the reset history, each on a newly bound device that the backend has
 * aged by 90 days of use. Screens open with the same four device extras that the purifier screen
 * passes on; pagers and lists are laid out with DeviceJobsTest.lay before their children are read.
 * Reset and history tests wait for pages or tabs to arrive, then compare texts that follow from
 * the device model: time left, flow left and the lower of the two.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.bradavan.dtjingshuiqikuwa.activity.DeviceJobsTest.*;
import static backend.TestBackend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Water readings, filter life, filter reset and its history. */
@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest {

    /** A logged-in user's new device of this model, worn by 90 days of use. */
    private static DeviceListResult.DeviceListData worn(String type) throws Exception {
        TestBackend.loggedIn();
        DeviceListResult.DeviceListData d = bind("净水器", type);
        // Without this aging every filter would still show as new and the percentages checked
        // below would not hold.
        TestBackend.admin("use", d.device_id, "90");
        return d;
    }

    /** Opens the screen with the device's extras, as the purifier screen does. */
    private static <T extends Activity> T open(Class<T> screen, DeviceListResult.DeviceListData d) {
        // All four extras come from the listed device, so changing a field of d, such as
        // device_id, changes what the screen asks for.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("device_id", d.device_id).putExtra("device_name", d.device_name)
                .putExtra("filter_type", d.filter_type).putExtra("filter_verify", d.filter_verify)).setup().get();
    }

    /** A page of the screen's pager (the current one is child 0). */
    private static View page(Activity a, int child) {
        // Lays the pager out first, since pages are only added as children during layout.
        return lay((ViewPager) a.findViewById(R.id.view_pager)).getChildAt(child);
    }

    private static int pages(Activity a) {
        PagerAdapter p = ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter();
        // 0 before an adapter is set, so an await on the count can start before the data arrives.
        return p == null ? 0 : p.getCount();
    }

    /** Confirms the reset of the first card and answers the scan screen with this code. */
    private static void scanReset(FilterResetActivity a, String code) {
        page(a, 0).findViewById(R.id.tv_filter_reset).performClick();
        confirm();
        // The intent is peeked before next() takes it out of the queue, since receiveResult needs
        // the request intent it answers.
        Intent scanIntent = shadowOf(a).peekNextStartedActivity();
        DeviceScanActivity scan = next(a, DeviceScanActivity.class);
        // The scan screen opened for a reset hides the device-name row.
        assertEquals(View.GONE, scan.findViewById(R.id.ll_device_name).getVisibility());
        ((TextView) scan.findViewById(R.id.et_scan_code)).setText(code);
        scan.findViewById(R.id.tv_confirm).performClick();
        // A filled code finishes the scan screen at once; its result intent is passed back to the
        // reset screen as RESULT_OK.
        assertTrue(scan.isFinishing());
        shadowOf(a).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
    }

    @Before
    public void noClickLeftDebounced() {
        // A new instance is needed because the debounce reset is an instance method.
        new DeviceJobsTest().noClickLeftDebounced();
    }

    @Test
    public void waterReadingsShowTdsAndOpenTheFilterScreens() throws Exception {
        DeviceListResult.DeviceListData d = worn("DTRO400");
        WaterPurifierActivity w = open(WaterPurifierActivity.class, d);
        View screen = w.getWindow().getDecorView();
        // "--" is shown until the readings arrive.
        await(() -> !"--".equals(text(screen, R.id.tv_before_tds)));
        assertEquals("210", text(screen, R.id.tv_before_tds));
        assertEquals("58", text(screen, R.id.tv_after_tds));   // the most worn filter has 50% left
        assertEquals("净水器", text(screen, R.id.tv_title));
        w.findViewById(R.id.ll_filter).performClick();
        // started() takes this intent from the queue, so the two below are read without it.
        assertEquals("3", started(w, FilterDetailActivity.class).getStringExtra("filter_type"));
        // Opens the popup once per item; each item click must also dismiss the popup.
        for (int item : new int[]{R.id.tv_popup_reset, R.id.tv_popup_history}) {
            idle();
            w.findViewById(R.id.img_right).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(item).performClick();
            assertFalse(menu.isShowing());
        }
        assertEquals(d.device_id, started(w, ResetHistoryActivity.class).getStringExtra("device_id"));   // the latest first
        // The reset screen's intent comes next, with filter_verify "0" for this model.
        assertEquals("0", started(w, FilterResetActivity.class).getStringExtra("filter_verify"));
    }

    @Test
    public void filterLifeShowsTimeAndFlowTabs() throws Exception {
        FilterDetailActivity a = open(FilterDetailActivity.class, worn("DTRO400"));   // filter_type 3
        // Two pages, one for time and one for flow, and the radio group to switch between them is
        // shown.
        await(() -> pages(a) == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.radio_group).getVisibility());
        View time = row(page(a, 0).findViewById(R.id.filter_recycler), 0);
        // 90 of 180 days used leaves 50%.
        assertEquals("PP棉滤芯 已用时间 90 / 总时间 180 剩余 50%", text(time, R.id.tv_filter_name) + " "
                + text(time, R.id.tv_filter_usage) + " " + text(time, R.id.tv_filter_remain));
        a.findViewById(R.id.flow_radio).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView flow = page(a, 1).findViewById(R.id.filter_recycler);
        // Four filters in the flow list; the first has 55% left.
        assertEquals(4, flow.getAdapter().getItemCount());
        assertEquals("剩余 55%", text(row(flow, 0), R.id.tv_filter_remain));
    }

    @Test
    public void filterLifeOfOneKindAndOfAnUnknownDevice() throws Exception {
        DeviceListResult.DeviceListData d = worn("JQC5");   // filter_type 1: flow only
        FilterDetailActivity a = open(FilterDetailActivity.class, d);
        // A model with one kind of life gets one page and no radio group.
        await(() -> pages(a) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.radio_group).getVisibility());
        assertEquals("已用流量 1080 / 总流量 3600", text(row(page(a, 0).findViewById(R.id.filter_recycler), 0), R.id.tv_filter_usage));
        // Only the id is changed; the screen must then show the backend's not-found toast.
        d.device_id = "DT0";
        open(FilterDetailActivity.class, d);
        await(() -> "设备不存在".equals(toast()));
    }

    @Test
    public void resetFilterFromItsCardReloadsTheList() throws Exception {
        FilterResetActivity a = open(FilterResetActivity.class, worn("DTRO400"));
        // the filters and the adverts arrive independently
        await(() -> pages(a) == 4 && !android.text.TextUtils.isEmpty(ReflectionHelpers.getField(a, "imageUrl")));
        View card = page(a, 0);
        assertEquals("PP棉滤芯", text(card, R.id.tv_filter_name));
        assertEquals("50", text(card, R.id.tv_filter_percent));   // filter_type 3: the lower of flow 55 and time 50
        a.findViewById(R.id.img_adver).performClick();
        // The advert click passes its URL to the web screen, and the test checks its ending.
        assertTrue(started(a, WebActivity.class).getStringExtra("image_url").endsWith("product_id=1"));
        card.findViewById(R.id.tv_filter_reset).performClick();
        confirm();
        // A successful reset reloads the list, so page 0 becomes a new view holding 100.
        await(() -> page(a, 0) != card);
        assertEquals("滤芯复位成功", toast());
        assertEquals("100", text(page(a, 0), R.id.tv_filter_percent));
    }

    @Test
    public void verifiedResetGoesThroughTheScanAndShowsTheBackendError() throws Exception {
        DeviceListResult.DeviceListData d = worn("DTRO600");   // filter_verify 2
        // Granted up front so that reset goes straight to the scan screen without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FilterResetActivity a = open(FilterResetActivity.class, d);
        await(() -> pages(a) == 3);
        View card = page(a, 0);
        // A code that is not the device's gets the backend's error, and the card stays the same
        // view because nothing reloads.
        scanReset(a, newMac());
        await(() -> "序列号与设备不符，复位失败".equals(toast()));
        assertSame(card, page(a, 0));
        // The device's own MAC in lower case is accepted and the list reloads.
        scanReset(a, d.mac.toLowerCase());
        await(() -> page(a, 0) != card);
        assertEquals("滤芯复位成功", toast());
    }

    @Test
    public void resetHistoryHasATabPerResetFilter() throws Exception {
        DeviceListResult.DeviceListData d = worn("DTRO400");
        ResetHistoryActivity none = open(ResetHistoryActivity.class, d);
        // With no resets yet the tab strip is hidden.
        await(() -> none.findViewById(R.id.tab_layout).getVisibility() == View.GONE);
        // Type 1 is reset twice and type 3 once, giving two tabs; the first tab lists two resets,
        // and its row 1 is the second.
        for (String type : new String[]{"1", "3", "1"}) {
            assertEquals(0, ApiManager.getInstance().resetFilter(d.device_id, type).blockingFirst().errcode);
        }
        ResetHistoryActivity a = open(ResetHistoryActivity.class, d);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        await(() -> tabs.getTabCount() == 2);
        assertEquals("PP棉滤芯 RO反渗透膜", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        RecyclerView times = page(a, 0).findViewById(R.id.filter_one_recycler);
        assertEquals(2, times.getAdapter().getItemCount());
        assertEquals("第2次复位", text(row(times, 1), R.id.tv_reset_index));
    }
}
