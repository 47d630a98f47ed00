/*
 * Contract for a dismantle request: the Presenter loads device info and problem options and
 * submits the request with five String fields, and the View declares their results plus BaseView's
 * dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;

public interface ApplyDismantleContract {


    interface View extends BaseView {
        /**
         * Named like the request, but it is the result callback and takes the BaseResult.
         */
        void applyDismantle(BaseResult result);

        void getDeviceInfoSucc(DeviceInfoListResult result);

        void getDeviceProblemSucc(DeviceProblemResult result);
    }


    interface Presetner {
        void getDeviceInfo();

        void getDeviceProblem();

        void applyDismantle(String type,
                            String deviceId,
                            String remark,
                            String address,
                            String linkMan);
    }
}
