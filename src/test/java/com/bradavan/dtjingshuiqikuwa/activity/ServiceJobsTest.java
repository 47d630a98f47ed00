/*
 * Robolectric tests drive the service screens against TestBackend: the main menu, the service
 * record list and its paged loading, an order's step detail, the comment form, and the three
 * request forms. Static helpers click a view, check the Intent the screen started through
 * shadowOf, and build the next activity from that same Intent, so each test walks the screens in
 * the order a user would. Orders are created through NotificationJobsTest.apply and moved along
 * with TestBackend.admin. Results are checked on screen and also by querying ApiManager directly.
 * Toasts are read after ShadowToast.reset, so a message left from an earlier step is not taken for
 * the latest.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.common.Constants;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.ServiceDetailResult;
import com.bradavan.dtjingshuiqikuwa.result.ServiceListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Service orders (record, steps, comment) and the after-sales, dismantling and installation requests. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /** The main screen on tab n (2 设备, 3 我的). */
    static MainActivity main(int n) {
        // setup() runs create, start and resume, so the tab views exist before one is clicked; n
        // indexes the tab_layout children directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(n).performClick();
        TestBackend.await(() -> true);
        return main;
    }

    /** Clicks the view, checks the screen it starts and brings that up. */
    static <T extends Activity> ActivityController<T> open(Activity from, View clicked, Class<T> cls) {
        clicked.performClick();
        TestBackend.await(() -> true);
        // getNextStartedActivity takes the Intent off the shadow's queue; if the click started
        // nothing it returns null and the next line fails on it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The new activity gets the very Intent the screen sent, so extras such as an order id
        // reach it as they would in the app.
        return Robolectric.buildActivity(cls, next).setup();
    }

    /**
     * Starts cls directly with one string extra, skipping the screens that would normally send it;
     * tests use it to open a screen for a known order id.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> cls, String key, String value) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value)).setup();
    }

    /** Clicks id, then row index of the list dialog it shows. */
    static void pick(Activity a, int id, int index) {
        a.findViewById(id).performClick();
        // Waits until the newest dialog is a showing support AlertDialog, so the cast on the next
        // line holds.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, 0);
        TestBackend.await(() -> true);
    }

    /** Confirms the first region in the picker (from area/get_list). */
    static void pickRegion(Activity a) {
        a.findViewById(R.id.ll_region).performClick();
        // ProgressDialog is itself an android.app.AlertDialog, so without excluding it the cast
        // below would succeed on a progress dialog and press the wrong button.
        TestBackend.await(() -> ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> true);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Reads through the decor view so both overloads share one lookup.
        return text(a.getWindow().getDecorView(), id);
    }

    static String toast() {
        TestBackend.await(() -> true);
        // Returns whatever toast is latest, which may come from an earlier step; callers that need
        // a fresh one reset first.
        return ShadowToast.getTextOfLatestToast();
    }

    static String commit(Activity a) {
        // The reset makes the wait below end only on a toast raised by this click; the forms
        // report each refused field this way.
        ShadowToast.reset();
        a.findViewById(R.id.tv_commit).performClick();
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void submitted(Activity apply) {
        assertEquals("申请已提交，请留意服务记录", commit(apply));
        // A submitted request closes its form.
        assertTrue(apply.isFinishing());
    }

    /** A new order, moved on by the backend staff that many steps. */
    static String newOrder(int steps) {
        NotificationJobsTest.apply(1);
        // The new order's id is read back as the first entry of list page "1", so this relies on
        // the order landing at index 0.
        String id = ApiManager.getInstance().getServiceList("1").blockingFirst().data.list.get(0).id;
        // Each admin advance moves the order one step: trackServiceOrders uses 2, and the comment
        // tests use 5, after which the detail's confirm button shows.
        for (int i = 0; i < steps; i++) TestBackend.admin("advance", id);
        return id;
    }

    /** The list once it holds count rows. */
    static RecyclerView list(Activity a, int id, int count) {
        RecyclerView list = a.findViewById(id);
        // Waits for an adapter holding exactly count data rows; BaseQuickAdapter's getData
        // excludes the footer, so position count is the load-more footer.
        TestBackend.await(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition returns null until the scrolled-to row is laid out, so
        // the wait covers the layout pass.
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Load-more below a list's full first page (20 rows): no refresh can start while page 2 is on its way; when
     * the network fails the footer offers a retry, and a retry answered with an error code (err, fed to the
     * screen's callback) leaves page 2 to be asked for again.
     */
    static <T extends BaseResult> void loadMoreFails(Activity a, RecyclerView list, T err, Consumer<T> reply) throws Exception {
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_layout);
        // With the backend stopped, a ServerSocket on its port takes the connection but never
        // answers, so page 2's request hangs instead of failing and the in-flight state can be
        // checked.
        TestBackend.stop();
        try {
            try (ServerSocket silent = new ServerSocket(URI.create(Constants.BASE_URL).getPort())) {
                row(list, 20);   // the footer shows: page 2 is asked for and gets no answer yet
                // While page 2 is pending, pull-to-refresh must be off so a refresh cannot race
                // the load-more.
                assertFalse(swipe.isEnabled());
            }
            // Closing the socket ends the hung connection, so the request fails and the footer row
            // at index 20 turns into the retry text.
            TestBackend.await(() -> "加载失败，点击重试".equals(((TextView) row(list, 20)).getText().toString()));
            assertTrue(swipe.isEnabled());
            // The error result goes straight into the screen's callback, as if the retry had been
            // answered with errcode 1.
            err.errcode = 1;
            reply.accept(err);
            // The private page field is read by reflection: it must still be 2, so the next
            // load-more asks for page 2 again.
            assertEquals(2, (int) ReflectionHelpers.getField(a, "page"));
        } finally {
            // Restarting in finally keeps a failed assertion from leaving the backend stopped for
            // later tests.
            TestBackend.start();
        }
    }

    @Test
    public void moreRecordsAfterAFailedPage() throws Exception {
        TestBackend.loggedIn();
        // Twenty requests fill exactly one page of 20, so the list ends in the load-more footer.
        NotificationJobsTest.apply(20);
        ServiceRecordActivity record = Robolectric.buildActivity(ServiceRecordActivity.class).setup().get();
        loadMoreFails(record, list(record, R.id.record_recycler, 20), new ServiceListResult(), record::getServiceListSucc);
    }

    /** The service record's one order: type and description. */
    static String record(Activity menu) {
        // Expects exactly one order on the record screen, so callers must start from an empty
        // service list.
        ServiceRecordActivity record = open(menu, menu.findViewById(R.id.ll_service_record), ServiceRecordActivity.class).get();
        View row = row(list(record, R.id.record_recycler, 1), 0);
        return text(row, R.id.tv_service_type) + " " + text(row, R.id.tv_service_descript);
    }

    static ServiceManagerActivity menu() {
        return Robolectric.buildActivity(ServiceManagerActivity.class).setup().get();
    }

    @Test
    public void trackServiceOrders() throws Exception {
        TestBackend.loggedIn();
        // Two steps on, the detail shows 8 step rows, and the confirm button stays hidden.
        String id = newOrder(2);
        MainActivity main = main(3);
        ServiceManagerActivity menu = open(main, main.findViewById(R.id.ll_service), ServiceManagerActivity.class).get();
        ServiceRecordActivity record = open(menu, menu.findViewById(R.id.ll_service_record), ServiceRecordActivity.class).get();
        View order = row(list(record, R.id.record_recycler, 1), 0);
        assertEquals("拆机", text(order, R.id.tv_service_type));
        assertEquals("搬家 0", text(order, R.id.tv_service_descript));

        ServiceDetailActivity detail = open(record, order, ServiceDetailActivity.class).get();
        View row = row(list(detail, R.id.service_recycler, 8), 2);
        // The third step (index 2) is also read from the detail API, so its time and contact are
        // compared with what the backend holds rather than fixed strings.
        ServiceDetailResult.ServiceListData three = ApiManager.getInstance().getServiceDetail(id).blockingFirst().data.data.get(2);
        assertEquals("安排师傅", text(row, R.id.tv_step_title));
        assertEquals(three.ctime, text(row, R.id.tv_step_time));
        assertEquals(detail.getString(R.string.adapter_service_contact, three.data.username, three.data.mobile),
                text(row, R.id.tv_step_contact));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_confirm).getVisibility());
    }

    @Test
    public void commentAFinishedOrder() throws Exception {
        TestBackend.loggedIn();
        String id = newOrder(5);
        ActivityController<ServiceDetailActivity> shown = start(ServiceDetailActivity.class, "service_id", id);
        ServiceDetailActivity detail = shown.get();
        // The confirm button only turns visible once the detail has loaded for the five-step
        // order.
        TestBackend.await(() -> detail.findViewById(R.id.tv_confirm).getVisibility() == View.VISIBLE);
        CommentActivity comment = open(detail, detail.findViewById(R.id.tv_confirm), CommentActivity.class).get();
        ((ViewGroup) comment.findViewById(R.id.rating_bar)).getChildAt(3).performClick();
        type(comment, R.id.et_feedback, "师傅很准时");
        // The counter shows the number of characters typed: the five-character text gives "5".
        assertEquals("5", text(comment, R.id.tv_count));
        assertEquals("评价成功", commit(comment));
        assertTrue(comment.isFinishing());

        // pause then resume brings the detail back to the front; the test relies on that reloading
        // the order, so the confirm button goes away.
        shown.pause().resume();
        TestBackend.await(() -> detail.findViewById(R.id.tv_confirm).getVisibility() == View.GONE);
        ServiceDetailResult.ServiceDetailData now = ApiManager.getInstance().getServiceDetail(id).blockingFirst().data;
        // After the comment the order stands at step 7, and the seventh step (index 6) reports
        // status 1.
        assertEquals(7, now.step);
        assertEquals(1, now.data.get(6).status);
    }

    @Test
    public void commentChecks() throws Exception {
        TestBackend.loggedIn();
        CommentActivity comment = start(CommentActivity.class, "service_id", newOrder(5)).get();
        // Whitespace alone counts as no comment.
        type(comment, R.id.et_feedback, "   ");
        assertEquals("请输入评价内容", commit(comment));
        // 150 copies of one character: the field keeps 140 and a toast names the limit.
        type(comment, R.id.et_feedback, new String(new char[150]).replace('\0', '好'));
        assertEquals(140, ((EditText) comment.findViewById(R.id.et_feedback)).getText().length());
        assertEquals("最大输入字数为140", toast());
        type(comment, R.id.et_feedback, "好");
        // With text but no star picked, the rating check fires and the form stays open.
        assertEquals("请选择评分", commit(comment));
        assertFalse(comment.isFinishing());
    }

    /** A picture file, standing in for the camera's or the gallery's. */
    static Uri picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 64×48 PNG into the app's cache dir and returns its file Uri.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Add tile → camera or gallery → the picture handed back; answers the toast. */
    static String addPhoto(Activity a, int source, Uri picture) throws Exception {
        // Granting camera and storage permissions up front keeps the add-photo path from stopping
        // at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = a.findViewById(R.id.photo_recycler);
        // The add tile is the adapter's last item; clicking its image opens the camera-or-gallery
        // dialog.
        row(photos, photos.getAdapter().getItemCount() - 1).findViewById(R.id.img_photo).performClick();
        TestBackend.await(() -> true);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // The reply must go back with the same Intent the screen sent, so its request code
        // matches.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent, answer = new Intent();
        if (source == R.id.tv_gallery) {
            answer.setData(picture);
        } else {
            // A camera reply carries no data: the picture is copied into the pictures dir under
            // the last segment of EXTRA_OUTPUT, and Files.copy throws if that file already exists.
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File taken = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
            Files.copy(new File(picture.getPath()).toPath(), taken.toPath());
        }
        ShadowToast.reset();
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, answer);
        // Waits for the upload's toast; the reset above keeps an older toast from ending the wait.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return toast();
    }

    @Test
    public void applyForAfterSales() throws Exception {
        TestBackend.loggedIn();
        ServiceManagerActivity menu = menu();
        ApplyAftermarketActivity apply = open(menu, menu.findViewById(R.id.ll_customer_service), ApplyAftermarketActivity.class).get();
        pick(apply, R.id.ll_model, 1);
        assertEquals("德泰 RO反渗透 DT-RO600", text(apply, R.id.tv_model));
        pick(apply, R.id.ll_question, 2);
        assertEquals("一直漏水", text(apply, R.id.tv_question));
        assertEquals("上传成功", addPhoto(apply, R.id.tv_gallery, picture("leak.png")));
        // Two items: the uploaded photo plus the add tile.
        assertEquals(2, ((RecyclerView) apply.findViewById(R.id.photo_recycler)).getAdapter().getItemCount());
        type(apply, R.id.et_description, "机器底部漏水");
        submitted(apply);
        assertEquals("售后 机器底部漏水", record(menu));
    }

    @Test
    public void applyToDismantle() throws Exception {
        TestBackend.loggedIn();
        ServiceManagerActivity menu = menu();
        ApplyDismantleActivity apply = open(menu, menu.findViewById(R.id.ll_apply_teardown), ApplyDismantleActivity.class).get();
        pick(apply, R.id.ll_model, 0);
        pick(apply, R.id.ll_question, 7);
        type(apply, R.id.et_description, "搬家拆机");
        submitted(apply);
        assertEquals("拆机 搬家拆机", record(menu));
    }

    @Test
    public void applyForInstallation() throws Exception {
        TestBackend.loggedIn();
        ServiceManagerActivity menu = menu();
        ApplyInstallActivity apply = open(menu, menu.findViewById(R.id.ll_apply_installation), ApplyInstallActivity.class).get();
        pick(apply, R.id.ll_model, 0);
        type(apply, R.id.et_contact_name, "张三");
        type(apply, R.id.et_mobile, "13812345678");
        pickRegion(apply);
        assertEquals("北京市北京市东城区", text(apply, R.id.tv_region));
        type(apply, R.id.et_address, "东四大街1号");
        submitted(apply);
        assertEquals("安装 申请安装 DT-RO400", record(menu));
    }

    @Test
    public void applyFormsRefuseMissingFields() throws Exception {
        TestBackend.loggedIn();
        // The after-sales and dismantle forms refuse a commit in the same order: model, question
        // type, then description, which counts whitespace as empty.
        for (Class<? extends Activity> form : Arrays.asList(ApplyAftermarketActivity.class, ApplyDismantleActivity.class)) {
            Activity apply = Robolectric.buildActivity(form).setup().get();
            assertEquals("请选择设备型号", commit(apply));
            pick(apply, R.id.ll_model, 0);
            assertEquals("请选择问题类型", commit(apply));
            pick(apply, R.id.ll_question, 0);
            type(apply, R.id.et_description, "  ");
            assertEquals("请描述您遇到的问题", commit(apply));
        }
        ApplyInstallActivity install = Robolectric.buildActivity(ApplyInstallActivity.class).setup().get();
        assertEquals("请选择设备型号", commit(install));
        pick(install, R.id.ll_model, 0);
        assertEquals("请输入联系人", commit(install));
        type(install, R.id.et_contact_name, "张三");
        type(install, R.id.et_mobile, "1381234");
        // A 7-digit number is refused, while the 11-digit one passes.
        assertEquals("请输入正确的手机号", commit(install));
        type(install, R.id.et_mobile, "13812345678");
        assertEquals("请选择所在地区", commit(install));
        pickRegion(install);
        assertEquals("请输入详细地址", commit(install));
        // None of the refused commits created an order, so page 1 of the service list is still
        // empty.
        assertTrue(ApiManager.getInstance().getServiceList("1").blockingFirst().data.list.isEmpty());
    }
}
