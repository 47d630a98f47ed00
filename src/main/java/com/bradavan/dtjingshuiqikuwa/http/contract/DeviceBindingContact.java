package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface DeviceBindingContact {

    public interface Presenter {
        /**
         * The order is barCode, deviceName, brandId, modelId, seriesId, position. modelId comes
         * before seriesId here.
         */
        void bindingDevice(String barCode, String deviceName, String brandId, String modelId, String seriesId, String position);
    }

    public interface View extends BaseView {
        void bindingDeviceSucc(BaseResult result);

        void bindingDeviceFail(String msg);
    }
}
