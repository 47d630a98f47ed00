package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.DepositResult;

public interface DepositContact {

    public interface Presenter {
        /**
         * type and page are passed as Strings, so parsing and bounds are left to the implementer.
         */
        void getDepositList(String type, String page);
    }

    public interface View {
        void getDepositeListSucc(DepositResult result);

        void getDepositeListFail(String msg);
    }
}
