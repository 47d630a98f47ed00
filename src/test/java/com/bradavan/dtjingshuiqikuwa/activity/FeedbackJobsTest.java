/*
 * Robolectric tests of problem feedback: reaching FeedbackActivity from the main screen through a
 * device list, attaching photos from the camera and the gallery, committing, and checking the
 * record the test backend saved. Helpers such as main, open, list, row, type, addPhoto, picture,
 * start, commit and loadMoreFails come in by static import from ServiceJobsTest. A saved record
 * reads as slash-separated fields: device id, question type, text, and comma-separated photo file
 * names, which the tests split and compare.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.TipDialog;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.bradavan.dtjingshuiqikuwa.activity.ServiceJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Problem feedback (我的 → 问题反馈 → a device → FeedbackActivity) with photos from the camera and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @Test
    public void sendProblemFeedback() throws Exception {
        User user = TestBackend.loggedIn();
        // Builds a MAC from a fresh phone number minus its first digit, so each run binds a
        // different device.
        String mac = "AC" + TestBackend.newPhone().substring(1);
        // Passes empty strings for the last three arguments, where DeviceJobsTest.bind passes
        // nulls.
        assertEquals(0, ApiManager.getInstance().bindingDevice(mac, "厨房净水器", "DTRO400", "", "", "").blockingFirst().errcode);
        MainActivity main = main(3);
        FeedbackDeviceActivity devices = open(main, main.findViewById(R.id.ll_feedback), FeedbackDeviceActivity.class).get();
        FeedbackActivity feedback = open(devices, row(list(devices, R.id.device_recycler, 1), 0), FeedbackActivity.class).get();
        String deviceId = feedback.getIntent().getStringExtra("device_id");

        // Question row 2 is stored as type 3 below, and row 0 as type 1 in the next test.
        row(feedback.findViewById(R.id.question_recycler), 2).performClick();
        type(feedback, R.id.et_feedback, "滤芯灯一直亮");
        assertEquals("上传成功", addPhoto(feedback, R.id.tv_camera, picture("tap.png")));
        assertEquals("上传成功", addPhoto(feedback, R.id.tv_gallery, picture("filter.png")));
        // Three tiles: the two uploaded photos plus the add tile.
        assertEquals(3, ((RecyclerView) feedback.findViewById(R.id.photo_recycler)).getAdapter().getItemCount());
        feedback.findViewById(R.id.tv_commit).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advancing the clock one second after the tip dialog shows is what lets the screen
        // finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());

        String[] saved = TestBackend.feedbacks(user.uid).get(0).split("/");
        assertEquals(deviceId + "/3/滤芯灯一直亮", saved[0] + "/" + saved[1] + "/" + saved[2]);
        // Both names are checked, camera photo first as .jpg then the gallery one as .png,
        // whatever the source file's extension was.
        assertTrue(saved[3], saved[3].matches("\\w+\\.jpg,\\w+\\.png"));
    }

    @Test
    public void photosThatFailToUploadOrAreNotTakenAreNotKept() throws Exception {
        TestBackend.loggedIn();
        // A null device_id extra makes the saved record start with an empty field, as the final
        // assertion shows.
        FeedbackActivity feedback = start(FeedbackActivity.class, "device_id", null).get();
        RecyclerView photos = feedback.findViewById(R.id.photo_recycler);
        // With the backend stopped the upload fails with the network error text, and the finally
        // block starts it again.
        TestBackend.stop();
        try {
            assertEquals(feedback.getString(R.string.network_error_text), addPhoto(feedback, R.id.tv_gallery, picture("tap.png")));
        } finally {
            TestBackend.start();
        }
        assertEquals(1, photos.getAdapter().getItemCount()); // only the add tile
        User user = TestBackend.loggedIn();
        assertEquals("上传成功", addPhoto(feedback, R.id.tv_gallery, picture("filter.png")));
        // After one kept photo the add tile is at row 1.
        row(photos, 1).findViewById(R.id.img_photo).performClick(); // the camera, left without a picture
        TestBackend.await(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // Toasts are reset so the null below shows that cancelling the camera showed no toast at
        // all.
        ShadowToast.reset();
        // Answers the camera request with RESULT_CANCELED and no data; the tile count stays at 2.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(toast());
        assertEquals(2, photos.getAdapter().getItemCount());

        // Deleting the only photo after confirming leaves just the add tile, so the saved record
        // ends with an empty photo field.
        row(photos, 0).findViewById(R.id.img_del).performClick();
        TestBackend.await(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, photos.getAdapter().getItemCount());
        row(feedback.findViewById(R.id.question_recycler), 0).performClick();
        type(feedback, R.id.et_feedback, "照片删掉了");
        feedback.findViewById(R.id.tv_commit).performClick();
        TestBackend.await(() -> !TestBackend.feedbacks(user.uid).isEmpty());
        assertEquals("/1/照片删掉了/", TestBackend.feedbacks(user.uid).get(0));
    }

    @Test
    public void moreDevicesAfterAFailedPage() throws Exception {
        TestBackend.loggedIn();
        // Twenty devices, the number of rows the list is expected to show before more are loaded.
        for (int i = 0; i < 20; i++) DeviceJobsTest.bind("净水器" + i, "DTRO400");
        FeedbackDeviceActivity devices = Robolectric.buildActivity(FeedbackDeviceActivity.class).setup().get();
        // Hands the helper an empty DeviceListResult and the screen's own success callback.
        loadMoreFails(devices, list(devices, R.id.device_recycler, 20), new DeviceListResult(), devices::getDeviceListSucc);
    }

    @Test
    public void feedbackChecks() throws Exception {
        User user = TestBackend.loggedIn();
        FeedbackActivity feedback = start(FeedbackActivity.class, "device_id", null).get();
        type(feedback, R.id.et_feedback, "没有选类型");
        // The missing question type is reported before the text is looked at.
        assertEquals("请选择问题类型", commit(feedback));
        row(feedback.findViewById(R.id.question_recycler), 0).performClick();
        // A single space counts as no content.
        type(feedback, R.id.et_feedback, " ");
        assertEquals("请输入反馈内容", commit(feedback));
        // 141 copies of one character, made by replacing the NULs of a new char array; the field
        // keeps only 140 and a toast names the limit.
        type(feedback, R.id.et_feedback, new String(new char[141]).replace('\0', '水'));
        assertEquals(140, ((EditText) feedback.findViewById(R.id.et_feedback)).getText().length());
        assertEquals("最大输入字数为140", toast());
        // None of the refused commits left a record in the backend.
        assertTrue(TestBackend.feedbacks(user.uid).isEmpty());
    }
}
