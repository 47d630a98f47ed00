/*
 * Contract for a user's notification list and for deleting one message by id; the View gets
 * results or error messages for both, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationResult;

public interface NotificationContact {
    interface Presenter {
        void getNotificationList(String userId);

        void delNotification(String messageId);
    }


    interface View extends BaseView {
        void getNotificationListSucc(NotificationResult result);

        void getNotificationListFail(String errorMsg);

        void delNotificationSucc(BaseResult result);

        void delNotificationFail(String errorMsg);
    }
}
