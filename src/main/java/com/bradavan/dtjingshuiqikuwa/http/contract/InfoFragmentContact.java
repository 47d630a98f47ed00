/*
 * Loads info items by page; the view gets an InfoListResult or a failure message and has no dialog
 * methods.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.InfoListResult;

public interface InfoFragmentContact {
    public interface Presenter {
        /**
         * Takes the page to load.
         */
        void getInfoList(String page);
    }

    public interface View {
        void getInfoListSucc(InfoListResult result);

        void getInfoListFail(String msg);
    }
}
