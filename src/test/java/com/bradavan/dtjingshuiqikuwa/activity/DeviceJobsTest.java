/*
 * Robolectric tests that drive the device screens against the test backend: pairing and binding
 * from the main screen, the step checks and camera scan of the add flow, renaming and unbinding,
 * sharing with a second registered phone, and the fixed water-quality table. The public static
 * helpers (bind, lay, row, text, idle, click, started, next, confirm) are also used by
 * FilterJobsTest through its static import. Work posted to the main looper runs only when idle()
 * runs or a TestBackend.await condition is polled, so each click is followed by one of these
 * before anything is asserted. Most tests call TestBackend.loggedIn() first so that the API calls
 * act for a user.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.ShareAdapter;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.bradavan.dtjingshuiqikuwa.result.ShareListResult;

import backend.TestBackend;
import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static backend.TestBackend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Add and bind a device, manage devices, share a device, the water-quality table. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Static and shared by every test in the JVM, so each newMac() call gives a value not used
     * before in the run. It starts from the low 24 bits of nanoTime, at most 0xFFFFFF, which
     * leaves room in the eight hex digits newMac prints.
     */
    private static int macs = (int) (System.nanoTime() & 0xFFFFFF);

    /**
     * Runs before each test; FilterJobsTest reaches it through a new instance of this class.
     */
    @Before
    public void noClickLeftDebounced() {
        // ButterKnife's click debounce is static: an earlier test's last click may have left it off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Pre-increments before formatting, so the first value is seed + 1. For example, with macs at
     * 0x1A2B3C the result is "AABB001A2B3D", always 12 uppercase characters.
     */
    public static String newMac() {
        return String.format("AABB%08X", ++macs);
    }

    /** Binds a new device for the logged-in user as the pairing screens do; returns it as listed. */
    public static DeviceListResult.DeviceListData bind(String name, String type) {
        // errcode 0 is what the test treats as success; blockingFirst waits for the first reply,
        // so the device is bound before the list is read.
        assertEquals(0, ApiManager.getInstance().bindingDevice(newMac(), name, type, null, null, null).blockingFirst().errcode);
        // Takes element 0 of list page "1", which relies on the device just bound being listed
        // first.
        return ApiManager.getInstance().getDeviceList("1").blockingFirst().data.get(0);
    }

    /** Lays the view out (lists and pagers make their children then). */
    public static <T extends View> T lay(T v) {
        // Exact 1080x1920 specs give lists and pagers a size. Without measure and layout a
        // RecyclerView creates no view holders and a ViewPager has no page children.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    public static View row(RecyclerView list, int position) {
        // The holder is null for a position that is not laid out (off screen or not yet in the
        // adapter), and .itemView then throws NullPointerException.
        return lay(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws if the id is absent or the view is not a TextView.
     */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void idle() {
        // Runs every task already queued on the main looper, such as adapter updates and toasts
        // posted by callbacks.
        shadowOf(getMainLooper()).idle();
    }

    public static String toast() {
        // Null when no toast has been shown since the toasts were last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks, lets posted work run, and returns the latest toast. */
    public static String click(Activity a, int id) {
        // If the click shows no toast, the value returned is whatever toast came before, so
        // callers compare it against the message they expect.
        a.findViewById(id).performClick();
        idle();
        return toast();
    }

    /** The intent of the screen the activity started last, which must be of this type. */
    public static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity takes the intent out of the queue, so it can be read only once;
        // with none queued, getComponent throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // setup() carries the screen through create, start and resume, so views and their first
        // requests exist on return.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Clicks the view and opens the screen it starts (once the answer it waits for has come). */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        // Without clearing, peekNextStartedActivity could see an intent queued earlier and next()
        // would read that one.
        shadowOf(from).clearNextStartedActivities();   // e.g. a permission request
        from.findViewById(id).performClick();
        // Some screens start the next one only after a backend reply, so this waits for a started
        // intent before building it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** Confirms the dialog showing, once it is on screen (so that its click's debounce is undone). */
    public static void confirm() {
        idle();
        // The latest dialog must contain tv_confirm; if it doesn't, findViewById returns null and
        // the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    /** An intent for a screen nothing opens, by its name declared in the manifest. */
    private static Intent declared(Class<?> screen) {
        // The component is resolved by class name within the application's package, with no action
        // or extras.
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
    }

    /** Picks a name in AddDeviceActivity's selection dialog (row 0 is its header). */
    private static void pick(AddDeviceActivity a, int id, String name) {
        a.findViewById(id).performClick();
        // The list is read only once the dialog holding rv_select is the latest one shown.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_select) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.rv_select);
        // Starts at 1 to skip the header and clicks each row whose text matches. The assertion
        // that follows checks that a match closed the dialog, so a name that is not offered fails
        // the test.
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            if (name.equals(text(row(rv, i), R.id.tv_select_item))) row(rv, i).performClick();
        }
        assertFalse(d.isShowing());
    }

    /**
     * setText fills the field directly, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks an item of the device list's menu dialog. */
    private static void menu(int which) {
        // Only works when the latest dialog is an AlertDialog with a list; which is both the
        // position and the id passed to performItemClick.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        idle();
    }

    @Test
    public void addAndBindDeviceByPairing() throws Exception {
        TestBackend.loggedIn();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        AddDeviceActivity add = open(main, R.id.img_filter, AddDeviceActivity.class);   // the 设备 tab's add icon
        pick(add, R.id.tv_device_brand, "净泉");
        pick(add, R.id.tv_device_series, "厨下式");
        pick(add, R.id.tv_device_model, "JQ-C5");
        DeviceConnectActivity connect = open(add, R.id.tv_next_step, DeviceConnectActivity.class);
        type(connect, R.id.et_device_mac, newMac());   // the mac the device's pairing hands over
        type(connect, R.id.et_device_name, "客厅净水器");
        click(connect, R.id.tv_bind);
        // Binding finishes the connect screen; only then is its success toast looked at.
        await(connect::isFinishing);
        assertEquals("绑定成功", toast());
        // A successful bind also closes the add screen that led to it.
        assertTrue(add.isFinishing());
        // Cycles the main screen through the states it passes when it comes back into view; the
        // list is then expected to show the new device.
        mc.pause().stop().restart().start().resume();
        RecyclerView rv = main.findViewById(R.id.device_recycler);
        // Waits for the one row to be laid out with its name view, not only for the adapter count.
        await(() -> rv.getAdapter().getItemCount() == 1 && row(rv, 0).findViewById(R.id.tv_device_name) != null);
        assertEquals("客厅净水器", text(row(rv, 0), R.id.tv_device_name));
    }

    @Test
    public void addDeviceRefusesEachStepUntilTheOneBeforeAndScansWithTheCamera() throws Exception {
        TestBackend.loggedIn();
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // Each selector is refused with a toast until the step before it is chosen, checked here
        // in order: series, model, then next step.
        assertEquals("请选择设备品牌", click(add, R.id.tv_device_series));
        pick(add, R.id.tv_device_brand, "德泰");
        assertEquals("请选择设备系列", click(add, R.id.tv_device_model));
        pick(add, R.id.tv_device_series, "RO反渗透");
        assertEquals("请选择设备型号", click(add, R.id.tv_next_step));
        pick(add, R.id.tv_device_model, "DT-RO600");   // connect_type 3: scan with the camera
        add.findViewById(R.id.tv_next_step).performClick();
        // With no camera permission the screen asks for it; the test answers the request with its
        // own code and a denial.
        await(() -> shadowOf(add).getLastRequestedPermission() != null);
        add.onRequestPermissionsResult(shadowOf(add).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("请求相机权限失败", toast());
        // Once the permission is granted, the same click goes on to the scan screen.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceScanActivity scan = open(add, R.id.tv_next_step, DeviceScanActivity.class);
        // The scan screen checks the code before the name: an empty code is refused first, then a
        // code with no name.
        assertEquals("请输入二维码内容", click(scan, R.id.tv_confirm));
        String mac = newMac();
        type(scan, R.id.et_scan_code, mac);
        assertEquals("请输入设备名称", click(scan, R.id.tv_confirm));
        type(scan, R.id.et_device_name, "书房净水器");
        click(scan, R.id.tv_confirm);
        await(scan::isFinishing);
        assertEquals("绑定成功", toast());
        // A second bind of the same device, entered in lower case, must be refused while the
        // screen stays open.
        DeviceConnectActivity again = Robolectric.buildActivity(DeviceConnectActivity.class).setup().get();
        assertEquals("请输入设备MAC", click(again, R.id.tv_bind));
        type(again, R.id.et_device_mac, mac.toLowerCase());
        type(again, R.id.et_device_name, "书房");
        click(again, R.id.tv_bind);
        await(() -> "您已绑定该设备".equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void manageDevicesRenamesAndUnbinds() throws Exception {
        TestBackend.loggedIn();
        // The list shows the later binding first, so row 0 is 厨房净水器, and unbinding it leaves 阳台净水器
        // as the only row.
        bind("阳台净水器", "DTUF100");
        bind("厨房净水器", "JQC5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceListActivity a = open(main, R.id.ll_device, DeviceListActivity.class);   // 我的 → 我的设备
        RecyclerView rv = a.findViewById(R.id.device_recycler);
        await(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0).performClick();
        menu(1);                                     // 解除绑定
        confirm();
        await(() -> "解除绑定成功".equals(toast()) && rv.getAdapter().getItemCount() == 1);
        assertEquals("阳台净水器", text(row(rv, 0), R.id.tv_device_name));
        // Two rounds: the empty name is refused with the toast checked at the end, and the dialog
        // of the second round still shows the old name before the real rename.
        for (String name : new String[]{"", "主卧净水器"}) {
            row(rv, 0).performClick();
            menu(0);                                 // 修改设备名称: prefilled from Device/device_info
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            // The name field is the first child of the dialog's appcompat custom-view container.
            EditText et = (EditText) ((ViewGroup) d.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
            assertEquals("阳台净水器", et.getText().toString());
            et.setText(name);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Waits for the renamed row to show before the last toast is read.
        await(() -> "主卧净水器".equals(text(row(rv, 0), R.id.tv_device_name)));
        assertEquals("修改成功", toast());
        assertTrue(ShadowToast.showedToast("请输入设备名称"));
    }

    @Test
    public void shareDeviceWithAPhoneAndCancelTheShare() throws Exception {
        // Started here because this test stops the backend further down and starts it again in the
        // finally block.
        TestBackend.start();
        String friend = TestBackend.newPhone();
        // The friend must be registered before the share, or it is refused as an unregistered
        // phone.
        TestBackend.register(friend, "secret2");
        TestBackend.loggedIn();
        DeviceListResult.DeviceListData d = bind("净水器", "DTRO400");
        // The share screen takes the bound row's id and device_id as the extras "id" and
        // "deviceId".
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, declared(ShareActivity.class)
                .putExtra("id", d.id).putExtra("deviceId", d.device_id)).setup().get();
        RecyclerView rv = a.findViewById(R.id.share_recycler);
        // Checks come in order: empty phone, then a 7-digit number that fails the format check,
        // then a number that is not registered.
        assertEquals("请输入手机号", click(a, R.id.tv_share));
        type(a, R.id.et_share_mobile, "1234567");
        assertEquals("请输入正确的手机号", click(a, R.id.tv_share));
        type(a, R.id.et_share_mobile, TestBackend.newPhone());
        click(a, R.id.tv_share);
        await(() -> "该手机号未注册，无法分享".equals(toast()));
        type(a, R.id.et_share_mobile, friend);
        click(a, R.id.tv_share);
        // Waits on the adapter's data, since the share reply and its list reload arrive
        // asynchronously.
        await(() -> ((ShareAdapter) rv.getAdapter()).getData().size() == 1);
        assertEquals("分享成功", toast());
        assertEquals(friend, text(row(rv, 0), R.id.tv_share_mobile));
        row(rv, 0).findViewById(R.id.tv_cancel_share).performClick();
        confirm();
        await(() -> ((ShareAdapter) rv.getAdapter()).getData().isEmpty());
        assertEquals("取消分享成功", toast());
        // The instance initializer of the anonymous subclass sets errcode to 1.
        a.getShareListSucc(new ShareListResult() {{ errcode = 1; }});   // an error reply: page 2 is still the next
        // Reads the private page counter by reflection.
        assertEquals(2, (int) ReflectionHelpers.getField(a, "page"));
        // With the backend stopped, a fresh share screen's first request is expected to end in the
        // network error toast; finally starts the backend again for the tests that follow.
        TestBackend.stop();
        try {
            Robolectric.buildActivity(ShareActivity.class, a.getIntent()).setup();
            await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestBackend.start();
        }
    }

    @Test
    public void waterQualityTableShows() {
        // No login: the table is expected to fill without any backend reply.
        WaterQualityActivity a = Robolectric.buildActivity(WaterQualityActivity.class, declared(WaterQualityActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.quality_recycler);
        assertEquals(6, rv.getAdapter().getItemCount());   // the header and five rows
        View toc = row(rv, 1);
        // Joins the four columns of row 1, the first row after the header.
        assertEquals("TOC 50.0 10.0 mg/L", text(toc, R.id.tv_water_status) + " " + text(toc, R.id.tv_raw_water) + " "
                + text(toc, R.id.tv_pure_water) + " " + text(toc, R.id.tv_water_unit));
    }
}
