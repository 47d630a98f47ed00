/*
 * Fetches reset history for one device; the view gets a ResetHistoryResult or a failure message
 * and has no dialog methods.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.ResetHistoryResult;

public interface ResetHistoryContact {

    public interface Presenter {
        /**
         * History is looked up by device_id.
         */
        void getResetHistory(String device_id);
    }

    public interface View {
        void getResetHistorySucc(ResetHistoryResult result);

        void getResetHistoryFail(String msg);
    }
}
