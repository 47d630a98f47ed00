/*
 * Loads device info and problem options, uploads a picture by file path, and submits an
 * aftermarket request. The view has one success callback per presenter call and inherits
 * BaseView's dialog methods, but it declares no failure callbacks.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqikuwa.result.UploadPicResult;

public interface ApplyAftermarketContract {

    public interface Presenter {
        void getDeviceInfo();

        void getDeviceProblem();

        /**
         * The uploaded picture comes back as an UploadPicResult, while applyAftermarket takes the
         * image as a String.
         */
        void uploadFeedbackPic(String filePath);

        /**
         * Takes the device's brand, series and model, the problem, an image value and a free-text
         * description, in that order.
         */
        void applyAftermarket(String brand, String series, String model, String question, String image, String description);
    }

    public interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoListResult result);

        void getDeviceProblemSucc(DeviceProblemResult result);

        void uploadFeedbackPicSucc(UploadPicResult result);

        void applyAftermarketSucc(BaseResult result);
    }

}
