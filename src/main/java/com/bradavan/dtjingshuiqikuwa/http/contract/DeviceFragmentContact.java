/*
 * Gathers three independent requests: banner ads by type, a page of devices, and notification
 * status for a uid and token. Each has a matching success and failure callback. The view does not
 * extend BaseView, so it offers no dialog methods.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.AdverResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationStatus;

public interface DeviceFragmentContact {
    public interface Presenter {
        void getBanner(String type);

        void getDeviceList(String page);

        void getNotificationStatus(String uid,String token);
    }

    public interface View{
        void getBannerSucc(AdverResult result);

        void getBannerFail(String msg);
        
        void getDeviceListSucc(DeviceListResult result);

        void getDeviceListFail(String msg);

        void getNotificationStatusSucc(NotificationStatus result);

        void getNotificationStatusFail(String msg);
    }
}
