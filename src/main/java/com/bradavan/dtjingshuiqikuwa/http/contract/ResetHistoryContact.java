package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.ResetHistoryResult;

public interface ResetHistoryContact {

    public interface Presenter {
        /**
         * History is looked up by an address String, not by a deviceId.
         */
        void getResetHistory(String address);
    }

    public interface View {
        void getResetHistorySucc(ResetHistoryResult result);

        void getResetHistoryFail(String msg);
    }
}
