package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationResult;

public interface NotificationContact {

    public interface Presenter {
        void getNotificationList(String page);

        /**
         * Deletion is by notification id, while the list is fetched by page. Each has its own
         * success and failure callbacks.
         */
        void delNotification(String id);
    }

    public interface View extends BaseView {
        void getNotificationListSucc(NotificationResult result);

        void getNotificationListFail(String msg);

        void delNotificationSucc(BaseResult result);

        void delNotificationFail(String msg);

    }
}
