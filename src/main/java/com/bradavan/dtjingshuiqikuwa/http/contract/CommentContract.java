package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface CommentContract {

    public interface View extends BaseView {

        void commentServiceSucc(BaseResult result);

    }

    public interface Presenter {

        /**
         * star is a String, so this signature checks no numeric range.
         */
        void commentService(String serviceId, String star, String remark);
    }

}
