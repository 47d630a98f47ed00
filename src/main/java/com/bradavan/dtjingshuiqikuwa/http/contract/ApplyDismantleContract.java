/*
 * Loads device info and problem options, then submits a dismantle request without an image. The
 * view has only success callbacks. Its applyDismantle receives the BaseResult of that submission:
 * it shares its name with the presenter method but takes the result rather than the request
 * fields.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;

public interface ApplyDismantleContract {

    public interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoListResult result);

        void getDeviceProblemSucc(DeviceProblemResult result);

        void applyDismantle(BaseResult result);
    }

    public interface Presetner {
        void getDeviceInfo();

        void getDeviceProblem();

        /**
         * These are the same arguments as ApplyAftermarketContract.applyAftermarket without
         * image: brand, series, model, question and description.
         */
        void applyDismantle(String brand, String series, String model, String question, String description);
    }

}
