/*
 * Contract for loading one service's details by id; the View declares only a success callback,
 * plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.ServiceDetailResult;

public interface ServiceDetailContract {


    public interface View extends BaseView {

        void getServiceDetailSucc(ServiceDetailResult result);

    }


    public interface Presenter {

        void getServiceDetail(String serviceId);
    }

}
