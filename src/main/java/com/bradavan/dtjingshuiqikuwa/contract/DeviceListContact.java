/*
 * Contract for listing a user's devices and unbinding one by id; the View gets results or error
 * messages for both, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;

public interface DeviceListContact {
    interface Presenter {
        void getDeviceList(String userId);

        void unbindingDevice(String deviceId);
    }


    interface View extends BaseView {
        void getDeviceListSucc(DeviceListResult result);

        void getDeviceListFail(String errorMsg);

        void unbindingDeviceSucc(BaseResult result);


        void unbindDeviceFail(String errorMsg);
    }
}
