/*
 * Checks that DeviceEditPresenter reports a save as failed when the backend is unreachable. The
 * view records the name of each callback in call order, and the whole sequence is compared: show
 * the dialog, dismiss it, then editDeviceInfoFail.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceEditContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoResult;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceEditPresenterTest {

    /**
     * Because the list is compared as a whole, an extra, missing or reordered callback fails the
     * test.
     */
    private final List<String> calls = new ArrayList<>();

    private final DeviceEditContact.View view = new DeviceEditContact.View() {
        public void getDeviceInfoSucc(DeviceInfoResult result) {
            calls.add("getDeviceInfoSucc");
        }

        public void getDeviceInfoFail(String msg) {
            calls.add("getDeviceInfoFail");
        }

        public void editDeviceInfoSucc(BaseResult result) {
            calls.add("editDeviceInfoSucc");
        }

        public void editDeviceInfoFail(String msg) {
            calls.add("editDeviceInfoFail");
        }

        public void showDialog(String text) {
            calls.add("showDialog");
        }

        public void dismissDialog() {
            calls.add("dismissDialog");
        }
    };

    @Test
    public void aSaveThatFailsOnTheNetworkIsReportedAsAFailedSave() throws Exception {
        // Stopping the backend makes the save fail on the network. The finally block restarts the
        // backend even if waiting fails, so later tests find it running.
        TestBackend.stop();
        try {
            new DeviceEditPresenter(view).editDeviceInfo("DT0001", "客厅", "广东省", "深圳市", "南山区", "科技园");
            // The callbacks arrive asynchronously, so the test waits for all three before
            // comparing them.
            TestBackend.await(() -> calls.size() == 3);
        } finally {
            TestBackend.start();
        }
        assertEquals(Arrays.asList("showDialog", "dismissDialog", "editDeviceInfoFail"), calls);
    }
}
