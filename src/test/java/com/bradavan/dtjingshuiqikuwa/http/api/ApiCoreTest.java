/*
 * Robolectric tests of the HTTP layer, run against a test backend that is started before each
 * test. They cover four things: the parameter maps built by ParamsHelper, the backend's check of
 * the sign field on a raw form post, the toast and failure message DefaultObserver gives for each
 * kind of error, and the sign-out that follows an answer with errcode 400006. The tests share only
 * the backend and the Application singleton.
 */
package com.bradavan.dtjingshuiqikuwa.http.api;

import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.activity.MainActivity;
import com.bradavan.dtjingshuiqikuwa.common.Constants;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtcloud.UserManager;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import backend.TestBackend;
import io.reactivex.disposables.Disposable;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiCoreTest {

    /**
     * The nine fields that every upload parameter map must carry, whether or not a user is logged
     * in.
     */
    private static final List<String> COMMON = Arrays.asList("mac", "version", "rtime", "platform", "brand",
            "systemVersion", "uid", "token", "sign");

    @Before
    public void setUp() throws Exception {
        // Every test reaches the backend over HTTP, so it has to be running before the test body
        // starts.
        TestBackend.start();
    }

    @Test
    public void paramsLeaveNullsOutAndUploadFieldsAreNeverNull() {
        // Only the nickname is given, so the ten null arguments must be left out of the map
        // entirely rather than stored as null values.
        Map<String, String> set = ParamsHelper.buildSetUserInfoParams("nick", null, null, null, null, null,
                null, null, null, null, null);
        assertEquals("nick", set.get("nickname"));
        assertFalse(set.containsKey("signature"));
        assertFalse(set.containsValue(null));
        // nobody is logged in: the nine upload fields are still there, none null
        assertNull(Application.getInstance().getCurrentUser());
        for (Map<String, String> upload : Arrays.asList(ParamsHelper.buildUploadAvatarParams(),
                ParamsHelper.buildUploadFeedbackPicParams())) {
            assertTrue(upload.keySet().containsAll(COMMON));
            assertFalse(upload.containsValue(null));
        }
        // a device brand replaces the phone's brand
        assertEquals("DT", ParamsHelper.buildGetDeviceSeries("DT").get("brand"));
    }

    @Test
    public void backendChecksTheSign() throws Exception {
        // A freshly built map carries a sign that matches its fields, so page 1 is answered with
        // errcode 0.
        Map<String, String> params = ParamsHelper.buildGetInfoListParams("1");
        assertEquals(0, post("information/get_list", params));
        // The page is changed after signing while the old sign stays, so the backend's check has
        // to reject the request with errcode 404.
        params.put("page", "2");
        assertEquals(404, post("information/get_list", params));
    }

    /**
     * Sends the map as a plain form post to Constants.BASE_URL plus path on a new OkHttpClient,
     * outside the app's Retrofit stack, and returns the answer's errcode. The answer must be a
     * JSON object with an errcode field, or the parsing throws. The try block closes the response
     * body.
     */
    private static int post(String path, Map<String, String> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        Request request = new Request.Builder().url(Constants.BASE_URL + path).post(form.build()).build();
        try (ResponseBody body = new OkHttpClient().newCall(request).execute().body()) {
            return JsonParser.parseString(body.string()).getAsJsonObject().get("errcode").getAsInt();
        }
    }

    @Test
    public void defaultObserverShowsOneMessagePerErrorKind() {
        // Each row pairs an error with the string resource whose text must be toasted. An HTTP 500
        // counts as a bad network, and an exception of a kind not listed counts as an unknown
        // error.
        Object[][] cases = {
                {new HttpException(Response.error(500, ResponseBody.create(null, ""))), R.string.bad_network},
                {new ConnectException(), R.string.connect_error},
                {new SocketTimeoutException(), R.string.connect_timeout},
                {new JsonParseException("x"), R.string.parse_error},
                {new IllegalStateException(), R.string.unknown_error}};
        for (Object[] c : cases) {
            // A one-element array lets the anonymous observer hand the message back to the loop.
            final String[] failed = new String[1];
            new DefaultObserver<Object>() {
                public void onSuccess(Object o) {
                }

                public void onFail(String message) {
                    failed[0] = message;
                }

                public void subscribe(Disposable d) {
                }
            }.onError((Throwable) c[0]);
            // Runs the tasks pending on the main looper, so a toast queued by onError is shown
            // before the next line reads it.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(RuntimeEnvironment.getApplication().getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
            // onFail receives the throwable's toString(), not the text of the toast.
            assertEquals(c[0].toString(), failed[0]);
        }
    }

    @Test
    public void anAnswerWithErrcode400006SignsTheUserOut() {
        // Logs in a user whose token the backend does not know, in all four places the app keeps
        // it: the saved User row, the current user, the login flag and UserManager.
        Application app = Application.getInstance();
        User user = new User();
        user.uid = "u1";
        user.token = "not-a-live-token";
        user.type = 1;
        user.save();
        app.setCurrentUser(user);
        app.setLogin(app, true);
        UserManager.setLoginInfo(user.uid, user.token);

        // The backend answers this request with 400006, and that answer still reaches the caller
        // as the observable's value.
        assertEquals(400006, ApiManager.getInstance().getUserInfo().blockingFirst().errcode);
        // The sign-out happens asynchronously, so the test waits until the current user is cleared
        // before checking the other places.
        TestBackend.await(() -> app.getCurrentUser() == null);
        assertFalse(app.isLogin(app));
        assertNull(User.getCurrentUser());
        assertNull(UserManager.getLoginUid());
        // Signing out must also start MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
