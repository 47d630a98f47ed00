/*
 * Contract for loading a device's reset history by device id; the View gets a ResetHistoryResult
 * or an error message.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.ResetHistoryResult;

public interface ResetHistoryContact {
    interface Presenter {
        void getResetHistory(String deviceId);
    }


    interface View {
        void getResetHistorySucc(ResetHistoryResult result);

        void getResetHistoryFail(String errorMsg);
    }
}
