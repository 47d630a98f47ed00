/*
 * Drives PersonInfoActivity and its edit screens (nickname, signature, detailed address, sex,
 * birthday, region and avatar), checking both what the screens show and what is stored in the
 * local User table and on the backend. The static helpers here (text, tap, type, open, started,
 * wheels, pick) are also used by other test classes. tap idles the main looper after each click
 * because ButterKnife's debounce accepts one click per looper turn, and @Before re-enables that
 * static debounce and empties OpenPhotoOrCamera so one test's leftovers do not swallow the next
 * test's taps. Edit screens report success by finishing, after which the profile is paused and
 * resumed to reload.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.util.OpenPhotoOrCamera;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile (我的 header, PersonInfoActivity) and its edit screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoJobsTest {

    @Before
    public void noScreenLeftOver() {
        // the screens of an earlier test are never destroyed, nor its last tap's debounce undone
        OpenPhotoOrCamera.instanceToEmpty();
        // The flag is static, so a test that ended right after a tap would leave it off and the
        // next test's first click would be ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view as a finger would (ButterKnife takes one tap per main-looper turn). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        a.<EditText>findViewById(id).setText(text);
    }

    private static ActivityController<PersonInfoActivity> profile() {
        ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        // Returns only once the profile has loaded, which shows as a non-empty nickname.
        TestBackend.await(() -> !text(c.get(), R.id.tv_nickname).isEmpty());
        return c;
    }

    static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        tap(from, row);
        // Taps the row, then builds whatever screen that tap started.
        return started(from, screen);
    }

    static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with a NullPointerException if nothing was started; otherwise the intent must
        // target the expected screen and is reused so its extras arrive.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void save(Activity a, int field, String value, String toast) {
        type(a, field, value);
        tap(a, R.id.tv_save);
        // A null toast skips the check, for saves that succeed by finishing the screen.
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Runs the clock until Glide/Picasso have put what the test waits for in the image view. */
    private static void awaitImage(ImageView view, Predicate<Object> shown) {
        TestBackend.await(() -> {
            // Every poll also advances the looper 100 ms so delayed image-loading callbacks get
            // their turn.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() != null && shown.test(view.getDrawable());
        });
    }

    static List<NumberPicker> wheels(Dialog dialog) {
        List<NumberPicker> found = new ArrayList<>();
        // Breadth-first walk over the dialog's view tree; pickers come back in layout order, which
        // pick relies on to match values to wheels.
        List<View> todo = new ArrayList<>(Collections.singletonList(dialog.getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (v instanceof NumberPicker) found.add((NumberPicker) v);
            else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /** Waits for a picker, scrolls its wheels to the values, as a finger would, and confirms. */
    static void pick(int... values) {
        // Waits until a dialog is showing and holds at least one picker, since some pickers open
        // only after their data loads.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !wheels(ShadowDialog.getLatestDialog()).isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < values.length; i++) {
            // setValueInternal with notify set to true fires the change listener as a scroll
            // would, so dependent wheels such as city or day follow; NumberPicker.setValue does
            // not notify.
            ReflectionHelpers.callInstanceMethod(wheels(dialog).get(i), "setValueInternal",
                    ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
        }
        // The positive button applies the picked values, and idling lets the click handler run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A picture standing in for the camera's or the album's output. */
    private static void picture(OutputStream out) throws Exception {
        // A 400 by 300 JPEG written to the given stream, which is closed afterwards.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void viewProfileFromTheMeTab() throws Exception {
        User user = TestBackend.loggedIn();
        // Sex is sent as 2, which the screen below shows as 女; the three region names are joined
        // into one area line.
        ApiManager.getInstance().setUserInfo("小明", "多喝水", "2", "1990-05-06", "浙江省", "330000",
                "杭州市", "330100", "西湖区", "330106", "文三路1号").blockingFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        TestBackend.await(() -> text(main, R.id.tv_name).equals("小明"));
        assertEquals("多喝水", text(main, R.id.tv_signature));

        PersonInfoActivity info = open(main, R.id.ll_header_info, PersonInfoActivity.class);
        TestBackend.await(() -> text(info, R.id.tv_nickname).equals("小明"));
        String shown = "";
        for (int id : new int[]{R.id.tv_phone_num, R.id.tv_signature, R.id.tv_sex, R.id.tv_birth, R.id.tv_area, R.id.tv_version}) {
            shown += text(info, id) + "|";
        }
        // An unset signature would show a placeholder, so each value here comes from the backend's
        // profile.
        assertEquals(user.phone + "|多喝水|女|1990-05-06|浙江省杭州市西湖区|V1.0|", shown);
        User saved = User.getUserById(user.uid);
        // Loading the profile also stores the nickname, district code and address in the local
        // User row.
        assertEquals("小明 330106 文三路1号", saved.nickname + " " + saved.district_code + " " + saved.address);
    }

    @Test
    public void changeAvatarFromTheAlbum() throws Exception {
        User user = TestBackend.loggedIn();
        PersonInfoActivity info = profile().get();
        tap(info, R.id.ll_header);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        File file = new File(info.getCacheDir(), "album.jpg");
        picture(new FileOutputStream(file));
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        CropActivity crop = started(info, CropActivity.class);
        // The crop screen needs its image loaded before OK can crop it.
        awaitImage(crop.findViewById(R.id.crop_image), d -> true);
        tap(crop, R.id.tv_ok);
        assertTrue(crop.isFinishing());
        TestBackend.await(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The header counts as updated only when it shows a bitmap 200 pixels wide.
        awaitImage(info.findViewById(R.id.circle_view_header),
                d -> d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 200);
        // The backend stores the upload under BASE_URL plus uploads/, and the local user row keeps
        // that address.
        assertTrue(User.getUserById(user.uid).image.startsWith(com.bradavan.dtjingshuiqikuwa.common.Constants.BASE_URL + "uploads/"));
    }

    @Test
    public void editNickname() throws Exception {
        User user = TestBackend.loggedIn();
        ActivityController<PersonInfoActivity> info = profile();
        ModifyNicknameActivity edit = open(info.get(), R.id.ll_nickname, ModifyNicknameActivity.class);
        // With no nickname set, the edit field starts with the user's phone number.
        assertEquals(user.phone, text(edit, R.id.et_nickname));
        // The surrounding spaces are trimmed before saving, as the checks below show.
        save(edit, R.id.et_nickname, " 水精灵 ", null);
        TestBackend.await(edit::isFinishing);
        info.pause().resume();
        TestBackend.await(() -> text(info.get(), R.id.tv_nickname).equals("水精灵"));
        assertEquals("水精灵", User.getUserById(user.uid).nickname);
    }

    @Test
    public void editSignature() throws Exception {
        User user = TestBackend.loggedIn();
        ActivityController<PersonInfoActivity> info = profile();
        // The placeholder text shown while no signature is set.
        assertEquals("暂无个性签名!!!", text(info.get(), R.id.tv_signature));
        ModifySignatureActivity edit = open(info.get(), R.id.ll_signname, ModifySignatureActivity.class);
        save(edit, R.id.et_signature, "每天八杯水", null);
        TestBackend.await(edit::isFinishing);
        info.pause().resume();
        TestBackend.await(() -> text(info.get(), R.id.tv_signature).equals("每天八杯水"));
        assertEquals("每天八杯水", User.getUserById(user.uid).signature);
    }

    @Test
    public void setSexAndBirthdayWithThePickers() throws Exception {
        User user = TestBackend.loggedIn();
        PersonInfoActivity info = profile().get();
        assertEquals("未设置", text(info, R.id.tv_sex));
        tap(info, R.id.ll_sex);
        // Wheel value 1 is shown as 女 and saved as sex 2.
        pick(1);
        TestBackend.await(() -> text(info, R.id.tv_sex).equals("女"));
        tap(info, R.id.ll_birth);
        // The birthday wheels take year, month counted from 1, and day.
        pick(1992, 3, 7);
        TestBackend.await(() -> text(info, R.id.tv_birth).equals("1992-03-07"));
        User saved = User.getUserById(user.uid);
        assertEquals("2 1992-03-07", saved.sex + " " + saved.birth);
    }

    @Test
    public void setHomeRegion() throws Exception {
        User user = TestBackend.loggedIn();
        PersonInfoActivity info = profile().get();
        tap(info, R.id.ll_district);
        pick(3, 1, 1);
        // The area text is set right after the pick, without waiting, while the saving is awaited
        // below.
        assertEquals("浙江省宁波市鄞州区", text(info, R.id.tv_area));
        // Wheel indices 3, 1, 1 map to district code 330212.
        TestBackend.await(() -> "330212".equals(User.getUserById(user.uid).district_code));
        User saved = User.getUserById(user.uid);
        assertEquals("浙江省330000宁波市330200", saved.province + saved.province_code + saved.city + saved.city_code);
        tap(info, R.id.ll_district);   // again: the picker opens at once, on the area shown
        List<NumberPicker> wheels = wheels(ShadowDialog.getLatestDialog());
        // Reopened, the wheels sit at 3, 1, 1 again.
        assertEquals("311", "" + wheels.get(0).getValue() + wheels.get(1).getValue() + wheels.get(2).getValue());
    }

    @Test
    public void editDetailedAddress() throws Exception {
        User user = TestBackend.loggedIn();
        PersonInfoActivity info = profile().get();
        ModifyAddrActivity edit = open(info, R.id.ll_my_address, ModifyAddrActivity.class);
        save(edit, R.id.et_detail_addr, "滨江区江南大道88号", null);
        TestBackend.await(edit::isFinishing);
        assertEquals("滨江区江南大道88号", User.getUserById(user.uid).address);
        // Reopening the edit screen shows the saved address in its field.
        assertEquals("滨江区江南大道88号", text(open(info, R.id.ll_my_address, ModifyAddrActivity.class), R.id.et_detail_addr));
    }

    @Test
    public void avatarCameraPermissionCancelsAndSaveFailure() throws Exception {
        TestBackend.loggedIn();
        PersonInfoActivity info = profile().get();
        tap(info, R.id.ll_header);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",   // asks for the camera first
                shadowOf(info).getNextStartedActivityForResult().intent.getAction());
        // Granted only after the first attempt, so the second tap goes straight to the camera
        // intent.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(info, R.id.ll_header);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled camera starts nothing with an explicit component: every started intent is
        // drained and checked.
        for (Intent i; (i = shadowOf(info).getNextStartedActivity()) != null; ) assertNull(i.getComponent());   // no crop
        // the camera writes its picture where the app asked, then answers OK
        picture(info.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // no room for the cropped file: the crop is refused and nothing is uploaded
        File dir = new File(Environment.getExternalStorageDirectory(), "image");
        // The parent directory has to exist for createNewFile to make the blocking file.
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        CropActivity failed = started(info, CropActivity.class);
        awaitImage(failed.findViewById(R.id.crop_image), d -> true);
        tap(failed, R.id.tv_ok);
        assertEquals("头像保存失败,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        // The avatar on the backend stays empty.
        assertEquals("", ApiManager.getInstance().getUserInfo().blockingFirst().data.image);
        dir.delete();
    }

    @Test
    public void editScreensRefuseEmptyTooLongAndFutureInput() throws Exception {
        TestBackend.loggedIn();
        PersonInfoActivity info = profile().get();
        ModifyNicknameActivity nickname = open(info, R.id.ll_nickname, ModifyNicknameActivity.class);
        // The delete icon empties the field before a single space is typed.
        tap(nickname, R.id.img_del);
        save(nickname, R.id.et_nickname, " ", "请输入昵称");
        ModifySignatureActivity signature = open(info, R.id.ll_signname, ModifySignatureActivity.class);
        save(signature, R.id.et_signature, "", "请输入个性签名");
        // 21 characters are refused.
        save(signature, R.id.et_signature, "一二三四五六七八九十一二三四五六七八九十一", "个性签名不能超过20个字");
        ModifyAddrActivity address = open(info, R.id.ll_my_address, ModifyAddrActivity.class);
        save(address, R.id.et_detail_addr, "", "请输入详细地址");
        // No refusal closed any of the three edit screens.
        assertFalse(nickname.isFinishing() || signature.isFinishing() || address.isFinishing());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        if (tomorrow.get(Calendar.DAY_OF_YEAR) > 1) {   // on 31 Dec no later day of this year can be picked
            tap(info, R.id.ll_birth);
            // Calendar months count from 0, while the month wheel counts from 1, hence the plus
            // one.
            pick(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE));
            assertEquals("生日不能晚于今天", ShadowToast.getTextOfLatestToast());
            // The refused birthday leaves the placeholder in place.
            assertEquals("未设置", text(info, R.id.tv_birth));
        }
    }

    @Test
    public void profileShowsRefusalsAndNetworkErrors() throws Exception {
        User user = TestBackend.loggedIn();
        ApiManager.getInstance().login(user.phone, "secret1").blockingFirst();   // a login elsewhere ends this one
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TestBackend.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The profile stays empty after the refusal.
        assertEquals("", text(info, R.id.tv_nickname));
        TestBackend.stop();
        try {
            ShadowToast.reset();
            // Only the toast matters here, so the activity is not kept.
            Robolectric.buildActivity(PersonInfoActivity.class).setup();
            TestBackend.await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            ModifySignatureActivity signature = Robolectric.buildActivity(ModifySignatureActivity.class).setup().get();
            // A null toast here because the network error arrives later and is awaited below.
            save(signature, R.id.et_signature, "离线", null);
            TestBackend.await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // A failed save leaves the edit screen open.
            assertFalse(signature.isFinishing());
        } finally {
            TestBackend.start();
        }
    }
}
