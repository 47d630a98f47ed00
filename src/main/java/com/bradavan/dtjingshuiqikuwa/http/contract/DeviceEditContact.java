/*
 * Loads one device's info by id and saves edited name and address fields. Each has success and
 * failure callbacks on a view that also has BaseView's dialog methods.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoResult;

public interface DeviceEditContact {

    public interface Presenter {
        /**
         * Its result arrives as a DeviceInfoResult in getDeviceInfoSucc.
         */
        void getDeviceInfo(String deviceId);

        /**
         * Takes the device id and name, then province, city, district and address.
         */
        void editDeviceInfo(String device_id, String device_name, String province, String city, String district, String address);
    }

    public interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoResult result);

        void getDeviceInfoFail(String msg);

        void editDeviceInfoSucc(BaseResult result);

        void editDeviceInfoFail(String msg);
    }
}
