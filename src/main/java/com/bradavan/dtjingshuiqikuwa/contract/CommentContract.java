/*
 * Contract for commenting on a device service with content and serviceAptitude strings; the View
 * declares only a success callback plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface CommentContract {


    public interface View extends BaseView {

        void commentServiceSucc(BaseResult result);
    }


    public interface Presenter {

        void commentService(String content,
                            String deviceServiceId,
                            String serviceAptitude);
    }

}
