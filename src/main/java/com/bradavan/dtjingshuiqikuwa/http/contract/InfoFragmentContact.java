package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.InfoListResult;

public interface InfoFragmentContact {
    public interface Presenter {
        /**
         * The list is selected by columnName alone. There are no paging arguments.
         */
        void getInfoList(String columnName);
    }

    public interface View {
        void getInfoListSucc(InfoListResult result);

        void getInfoListFail(String msg);
    }
}
