/*
 * Contract for the personal screen: the Presenter fetches a shop URL by app flag and app id, and
 * the user's info. The View gets a result or an error message for each.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;
import com.bradavan.dtjingshuiqikuwa.result.UserInfoResult;

public interface PersonFragmentContact {
    interface Presenter {
        void getShopUrl(String appFlag, String appId);

        void getUserInfo();
    }


    interface View {
        void getShopUrlSucc(ShopUrlResult result);

        void getShopUrlFail(String errorMsg);

        void getUserInfoSucc(UserInfoResult result);

        void getUserInfoFail(String errorMsg);
    }
}
