/*
 * Checks MainActivity's bottom tab bar, its double back press to exit, and that starting it while
 * logged in uploads the JPush registration id to TestBackend. TABS lists the fragment classes in
 * the same order as the tab views, so clicking tab i must leave only the fragment of class TABS[i]
 * visible.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.fragment.DeviceFragment;
import com.bradavan.dtjingshuiqikuwa.fragment.InfoFragment;
import com.bradavan.dtjingshuiqikuwa.fragment.PersonFragment;
import com.bradavan.dtjingshuiqikuwa.fragment.ShopFragment;

import backend.TestBackend;
import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: four tabs with their fragments, back twice to exit, the push id sent while logged in. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    private static final Class<?>[] TABS = {ShopFragment.class, InfoFragment.class, DeviceFragment.class, PersonFragment.class};

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void tabsShowTheirFragmentsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Four tab views, matching the four entries of TABS and of the title array.
        assertEquals(4, tabs.getChildCount());
        String[] titles = {"商城", "发现", "设备", "我的"};
        // After each click, every attached fragment's view must be shown exactly when its class
        // equals TABS[i].
        for (int i = 3; i >= 0; i--) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            // Child 1 of each tab view holds its title text.
            assertEquals(titles[i], ((TextView) tab.getChildAt(1)).getText().toString());
            tab.performClick();
            shadowOf(getMainLooper()).idle();
            for (Fragment f : fragments) {
                assertEquals(f.getClass() == TABS[i], f.getView().isShown());
            }
        }

        // The first back press only raises the exit toast and keeps the activity; the second press
        // finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void uploadsThePushIdWhileLoggedIn() throws Exception {
        User user = TestBackend.loggedIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        String pushId = JPushInterface.getRegistrationID(com.bradavan.dtjingshuiqikuwa.Application.getInstance());
        // The upload happens in the background, so the test waits until TestBackend holds this
        // device's push id for the user.
        TestBackend.await(() -> pushId.equals(TestBackend.pushId(user.uid)));
    }
}
