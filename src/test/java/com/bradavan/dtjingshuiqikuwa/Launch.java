/*
 * Drives one Robolectric run that finds or starts the test backend, then launches an activity
 * chosen by system properties. It keeps idling the main looper and following each explicit intent
 * the current screen starts, so the last screen started is the one captured. start builds and
 * fully sets up each activity, and printTexts walks the final view tree. All output goes to
 * stderr.
 */
package com.bradavan.dtjingshuiqikuwa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.bradavan.dtjingshuiqikuwa.common.Constants;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.Socket;
import java.time.Duration;

import backend.TestBackend;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user starts it (not a test; Surefire runs it only by name):
 * mvn test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false [-Dactivity=.activity.X] [-Dextras=k=v,k2=v2]
 * [-Dpng=target/screen.png] [-Dwait=10]. Uses the backend stand-in already listening on Constants.BASE_URL, else
 * starts it in-process; runs the launcher intent (or the named activity with string extras), follows the activities
 * it starts for `wait` seconds, then writes a PNG of the foreground activity and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    // the forked JVM's stdout is Surefire's channel (and System.out goes to a report file): print on stderr
    private static final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.err), true, UTF_8);

    @Test
    public void launch() throws Exception {
        int port = URI.create(Constants.BASE_URL).getPort();
        // A successful connect only shows that something listens on the port; any IOException,
        // such as a refused connection, falls back to starting the backend in this JVM.
        try (Socket s = new Socket("127.0.0.1", port)) {
            out.println("Using the backend stand-in already running on " + port);
        } catch (java.io.IOException e) {
            TestBackend.start();
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName(), name = System.getProperty("activity", "");
        // A leading dot means a class inside the app package: -Dactivity=.activity.X becomes the
        // package name followed by .activity.X.
        Intent intent = name.isEmpty() ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent(Intent.ACTION_MAIN).setClassName(pkg, name.startsWith(".") ? pkg + name : name);
        // Without the property the split gives one empty string, which has no '=' and is skipped.
        // Each pair splits at its first '=', so a=b=c sets extra a to b=c.
        for (String kv : System.getProperty("extras", "").split(",")) {
            if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        ActivityController<? extends Activity> shown = start(intent);
        long end = System.nanoTime() + Duration.ofSeconds(Long.getLong("wait", 10)).toNanos();
        while (System.nanoTime() < end) {
            Thread.sleep(100);
            // Each pass sleeps 100 ms of real time but moves the looper clock on by 500 ms, so
            // delayed posts fire sooner than the wall clock alone would allow.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(shown.get()).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns. Intents without a component
            // are dropped, because start needs a class name.
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> old = shown;
                shown = start(next);
                // An activity that finished itself is taken through pause, stop and destroy; one
                // still open stays alive behind the new screen.
                if (old.get().isFinishing()) old.pause().stop().destroy();
            }
        }
        View decor = shown.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png"));
        try (OutputStream file = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        out.println("Screen of " + shown.get().getClass().getName() + " -> " + png.getAbsolutePath());
        printTexts(decor);
        if (ShadowToast.getTextOfLatestToast() != null) out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the window visible, so the
        // decor view has a size when it is drawn.
        return Robolectric.buildActivity(c, intent).setup();
    }

    private static void printTexts(View v) {
        // Buttons and edit boxes count too, since they are TextView subclasses. Hidden views and
        // empty texts are left out, and children print depth-first in child order.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
