/*
 * Contract for editing a device: the Presenter loads a device's info by id and saves edits, and
 * the View gets a DeviceInfoResult, a BaseResult or an error message for each step, plus dialog
 * hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoResult;

public interface DeviceEditContact {
    interface Presenter {
        void getDeviceInfo(String deviceId);

        /**
         * Same field list as DeviceBindingContact.bindingDevice, keyed by deviceId instead of a
         * scan code.
         */
        void editDeviceInfo(String deviceId,
                            String deviceName,
                            String zoneIds,
                            String address,
                            String identify,
                            String dpi);
    }

    interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoResult result);

        void getDeviceInfoFail(String errorMsg);

        void editDeviceInfoSucc(BaseResult result);

        void editDeviceInfoFail(String errorMsg);
    }
}
