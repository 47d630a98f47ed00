package backend;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.LoginResult;
import com.bradavan.dtjingshuiqikuwa.result.RegisterResult;

import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the backend stand-in in-process on the port Constants.BASE_URL names, and waits for answers. */
public final class TestBackend {
    private static boolean running;
    private static int phones = (int) (System.nanoTime() % 9000000);

    public static synchronized void start() throws IOException {
        // static state that outlives a test in Robolectric's shared sandbox: ButterKnife's one-tap-per-frame
        // flag, and FileProvider's paths, which name the previous test's data directory
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        if (!running) {
            BackendServer.start(java.net.URI.create(com.bradavan.dtjingshuiqikuwa.common.Constants.BASE_URL).getPort());
            running = true;
        }
    }

    public static synchronized void stop() {
        BackendServer.stop();
        running = false;
    }

    /** The SMS code the stand-in issued (it prints it on its console). */
    public static String smsCode(String phone, String type) {
        return Api.codes.get(phone + "/" + type);
    }

    /** A new phone number nobody has registered. */
    public static synchronized String newPhone() {
        return "138" + String.format("%08d", ++phones % 100000000);
    }

    /** Registers phone/password through the app's ApiManager; returns the answer. */
    public static RegisterResult register(String phone, String password) {
        ApiManager api = ApiManager.getInstance();
        api.getVCode(phone, "1").blockingFirst();
        return api.register(phone, password, smsCode(phone, "1")).blockingFirst();
    }

    /** A new registered user, logged in the way LoginActivity saves a login (for tests that need a user). */
    public static User loggedIn() throws IOException {
        start();
        String phone = newPhone();
        register(phone, "secret1");
        LoginResult login = ApiManager.getInstance().login(phone, "secret1").blockingFirst();
        User user = new User();
        user.uid = login.data.uid;
        user.token = login.data.token;
        user.nickname = phone;
        user.phone = phone;
        user.type = 1;
        user.save();
        Application app = Application.getInstance();
        app.setCurrentUser(user);
        app.setLogin(app, true);
        UserManager.setLoginInfo(user.uid, user.token);
        return user;
    }

    public static String admin(String... words) {
        return Api.admin(words);
    }

    /** The user's orders on the stand-in, newest first, as "type/pay_type/status" (the app lists none). */
    public static synchronized java.util.List<String> orders(String uid) {
        java.util.List<String> out = new java.util.ArrayList<>();
        synchronized (Api.class) {
            for (com.google.gson.JsonObject o : Api.mine(Api.orders, uid)) out.add(Api.s(o, "type") + "/" + Api.s(o, "pay_type") + "/" + Api.s(o, "status"));
        }
        return out;
    }

    /** The push id the stand-in holds for uid (jpush/upload_device_token), or null. */
    public static synchronized String pushId(String uid) {
        synchronized (Api.class) {
            return Api.pushIds.get(uid);
        }
    }

    /** The stand-in's live data (seeded from data.json); a test may change it while no request runs. */
    public static com.google.gson.JsonObject data() {
        return Api.data;
    }

    /** The user's feedback on the stand-in, newest first, as "device_id/query_type/description/image" (the app lists none). */
    public static synchronized java.util.List<String> feedbacks(String uid) {
        java.util.List<String> out = new java.util.ArrayList<>();
        synchronized (Api.class) {
            for (com.google.gson.JsonObject o : Api.mine(Api.feedbacks, uid)) out.add(String.join("/", Api.s(o, "device_id"), Api.s(o, "query_type"), Api.s(o, "description"), Api.s(o, "image")));
        }
        return out;
    }

    /** Runs the main looper until cond holds (network answers arrive on other threads); fails after 15 s. */
    public static void await(BooleanSupplier cond) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!cond.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting");
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }
}
