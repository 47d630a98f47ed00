/*
 * Loads one device's detail by device_id. The failure callback is spelled getDeviceDetaiFail, and
 * implementers must match that spelling.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.DeviceDetailResult;

public interface WaterPurifierContact {
    public interface Presenter {
        void getDeviceDetail(String device_id);
    }

    public interface View {
        void getDeviceDetailSucc(DeviceDetailResult result);

        void getDeviceDetaiFail(String msg);
    }

}
