/*
 * Contract for loading one information item by id; the View gets an InfoDetailResult or an error
 * message, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.InfoDetailResult;

public interface InfoDetailContact {


    interface View extends BaseView {

        void getInfoDetailSucc(InfoDetailResult result);

        void getInfoDetailFail(String errorMsg);

    }

    interface Presenter {
        void getInfoDetail(String informationID);
    }

}
