package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.ServiceListResult;

public interface ServiceListContract {

    public interface View extends BaseView {
        void getServiceListSucc(ServiceListResult result);

        void getServiceListFail(String msg);
    }

    public interface Presenter {
        /**
         * The list is fetched by page. A failure comes back as a plain message String.
         */
        void getServiceList(String page);
    }

}
