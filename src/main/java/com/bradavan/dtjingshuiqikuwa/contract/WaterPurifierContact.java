/*
 * Contract for loading device detail by a dPIKey string; the View gets a DeviceDetailResult or an
 * error message.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.DeviceDetailResult;

public interface WaterPurifierContact {

    interface Presenter {
        void getDeviceDetail(String dPIKey);
    }

    interface View {
        void getDeviceDetailSucc(DeviceDetailResult result);

        void getDeviceDetaiFail(String errorMsg);
    }
}
