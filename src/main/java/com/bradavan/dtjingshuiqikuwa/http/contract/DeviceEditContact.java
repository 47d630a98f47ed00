package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoResult;

public interface DeviceEditContact {

    public interface Presenter {
        void getDeviceInfo(String deviceId);

        /**
         * Takes no seriesId. brandId and modelId come last, after the free-text place and address.
         */
        void editDeviceInfo(String deviceId, String deviceName, String place, String address, String brandId, String modelId);
    }

    public interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoResult result);

        void getDeviceInfoFail(String msg);

        void editDeviceInfoSucc(BaseResult result);

        void editDeviceInfoFail(String msg);
    }
}
