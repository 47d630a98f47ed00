package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;

public interface ApplyDismantleContract {

    public interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoListResult result);

        void getDeviceProblemSucc(DeviceProblemResult result);

        /**
         * This is the View's success callback for applyDismantle. It shares its name with the
         * Presetner request method.
         */
        void applyDismantle(BaseResult result);
    }

    public interface Presetner {
        void getDeviceInfo();

        void getDeviceProblem();

        /**
         * These are the same arguments as ApplyAftermarketContract.applyAftermarket without
         * picture. All are Strings, so their order is unchecked.
         */
        void applyDismantle(String deviceId, String problemId, String description, String contactName, String contactPhone);
    }

}
