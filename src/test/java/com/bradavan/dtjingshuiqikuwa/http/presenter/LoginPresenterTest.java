/*
 * Drives LoginPresenter through three logins and checks what reaches the view: the right password,
 * a wrong password, and a login while the backend is stopped. The view keeps the last result and
 * the last failure message, and counts open dialogs.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.contract.LoginContact;
import com.bradavan.dtjingshuiqikuwa.result.LoginResult;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private LoginResult result;
    private String failure;
    /**
     * Goes up by one on showDialog and down by one on dismissDialog, so 0 at the end means every
     * dialog that was shown was dismissed.
     */
    private int dialogs;

    private final LoginContact.View view = new LoginContact.View() {
        public void loginSucc(LoginResult r) {
            result = r;
        }

        public void loginFail(String msg) {
            failure = msg;
        }

        public void showDialog(String text) {
            dialogs++;
        }

        public void dismissDialog() {
            dialogs--;
        }
    };

    @Test
    public void loginRoundTripReachesTheViewCallbacks() throws Exception {
        TestBackend.start();
        // A new phone number on each run keeps register from meeting a number that is already
        // registered.
        String phone = TestBackend.newPhone();
        assertEquals(0, TestBackend.register(phone, "secret1").errcode);
        LoginPresenter presenter = new LoginPresenter(view);

        presenter.login(phone, "secret1");
        TestBackend.await(() -> result != null);
        assertEquals(0, result.errcode);
        assertNotNull(result.data.uid);
        assertNotNull(result.data.token);

        result = null;
        // A wrong password still arrives through loginSucc, as a result with a non-zero errcode
        // and a message. loginFail is reached only in the network case below.
        presenter.login(phone, "wrong-password");
        TestBackend.await(() -> result != null);
        assertNotEquals(0, result.errcode);
        assertNotNull(result.errmsg);

        // With the backend stopped, the login cannot reach it, and the failure must come through
        // loginFail. The finally block restarts the backend.
        TestBackend.stop();
        try {
            presenter.login(phone, "secret1");
            TestBackend.await(() -> failure != null);
        } finally {
            TestBackend.start();
        }
        assertEquals(0, dialogs);
        presenter.dispose();
    }
}
