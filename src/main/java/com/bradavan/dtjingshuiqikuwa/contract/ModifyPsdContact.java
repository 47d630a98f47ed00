/*
 * Password change contract: the old and new passwords go in, and the View gets a BaseResult or an
 * error message, plus dialog hooks.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface ModifyPsdContact {
    interface Presenter {
        void modifyPassword(String origin_pwd,String new_pwd);
    }



    interface View extends BaseView {
        void modifyPsdSucc(BaseResult result);

        void modifyPsdFail(String errorMsg);
    }
}
