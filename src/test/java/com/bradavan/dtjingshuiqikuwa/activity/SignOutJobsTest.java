/*
 * Robolectric tests cover the ways a session ends: changing the password, logging out from the
 * profile, and being signed out when the backend rejects the stored token. Each test starts
 * TestBackend in setUp and logs in through TestBackend.loggedIn, then checks the current-user
 * state held by the app, User and UserManager after the flow. The typing, clicking and next-screen
 * helpers come from LoginJobsTest.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.AlertDialog;
import android.widget.TextView;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.tencent.smtt.sdk.WebView;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bradavan.dtjingshuiqikuwa.activity.LoginJobsTest.click;
import static com.bradavan.dtjingshuiqikuwa.activity.LoginJobsTest.next;
import static com.bradavan.dtjingshuiqikuwa.activity.LoginJobsTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Change the password, log out, and the forced sign-out of a token the backend no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class SignOutJobsTest {

    /**
     * The app object whose current-user and login state the tests check after each flow.
     */
    private final Application app = Application.getInstance();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * Logs in first, then reaches the password screen through the profile's row, so it is started
     * as in the app.
     */
    private ModifyPsdActivity modifyPsd() throws Exception {
        TestBackend.loggedIn();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_modify_psd).performClick();
        return next(info, ModifyPsdActivity.class);
    }

    @Test
    public void changeThePasswordAsksForANewLogin() throws Exception {
        ModifyPsdActivity modify = modifyPsd();
        String phone = app.getCurrentUser().phone;
        // secret1 is the account's current password, the same one the last test logs in with.
        type(modify, R.id.et_original_psd, "secret1");
        type(modify, R.id.et_new_psd, "newpass1");
        type(modify, R.id.et_confirm_psd, "newpass1");
        assertEquals("密码修改成功，请重新登录！", click(modify, R.id.tv_confirm));
        TestBackend.await(modify::isFinishing);
        // A successful change clears the current user before the login screen comes up.
        assertNull(app.getCurrentUser());

        LoginActivity login = next(modify, LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "newpass1");
        login.findViewById(R.id.tv_login).performClick();
        TestBackend.await(login::isFinishing);
        assertEquals(phone, app.getCurrentUser().nickname);
    }

    @Test
    public void changePasswordRefusesBadInput() throws Exception {
        ModifyPsdActivity modify = modifyPsd();
        // The local checks run in order: empty fields, then the two new passwords differing, then
        // length.
        assertEquals("密码输入不能为空", click(modify, R.id.tv_confirm));
        type(modify, R.id.et_original_psd, "secret1");
        type(modify, R.id.et_new_psd, "newpass1");
        type(modify, R.id.et_confirm_psd, "newpass2");
        assertEquals("两次输入新密码不同", click(modify, R.id.tv_confirm));
        type(modify, R.id.et_new_psd, "12345");
        type(modify, R.id.et_confirm_psd, "12345");
        // Five characters is under the six-character minimum.
        assertEquals("密码长度不能小于6位", click(modify, R.id.tv_confirm));
        type(modify, R.id.et_original_psd, "wrong11");
        type(modify, R.id.et_new_psd, "newpass1");
        type(modify, R.id.et_confirm_psd, "newpass1");
        // A wrong original password is reported only once the other checks pass, with both new
        // fields valid.
        assertEquals("原密码不正确", click(modify, R.id.tv_confirm));
        assertFalse(modify.isFinishing());
        // A refused change keeps the screen open and the user logged in.
        assertNotNull(app.getCurrentUser());
    }

    @Test
    public void logOutFromTheProfile() throws Exception {
        User user = TestBackend.loggedIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WebView shop = main.get().findViewById(R.id.webView);
        TextView name = main.get().findViewById(R.id.tv_name);
        // String.valueOf turns a null URL into "null", so the wait holds until the shop URL
        // carries key= and the header shows the phone.
        TestBackend.await(() -> String.valueOf(shop.getUrl()).contains("key=") && user.phone.equals(name.getText().toString()));

        main.get().findViewById(R.id.ll_header_info).performClick();
        PersonInfoActivity info = next(main.get(), PersonInfoActivity.class);
        info.findViewById(R.id.ll_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否退出登录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(info::isFinishing);
        // Logout clears all four records: the app's current user, its login flag, the stored User
        // and the UserManager uid.
        assertNull(app.getCurrentUser());
        assertFalse(app.isLogin(app));
        assertNull(User.getCurrentUser());
        assertNull(UserManager.getLoginUid());
        // the shop tab hears the logout and loads the shop without the user's key
        TestBackend.await(() -> !String.valueOf(shop.getUrl()).contains("key="));

        // pause then resume makes the main screen redraw its header in the logged-out state.
        main.pause().resume();
        assertEquals("未登陆", name.getText().toString());
    }

    @Test
    public void aTokenTheBackendNoLongerKnowsSignsTheUserOut() throws Exception {
        User user = TestBackend.loggedIn();
        // the same account logs in on another phone: this phone's token is no longer live
        ApiManager.getInstance().login(user.phone, "secret1").blockingFirst();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Opening the profile sends the old token; the screen finishes and a toast asks the user
        // to log in again.
        TestBackend.await(() -> info.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(app.getCurrentUser());
        assertFalse(app.isLogin(app));
        // The stored user row is kept, with its type set to 2.
        assertEquals(2, User.getUserById(user.uid).type);
        assertNull(UserManager.getLoginUid());
        // After the sign-out the application, not the profile screen, starts MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
