/*
 * Loads one info item by id into an InfoDetailResult or reports a failure message, with BaseView's
 * dialog methods available.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.InfoDetailResult;

public interface InfoDetailContact {
    public interface Presenter {
        void getInfoDetail(String id);
    }

    public interface View extends BaseView {
        void getInfoDetailSucc(InfoDetailResult result);

        void getInfoDetailFail(String msg);

    }
}
