package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterAdvResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterResetResult;

public interface FilterResetContact {
    public interface Presenter {
        /**
         * Looks up reset data by code. The result arrives as FilterResetResult, separately from
         * the reset calls.
         */
        void getResetFilter(String code);

        /**
         * resetVertifyFilter takes the same deviceId and position plus a password. It reports
         * through its own callbacks.
         */
        void resetFilter(String deviceId, String position);

        void resetVertifyFilter(String deviceId, String position, String password);

        void getFilterAdv(String type);
    }

    public interface View extends BaseView {
        void getResetFilterSucc(FilterResetResult result);

        void getResetFilterFail(String msg);

        void resetFilterSucc(BaseResult result);

        void resetFilterFail(String msg);

        void resetVertifyFilterSucc(BaseResult result);

        void resetVertifyFilterFail(String msg);

        void getFilterAdvSucc(FilterAdvResult result);

        void getFilterAdvFail(String msg);
    }
}
