/*
 * Contract for filter resets: the Presenter loads filter ads by type, loads a device's reset data,
 * and resets filters either plainly or with a verification code. The View gets a result or an
 * error message for each of the four requests, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterAdvResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterResetResult;

public interface FilterResetContact {

    interface Presenter {
        void getFilterAdv(String type);

        void getResetFilter(String deviceId);

        void resetFilter(String deviceId, String pFilterIds);

        /**
         * Same as resetFilter plus pVerifyCode, with its own pair of callbacks apart from
         * resetFilter's.
         */
        void resetVertifyFilter(String deviceId, String pFilterIds, String pVerifyCode);
    }

    interface View extends BaseView {
        void getFilterAdvSucc(FilterAdvResult result);

        void getFilterAdvFail(String errorMsg);

        void getResetFilterSucc(FilterResetResult result);

        void getResetFilterFail(String errorMsg);


        void resetFilterSucc(BaseResult result);

        void resetFilterFail(String errorMsg);

        void resetVertifyFilterSucc(BaseResult result);

        void resetVertifyFilterFail(String errorMsg);
    }
}
