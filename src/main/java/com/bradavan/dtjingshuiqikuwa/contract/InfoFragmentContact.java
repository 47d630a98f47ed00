/*
 * Contract for loading an info list by type; the View gets an InfoListResult or an error message.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.InfoListResult;

public interface InfoFragmentContact {
    interface Presenter {
        void getInfoList(String type);
    }


    interface View {
        void getInfoListSucc(InfoListResult result);

        void getInfoListFail(String errorMsg);
    }
}
