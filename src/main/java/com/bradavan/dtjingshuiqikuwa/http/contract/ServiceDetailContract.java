/*
 * Loads one service's detail by serviceId; the view has only a success callback plus BaseView's
 * dialog methods.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.ServiceDetailResult;

public interface ServiceDetailContract {

    public interface View extends BaseView {
        void getServiceDetailSucc(ServiceDetailResult result);

    }

    public interface Presenter {

        void getServiceDetail(String serviceId);
    }

}
