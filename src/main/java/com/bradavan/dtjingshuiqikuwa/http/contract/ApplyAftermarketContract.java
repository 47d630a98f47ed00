package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqikuwa.result.UploadPicResult;

public interface ApplyAftermarketContract {

    public interface Presenter {
        void getDeviceInfo();

        void getDeviceProblem();

        void uploadFeedbackPic(String filePath);

        /**
         * All six arguments are Strings in this order, so the compiler will not catch a swapped
         * contactName and contactPhone.
         */
        void applyAftermarket(String deviceId, String problemId, String description, String picture, String contactName, String contactPhone);
    }

    /**
     * No failure callbacks are declared here, only success methods and the BaseView dialog hooks.
     */
    public interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoListResult result);

        void getDeviceProblemSucc(DeviceProblemResult result);

        void uploadFeedbackPicSucc(UploadPicResult result);

        void applyAftermarketSucc(BaseResult result);
    }

}
