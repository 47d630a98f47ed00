/*
 * Drives the login, registration and forgotten-password screens under Robolectric the way a user
 * would: typing into fields, clicking buttons, then checking toasts, started activities and the
 * logged-in state held by Application, User, UserManager and preferences. TestBackend is started
 * before each test. The static helpers type, click, next and login are shared by every test, and
 * next builds each following screen from the intent the previous one started, so extras pass along
 * as in the app. The two countdown tests route RxJava's computation scheduler to a TestScheduler
 * and must reset RxJavaPlugins in finally, or later tests would run on the frozen clock.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.common.Constants;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.util.PreferencesUtils;

import backend.TestBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register with an SMS code, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The application singleton; the tests read string resources from it and check its current
     * user and login flag after each flow.
     */
    private final Application app = Application.getInstance();

    @Before
    public void setUp() throws Exception {
        // Tests that stop the backend to provoke network errors start it again in finally, so this
        // per-test start always meets a backend in the same state.
        TestBackend.start();
    }

    /**
     * Sets the text directly, without key events; the screens read fields only when a button is
     * clicked, so this is enough.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast it leads to. */
    static String click(Activity a, int id) {
        // Clearing first makes the non-null check below succeed only on a toast raised by this
        // click, not one left from an earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // A successful action may close the screen without any toast, so finishing also ends the
        // wait; the method then returns null.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null || a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fails in getComponent with a NullPointerException if the screen started nothing; otherwise
     * asserts the target class and builds it from that same intent so its extras arrive.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Builds a fresh login screen from an empty intent and fills both fields without clicking,
     * leaving the click to the test.
     */
    static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        return login;
    }

    private String s(int id) {
        return app.getString(id);
    }

    @Test
    public void logInSavesTheUserAndOpensTheMainScreen() {
        String phone = TestBackend.newPhone();
        TestBackend.register(phone, "secret1");
        LoginActivity login = login(phone, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        // Success shows no toast to wait for, so finishing the login screen is the signal.
        TestBackend.await(login::isFinishing);

        User user = User.getCurrentUser();
        // No nickname was ever set, so the saved user's nickname is the phone number it logged in
        // with.
        assertEquals(phone, user.nickname);
        assertEquals(user.uid, app.getCurrentUser().uid);
        assertEquals(user.uid, UserManager.getLoginUid());
        assertTrue(app.isLogin(app));
        // This stored phone is what the second login screen below reads back into its phone field.
        assertEquals(phone, PreferencesUtils.getString(app, Constants.PHONE));
        next(login, MainActivity.class);
        // the next login screen offers the saved number
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        assertEquals(phone, ((TextView) again.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void logInFromAShopPageReturnsProductAndPage() {
        String phone = TestBackend.newPhone();
        TestBackend.register(phone, "secret1");
        // These extras mark a login entered from a shop page: the screen must hand productId and
        // page back as its result instead of opening MainActivity.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("sourceType", "ShopUrl")
                .putExtra("productId", "12").putExtra("page", "goods");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        TestBackend.await(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("12", shadowOf(login).getResultIntent().getStringExtra("productId"));
        assertEquals("goods", shadowOf(login).getResultIntent().getStringExtra("page"));
        // Nothing started: after a shop login the caller continues, not MainActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(app.isLogin(app));
    }

    @Test
    public void loginRefusesBadInputAndShowsTheBackendsAnswer() throws Exception {
        String phone = TestBackend.newPhone();
        TestBackend.register(phone, "secret1");
        // The checks fire in order: empty phone, a password of two spaces counted as blank, a
        // five-character password refused as too short, then a wrong password refused by the
        // backend with its own message.
        LoginActivity login = login("", "secret1");
        assertEquals(s(R.string.input_phone_tip_text), click(login, R.id.tv_login));
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "  ");
        assertEquals(s(R.string.input_psd_tip_text), click(login, R.id.tv_login));
        type(login, R.id.et_password, "12345");
        assertEquals(s(R.string.passworid_length_error_text), click(login, R.id.tv_login));
        type(login, R.id.et_password, "secret2");
        assertEquals("密码不正确", click(login, R.id.tv_login));
        // With the backend down the same click must give the network error text; the restart sits
        // in finally so a failed assertion still leaves the backend up.
        TestBackend.stop();
        try {
            assertEquals(s(R.string.network_error_text), click(login, R.id.tv_login));
        } finally {
            TestBackend.start();
        }
        // No refusal closed the screen or left any user logged in.
        assertFalse(login.isFinishing());
        assertNull(app.getCurrentUser());
        assertFalse(app.isLogin(app));
    }

    @Test
    public void registerWithAnSmsCodeLogsInAndOpensTheSuccessScreen() {
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now gets this clock, so the resend countdown
        // moves only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
            login.findViewById(R.id.tv_register).performClick();
            RegisterActivity register = next(login, RegisterActivity.class);
            String phone = TestBackend.newPhone();
            type(register, R.id.et_phone, phone);
            assertEquals(s(R.string.getcode_success_text), click(register, R.id.tv_get_vertifycode));
            TextView getCode = register.findViewById(R.id.tv_get_vertifycode);
            // One second in the button reads 59 left; idling the main looper lets the posted text
            // update reach the view.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(getMainLooper()).idle();
            assertEquals("重新发送(59)", getCode.getText().toString());
            // The remaining 59 seconds end the countdown and restore the button's normal text.
            clock.advanceTimeBy(59, TimeUnit.SECONDS);
            shadowOf(getMainLooper()).idle();
            assertEquals(s(R.string.get_vertifycode_text), getCode.getText().toString());

            type(register, R.id.et_vertifycode, TestBackend.smsCode(phone, "1"));
            type(register, R.id.et_password, "secret1");
            register.findViewById(R.id.tv_register).performClick();
            // A successful registration closes both the register screen and the login screen that
            // opened it.
            TestBackend.await(() -> register.isFinishing() && login.isFinishing());
            User user = User.getCurrentUser();
            assertEquals(phone, user.phone);
            assertEquals(user.uid, app.getCurrentUser().uid);
            assertTrue(app.isLogin(app));
            next(register, RegisterSuccActivity.class);
        } finally {
            // In finally so a failed assertion still restores the real schedulers for later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void registerChecksItsFieldsAndTheCode() {
        String known = TestBackend.newPhone();
        TestBackend.register(known, "secret1");
        // Built directly with no login screen behind it, since only the field checks matter here.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(s(R.string.input_phone_tip_text), click(register, R.id.tv_get_vertifycode));
        assertEquals(s(R.string.input_phone_tip_text), click(register, R.id.tv_register));
        type(register, R.id.et_phone, known);
        // An already registered number is refused before any code is sent, and the button stays
        // enabled because no countdown starts.
        assertEquals("该手机号已注册", click(register, R.id.tv_get_vertifycode));
        assertTrue(register.findViewById(R.id.tv_get_vertifycode).isEnabled());
        String phone = TestBackend.newPhone();
        type(register, R.id.et_phone, phone);
        assertEquals(s(R.string.input_code_tip_text), click(register, R.id.tv_register));
        // Any six digits pass the local code check; the backend refuses the code only after the
        // password checks pass.
        type(register, R.id.et_vertifycode, "000000");
        assertEquals(s(R.string.input_psd_tip_text), click(register, R.id.tv_register));
        type(register, R.id.et_password, "12345");
        assertEquals(s(R.string.passworid_length_error_text), click(register, R.id.tv_register));
        type(register, R.id.et_password, "secret1");
        assertEquals("验证码错误", click(register, R.id.tv_register));
        // None of the refusals logged anyone in.
        assertNull(app.getCurrentUser());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithTheNewOne() {
        String phone = TestBackend.newPhone();
        TestBackend.register(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.tv_forget_psd).performClick();
        ForgetPsdActivity forget = next(login, ForgetPsdActivity.class);
        type(forget, R.id.et_phone, phone);
        assertEquals(s(R.string.getcode_success_text), click(forget, R.id.tv_get_vertifycode));
        type(forget, R.id.et_vertifycode, TestBackend.smsCode(phone, "2"));
        type(forget, R.id.et_password, "newpass1");
        assertEquals(s(R.string.password_reset_succ_text), click(forget, R.id.tv_confirm));
        // Confirming the reset closes the forgot screen and the login screen under it, and starts
        // a new login screen.
        TestBackend.await(() -> forget.isFinishing() && login.isFinishing());

        LoginActivity again = next(forget, LoginActivity.class);
        type(again, R.id.et_phone, phone);
        type(again, R.id.et_password, "secret1");
        // The old password is now refused by the backend.
        assertEquals("密码不正确", click(again, R.id.tv_login));
        type(again, R.id.et_password, "newpass1");
        again.findViewById(R.id.tv_login).performClick();
        TestBackend.await(again::isFinishing);
        assertTrue(app.isLogin(app));
    }

    @Test
    public void resetCodeButtonStaysOffUntilItsCountdownEndsEvenInTheBackground() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            String phone = TestBackend.newPhone();
            TestBackend.register(phone, "secret1");
            // The controller is kept so the test can stop and restart the screen's lifecycle.
            ActivityController<ForgetPsdActivity> screen = Robolectric.buildActivity(ForgetPsdActivity.class).setup();
            ForgetPsdActivity forget = screen.get();
            type(forget, R.id.et_phone, phone);
            assertEquals(s(R.string.getcode_success_text), click(forget, R.id.tv_get_vertifycode));
            TextView getCode = forget.findViewById(R.id.tv_get_vertifycode);
            assertFalse(getCode.isEnabled());
            screen.pause().stop(); // the user reads the SMS
            // Thirty seconds pass while the screen is stopped; on resume the button must show 30
            // left and still be disabled.
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            screen.start().resume();
            shadowOf(getMainLooper()).idle();
            assertEquals("重新发送(30)", getCode.getText().toString());
            assertFalse(getCode.isEnabled());
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            shadowOf(getMainLooper()).idle();
            assertEquals(s(R.string.get_vertifycode_text), getCode.getText().toString());
            // Only the full 60 seconds re-enable the button.
            assertTrue(getCode.isEnabled());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void resetChecksThePhoneAndTheCode() {
        ForgetPsdActivity forget = Robolectric.buildActivity(ForgetPsdActivity.class).setup().get();
        assertEquals(s(R.string.input_phone_tip_text), click(forget, R.id.tv_get_vertifycode));
        type(forget, R.id.et_phone, TestBackend.newPhone());
        // A new number has no account, so asking for a code is refused.
        assertEquals("该手机号未注册", click(forget, R.id.tv_get_vertifycode));
        // Confirm checks its own fields first, and the unknown number reaches the backend only
        // once a code and a long enough password are filled.
        assertEquals(s(R.string.input_code_tip_text), click(forget, R.id.tv_confirm));
        type(forget, R.id.et_vertifycode, "000000");
        type(forget, R.id.et_password, "12345");
        assertEquals(s(R.string.passworid_length_error_text), click(forget, R.id.tv_confirm));
        type(forget, R.id.et_password, "newpass1");
        assertEquals("该手机号未注册", click(forget, R.id.tv_confirm));
    }
}
