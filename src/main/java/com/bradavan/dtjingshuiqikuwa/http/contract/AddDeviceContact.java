package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.DeviceBrandResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceModelResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceSeriesResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceTypeResult;

/**
 * Contract for choosing a device by brand, then series, then model, then type. Each request takes
 * the brand, series and model chosen at the earlier steps.
 */
public interface AddDeviceContact {

    public interface View extends BaseView {
        void getDeviceBrandSucc(DeviceBrandResult result);

        void getDeviceSeriesSucc(DeviceSeriesResult result);

        void getDeviceModelSucc(DeviceModelResult result);

        void getDeviceTypeSucc(DeviceTypeResult result);
    }

    public interface Presenter {
        void getDeviceBrand();

        void getDeviceSeries(String brand);

        void getDeviceModel(String brand, String series);

        /**
         * Takes the chosen brand, series and model, in that order.
         */
        void getDeviceType(String brand, String series, String model);
    }

}
