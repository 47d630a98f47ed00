package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.ShareListResult;

public interface ShareContact {

    public interface Presenter {
        /**
         * Listing needs both device_id and page, in that order.
         */
        void getShareList(String device_id, String page);

        void shareDevice(String id, String mobile);

        /**
         * Cancelling takes a single id, not the id and mobile pair used when sharing.
         */
        void cancelShareDevice(String id);
    }

    public interface View extends BaseView {
        void getShareListSucc(ShareListResult result);

        void getShareListFail(String msg);

        void shareDeviceSucc(BaseResult result);

        void shareDeviceFail(String msg);

        void cancelShareDeviceSucc(BaseResult result);

        void cancelShareDeviceFail(String msg);
    }
}
