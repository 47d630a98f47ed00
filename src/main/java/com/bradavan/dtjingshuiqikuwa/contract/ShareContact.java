/*
 * Contract for device sharing: the Presenter lists a device's shares for a user, cancels a share
 * by phone, and shares a device with another user's mobile number. The View gets results or errors
 * for each, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.ShareListResult;

public interface ShareContact {
    interface Presenter {
        void getShareList(String deviceId, String userId);

        void cancelShareDevice(String surveyPhone);

        void shareDevice(String deviceId, String toUserMobile);

    }


    interface View extends BaseView {
        void getShareListSucc(ShareListResult result);

        void getShareListFail(String errorMsg);

        void cancelShareDeviceSucc(BaseResult result);


        void cancelShareDeviceFail(String errorMsg);

        void shareDeviceSucc(BaseResult result);

        void shareDeviceFail(String errorMag);
    }

}
