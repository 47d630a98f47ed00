/*
 * Requests ads by type; the view gets either an AdverResult or a failure message.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.AdverResult;

public interface AdvContact {
    public interface Presenter {
        void getAdv(String type);
    }

    public interface View {
        void getAdvSucc(AdverResult result);

        void getAdvFail(String msg);
    }
}
