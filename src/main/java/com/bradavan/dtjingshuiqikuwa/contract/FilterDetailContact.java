/*
 * Contract for loading one filter's details by id; the View gets a FilterDetailResult or an error
 * message.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.FilterDetailResult;

public interface FilterDetailContact {
    interface Presenter {
        void getFilterDetail(String filterId);
    }


    interface View{
        void getFilterDetailSucc(FilterDetailResult result);

        void getFilterDetailFail(String errorMsg);
    }
}
