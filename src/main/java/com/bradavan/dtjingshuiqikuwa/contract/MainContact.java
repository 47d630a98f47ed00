/*
 * Contract for the main screen: the Presenter sends a JPush ID with a type, identity and tag, and
 * fetches a jump URL and a shop URL by app flag and app id. The View has success and failure
 * callbacks for each.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopJumpResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;

public interface MainContact {
    interface Presenter {
        void sendJPushID(String type, String identity, String tagMac);

        void getJumpUrl(String appFlag, String appId);

        void getShopUrl(String appFlag, String appId);
    }


    interface View {
        void sendJPushIDSucc(BaseResult result);

        void sendJPushIDFail(String errorMsg);

        void getJumpUrlSucc(ShopJumpResult result);

        void getJumpUrlFail(String errorMsg);

        void getShopUrlSucc(ShopUrlResult result);

        void getShopUrlFail(String errorMag);
    }

}
