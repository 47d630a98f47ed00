/*
 * Loads the user's info and a shop URL for a uid and token. Each request has its own success and
 * failure callback, and the view has no dialog methods.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;
import com.bradavan.dtjingshuiqikuwa.result.UserInfoResult;

public interface PersonFragmentContact {
    public interface Presenter {
        void getUserInfo();

        void getShopUrl(String uid, String token);
    }

    public interface View{

        void getUserInfoSucc(UserInfoResult result);

        void getUserInfoFail(String msg);

        void getShopUrlSucc(ShopUrlResult result);

        void getShopUrlFail(String msg);

    }
}
