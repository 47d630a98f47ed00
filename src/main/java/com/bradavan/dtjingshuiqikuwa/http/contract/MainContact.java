/*
 * Holds two independent lookups, each with success and failure callbacks: a jump URL from a
 * product_id and page, and a shop URL from a uid and token.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.ShopJumpResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;

public interface MainContact {

    public interface View {
        void getJumpUrlSucc(ShopJumpResult result);

        void getJumpUrlFail(String msg);

        void getShopUrlSucc(ShopUrlResult result);

        void getShopUrlFail(String msg);
    }

    public interface Presenter {
        void getJumpUrl(String product_id, String page);

        void getShopUrl(String uid, String token);
    }
}
