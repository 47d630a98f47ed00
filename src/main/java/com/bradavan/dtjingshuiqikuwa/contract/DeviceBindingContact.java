/*
 * Contract for binding a scanned device: the Presenter submits the binding and loads zone data,
 * and the View gets a result or an error message for each, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface DeviceBindingContact {
    interface Presenter {
        /**
         * Same six String fields as DeviceEditContact.editDeviceInfo, with scanCode in place of
         * deviceId.
         */
        void bindingDevice(String scanCode,
                           String deviceName,
                           String zoneIds,
                           String address,
                           String identify,
                           String dpi);

        void getZone();
    }

    interface View extends BaseView {
        void bindingDeviceSucc(BaseResult result);

        void bindingDeviceFail(String errorMsg);

        void getZoneSucc(AddressZoneResult result);

        void getZoneFail(String errorMsg);
    }
}
