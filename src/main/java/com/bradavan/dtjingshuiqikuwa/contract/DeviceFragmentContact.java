/*
 * Contract for a device home screen: the Presenter loads a user's device list, a banner by type
 * and a device's notification status. The View has success and failure callbacks for each, and no
 * dialog hooks because it does not extend BaseView.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.AdverResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationStatus;

public interface DeviceFragmentContact {
    interface Presenter {
        void getDeviceList(String userId);

        void getBanner(String type);

        /**
         * Needs both the user id and the device id, unlike getDeviceList, which takes only the
         * user id.
         */
        void getNotificationStatus(String userId,String DeviceId);
    }


    interface View {
        void getDeviceListSucc(DeviceListResult result);

        void getDeviceListFail(String errorMsg);

        void getBannerSucc(AdverResult result);

        void getBannerFail(String errorMsg);

        void getNotificationStatusSucc(NotificationStatus result);

        void getNotificationStatusFail(String result);
    }
}
