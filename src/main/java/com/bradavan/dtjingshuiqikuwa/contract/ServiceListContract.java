/*
 * Contract for loading a user's service list; the View gets a ServiceListResult or an error
 * message, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.ServiceListResult;

public interface ServiceListContract {

    public interface View extends BaseView {

        void getServiceListSucc(ServiceListResult result);

        void getServiceListFail(String errorMag);
    }


    public interface Presenter {
        void getServiceList(String userId);
    }
}
