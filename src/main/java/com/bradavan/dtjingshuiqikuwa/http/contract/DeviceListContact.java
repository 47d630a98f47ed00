/*
 * Loads devices by page and unbinds one by id. The failure callback for unbinding is named
 * unbindDeviceFail, not unbindingDeviceFail, and implementers must match that spelling.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;

public interface DeviceListContact {

    public interface Presenter {
        void getDeviceList(String page);

        void unbindingDevice(String deviceId);
    }

    public interface View extends BaseView {
        void getDeviceListSucc(DeviceListResult result);

        void getDeviceListFail(String msg);

        void unbindingDeviceSucc(BaseResult result);

        void unbindDeviceFail(String msg);
    }
}
