/*
 * Contract for loading one notification by message id; the View gets a NotificationDetailResult or
 * an error message, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.NotificationDetailResult;

public interface NotificationDetailContact {


    interface View extends BaseView {

        void getNotificationDetailSucc(NotificationDetailResult result);

        void getNotificationDetailFail(String errorMsg);

    }


    interface Presenter {
        void getNotificationDetail(String messageId);
    }

}
