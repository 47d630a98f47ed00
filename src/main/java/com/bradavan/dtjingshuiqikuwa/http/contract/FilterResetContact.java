package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterAdvResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterResetResult;

public interface FilterResetContact {
    public interface Presenter {
        /**
         * Looks up reset data by device_id. The result arrives as FilterResetResult, separately
         * from the reset calls.
         */
        void getResetFilter(String device_id);

        /**
         * resetVertifyFilter takes the same device_id and type plus a serial_no. It reports
         * through its own callbacks.
         */
        void resetFilter(String device_id, String type);

        void resetVertifyFilter(String device_id, String type, String serial_no);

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
