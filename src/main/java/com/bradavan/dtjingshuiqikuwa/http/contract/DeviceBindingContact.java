/*
 * Binds a device given its MAC, name, type and region fields. The view gets a BaseResult or a
 * failure message, plus BaseView's dialog methods.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface DeviceBindingContact {

    public interface Presenter {
        /**
         * The order is device_mac, name, type, province, city, district.
         */
        void bindingDevice(String device_mac, String name, String type, String province, String city, String district);
    }

    public interface View extends BaseView {
        void bindingDeviceSucc(BaseResult result);

        void bindingDeviceFail(String msg);
    }
}
