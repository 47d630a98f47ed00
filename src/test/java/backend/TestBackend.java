package backend;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.RegisterResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the backend stand-in in-process on the port Constants.BASE_URL names, and waits for answers. */
public final class TestBackend {
    private static boolean running;
    private static int phones = (int) (System.nanoTime() % 9000000);

    public static synchronized void start() throws IOException {
        if (!running) {
            BackendServer.start(8090);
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

    public static String admin(String... words) {
        return Api.admin(words);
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
