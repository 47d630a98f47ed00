/*
 * Loads one notification by id; the view gets a NotificationDetailResult or a failure message and
 * inherits BaseView's dialog methods.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.NotificationDetailResult;

public interface NotificationDetailContact {

    public interface Presenter {
        void getNotificationDetail(String id);
    }

    public interface View extends BaseView {
        void getNotificationDetailSucc(NotificationDetailResult result);

        void getNotificationDetailFail(String msg);
    }
}
