/*
 * Contract for an after-sales request. The Presenter loads device info and problem options,
 * uploads a picture from a local path and submits the request. The View declares a success
 * callback for each of these four steps, plus BaseView's dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqikuwa.result.UploadPicResult;

public interface ApplyAftermarketContract {

    interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoListResult result);

        void getDeviceProblemSucc(DeviceProblemResult result);

        void uploadFeedbackPicSucc(UploadPicResult result);

        void applyAftermarketSucc(BaseResult baseResult);
    }

    interface Presenter {
        void getDeviceInfo();

        void getDeviceProblem();

        void uploadFeedbackPic(String picPath);

        /**
         * All six fields are Strings, ids included, so the caller formats any id or picture
         * reference as text before calling.
         */
        void applyAftermarket(String deviceId,
                              String problemId,
                              String problemDescription,
                              String problemPic,
                              String linkMan,
                              String linkPhone);

    }
}
