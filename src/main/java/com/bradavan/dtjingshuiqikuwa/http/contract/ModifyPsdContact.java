/*
 * Changes the password given the old one and then the new one; the view gets a BaseResult or a
 * failure message.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface ModifyPsdContact {

    public interface Presenter {
        void modifyPassword(String oldPsd, String newPsd);
    }

    public interface View extends BaseView {
        void modifyPsdSucc(BaseResult result);

        void modifyPsdFail(String msg);
    }
}
