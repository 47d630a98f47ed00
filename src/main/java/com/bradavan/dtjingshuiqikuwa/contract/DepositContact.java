/*
 * Paged deposit list contract: offset and pageSize go in as Strings, and the View gets a
 * DepositResult or an error message.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.DepositResult;

public interface DepositContact {
    interface Presenter {
        void getDepositList(String offset, String pageSize);
    }


    interface View {
        void getDepositeListSucc(DepositResult result);

        void getDepositeListFail(String errorMsg);
    }
}
