/*
 * Drives SplashActivity under Robolectric against TestBackend, with the ad countdown's timer moved
 * onto a TestScheduler so that seconds pass only when a test advances the clock. splash() builds
 * the screen and lets the delayed ad request go out. splashWithAd() then waits until the ad
 * picture and the first tick show, and wentToMain() checks the hand-over to MainActivity. One test
 * covers skipping and waiting out the countdown; the other covers three ways the screen moves on
 * without showing an ad.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.google.gson.JsonObject;

import backend.TestBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Opening the app: the splash shows the stand-in's ad with its countdown, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh clock and time advanced
     * in one test never carries into another.
     */
    private final TestScheduler clock = new TestScheduler(); // the countdown's Flowable.interval runs on it

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // The handler replaces every computation scheduler, not only the countdown's. It has to be
        // installed before any activity is built, because the countdown takes its scheduler when
        // it is created.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Removes the clock from RxJava's global hooks so that later test classes get the real
        // computation scheduler again.
        RxJavaPlugins.reset();
    }

    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the ad is asked for after 1 s
        return splash;
    }

    private static boolean wentToMain(SplashActivity splash) {
        // getNextStartedActivity removes the intent it returns, so each start can be seen only
        // once, and a second call sees only a later start.
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName()) && splash.isFinishing();
    }

    private SplashActivity splashWithAd() {
        SplashActivity splash = splash();
        TextView jump = splash.findViewById(R.id.tv_jump);
        TestBackend.await(() -> jump.getVisibility() == View.VISIBLE);
        // One second on the clock is the first tick, and the label then reads 4 s, so the
        // countdown starts from 5. Three more seconds show 1 s, and the fifth second ends it, as
        // the waiting half of the first test checks.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ImageView ad = splash.findViewById(R.id.imageView);
        TestBackend.await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso delivers as the clock moves
            // Only a bitmap whose first pixel matches the served picture ends the wait, so a
            // placeholder or error drawable keeps it going.
            return ad.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) ad.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF1E88E5; // ad_splash.png
        });
        assertEquals("跳过 4 s", jump.getText().toString());
        assertFalse(splash.isFinishing());
        return splash;
    }

    @Test
    public void adCountsDownAndSkipGoesOnToMain() {
        SplashActivity skipped = splashWithAd();
        skipped.findViewById(R.id.tv_jump).performClick();
        assertTrue(wentToMain(skipped));
        clock.advanceTimeBy(10, TimeUnit.SECONDS); // skipping stopped the countdown
        shadowOf(getMainLooper()).idle();
        // wentToMain already took the skip's start, so any intent found here would be a second
        // start coming from the countdown's end.
        assertNull(shadowOf(skipped).getNextStartedActivity());

        SplashActivity waited = splashWithAd();
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        assertEquals("跳过 1 s", ((TextView) waited.findViewById(R.id.tv_jump)).getText().toString());
        assertNull(shadowOf(waited).getNextStartedActivity());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        assertTrue(wentToMain(waited));
    }

    @Test
    public void offlineNoAdOrNoBackendGoStraightOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the splash finishes within splash()'s one-second idle. The saved
        // network info is put back so that the later cases run online.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(wentToMain(splash())); // offline: nothing is asked
        shadowOf(cm).setActiveNetworkInfo(network);

        // The ad list is TestBackend's live data, so changing the first ad's type changes what the
        // next request answers. The finally block puts type 1 back for later tests.
        JsonObject ad = TestBackend.data().getAsJsonArray("ads").get(0).getAsJsonObject();
        ad.addProperty("type", "9"); // the stand-in has no splash ad now
        try {
            SplashActivity noAd = splash();
            TestBackend.await(noAd::isFinishing);
            assertTrue(wentToMain(noAd));
            // When no ad is shown, the skip label stays hidden.
            assertEquals(View.GONE, noAd.findViewById(R.id.tv_jump).getVisibility());
        } finally {
            ad.addProperty("type", "1");
        }

        // With TestBackend stopped the ad request fails, and the screen must still go on. The
        // finally block restarts TestBackend for other tests.
        TestBackend.stop();
        try {
            SplashActivity down = splash();
            TestBackend.await(down::isFinishing);
            assertTrue(wentToMain(down));
        } finally {
            TestBackend.start();
        }
    }
}
