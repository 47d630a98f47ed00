/*
 * Ad fetch by category string: the View gets an AdverResult on success or an error message on
 * failure.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.AdverResult;

public interface AdvContact {
    interface Presenter {
        void getAdv(String category);
    }


    interface View {
        void getAdvSucc(AdverResult result);

        void getAdvFail(String errorMsg);
    }

}
