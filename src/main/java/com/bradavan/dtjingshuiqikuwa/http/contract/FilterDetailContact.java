/*
 * Fetches filter detail for one device by device_id; the view gets a FilterDetailResult or a
 * failure message.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.FilterDetailResult;

public interface FilterDetailContact {

    public interface Presenter {
        void getFilterDetail(String device_id);
    }

    public interface View {
        void getFilterDetailSucc(FilterDetailResult result);

        void getFilterDetailFail(String msg);
    }
}
