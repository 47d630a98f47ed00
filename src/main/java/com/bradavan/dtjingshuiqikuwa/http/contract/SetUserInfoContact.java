/*
 * Declares saving the user profile: one Presenter call carries every editable field, and the View
 * gets either a BaseResult or a message.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

public interface SetUserInfoContact {

    public interface Presenter {
        void setUserInfo(String nickname, String signature, String sex, String birth, String province, String province_code, String city, String city_code, String district, String district_code, String address);
    }

    public interface View extends BaseView {
        void setUserInfoSucc(BaseResult result);

        void setUserInfoFail(String msg);
    }
}
