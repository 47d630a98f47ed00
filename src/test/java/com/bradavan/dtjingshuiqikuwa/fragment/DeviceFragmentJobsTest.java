/*
 * Checks MainActivity's device tab in three cases. With a user logged in, it checks the device
 * list, banner, red dot and device subscription. A failed second page must show a retry footer.
 * With nobody logged in, the empty view must lead to login. The helpers bind, row, text and
 * started come from DeviceJobsTest, and each test starts from DeviceJobsTest's own per-test
 * preparation. Conditions that separate backend answers fill in are awaited together before any
 * assert.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtjingshuiqikuwa.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqikuwa.activity.DeviceJobsTest;
import com.bradavan.dtjingshuiqikuwa.activity.LoginActivity;
import com.bradavan.dtjingshuiqikuwa.activity.MainActivity;
import com.bradavan.dtjingshuiqikuwa.activity.ServiceJobsTest;
import com.bradavan.dtjingshuiqikuwa.activity.WaterPurifierActivity;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import static com.bradavan.dtjingshuiqikuwa.activity.DeviceJobsTest.*;
import static backend.TestBackend.await;
import static org.junit.Assert.*;

/** The 设备 tab. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentJobsTest {

    private static View deviceTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        // The fragment at index 2 of the manager is taken as this tab's, so this relies on
        // fragments being added in tab order.
        return main.getSupportFragmentManager().getFragments().get(2).getView();
    }

    private static ViewPager banner(View tab) {
        return (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
    }

    @Before
    public void noClickLeftDebounced() {
        // Runs DeviceJobsTest's before-each step on a fresh instance, so these tests share its
        // starting state.
        new DeviceJobsTest().noClickLeftDebounced();
    }

    @Test
    public void myDevicesShowBannerRedDotAndListEachSubscribed() throws Exception {
        TestBackend.loggedIn();
        DeviceListResult.DeviceListData d = bind("厨房净水器", "DTRO400");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = deviceTab(main);
        RecyclerView list = tab.findViewById(R.id.device_recycler);
        // The list, the banner and the red dot come from separate answers, so a single await
        // covers all three before anything is asserted.
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1 && banner(tab).getAdapter() != null
                && tab.findViewById(R.id.view_red_point).getVisibility() == View.VISIBLE);
        assertEquals(2, banner(tab).getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("厨房净水器 WiFi在线", text(row, R.id.tv_device_name) + " " + text(row, R.id.tv_device_state));
        // subscribed is a private static set in DeviceManager, read by reflection. Finding the
        // bound device's mac in it shows that showing the list subscribed the device.
        Set<?> subscribed = ReflectionHelpers.getStaticField(DeviceManager.class, "subscribed");
        assertTrue(subscribed.contains(d.mac));
        row.performClick();
        assertEquals(d.device_id, started(main, WaterPurifierActivity.class).getStringExtra("device_id"));
    }

    @Test
    public void aDevicePageThatFailsToLoadOffersARetry() throws Exception {
        TestBackend.loggedIn();
        // 20 devices fill the first page, so the list shows a load-more footer at position 20 that
        // asks for the next page.
        for (int i = 0; i < 20; i++) bind("净水器" + i, "DTRO400");  // a full page: its footer asks for the next
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = deviceTab(main).findViewById(R.id.device_recycler);
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 20);
        // Stopping TestBackend after the first page makes the footer's request fail. The finally
        // block restarts it for other tests.
        TestBackend.stop();
        try {
            await(() -> "加载失败，点击重试".equals(((TextView) ServiceJobsTest.row(list, 20)).getText().toString()));
        } finally {
            TestBackend.start();
        }
    }

    @Test
    public void withoutUserTheEmptyViewAddsThroughLogin() throws Exception {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = deviceTab(main);
        RecyclerView list = tab.findViewById(R.id.device_recycler);
        await(() -> banner(tab).getAdapter() != null);
        // Without a user the list holds no devices, so its single item is the empty view.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.tv_add_device).performClick();
        // Login is started with sourceType DeviceFragment, and no red dot shows while no user is
        // logged in.
        assertEquals("DeviceFragment", started(main, LoginActivity.class).getStringExtra("sourceType"));
        assertEquals(View.GONE, tab.findViewById(R.id.view_red_point).getVisibility());
    }
}
