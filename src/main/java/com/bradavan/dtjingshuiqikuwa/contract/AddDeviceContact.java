/*
 * Contract for a cascading device lookup. The Presenter requests brand, series, model and type.
 * The View extends BaseView for its dialog hooks and declares one success callback per request,
 * each with its own result type.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.DeviceBrandResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceModelResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceSeriesResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceTypeResult;

public interface AddDeviceContact {

    interface View extends BaseView {

        void getDeviceBrandSucc(DeviceBrandResult result);

        void getDeviceSeriesSucc(DeviceSeriesResult result);

        void getDeviceModelSucc(DeviceModelResult result);

        void getDeviceTypeSucc(DeviceTypeResult result);
    }


    interface Presenter {
        void getDeviceBrand();

        void getDeviceSeries(String brandId);

        /**
         * Takes the brand and series keys from the two earlier steps; getDeviceType adds the model
         * key as a third.
         */
        void getDeviceModel(String brandKey, String seriesKey);

        void getDeviceType(String brandId, String seriesKey, String modelKey);
    }
}
