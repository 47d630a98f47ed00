/*
 * Loads and saves the user's profile, uploads an avatar from a file path, and loads zone data as
 * an AddressZoneResult. Each presenter call has a success and failure callback on the view. The
 * view declares showDialog and dismissDialog itself instead of extending BaseView.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UserInfoResult;

public interface PersonInfoContact {

    public interface Presenter {
        void getUserInfo();

        /**
         * Eleven String arguments in a fixed order, including the region names and codes. A
         * shifted argument still compiles.
         */
        void setUserInfo(String nickname, String signature, String sex, String birth, String province, String province_code, String city, String city_code, String district, String district_code, String address);

        void uploadAvatar(String filePath);

        void getZone();
    }

    public interface View {

        void getUserInfoSucc(UserInfoResult result);

        void getUserInfoFail(String msg);

        void setUserInfoSucc(BaseResult result);

        void setUserInfoFail(String msg);

        /**
         * Avatar upload reports a plain BaseResult, while the feedback picture uploads in other
         * contracts return an UploadPicResult.
         */
        void uploadAvatarSucc(BaseResult result);

        void uploadAvatarFail(String msg);

        void showDialog(String msg);

        void dismissDialog();

        void getZoneSucc(AddressZoneResult result);

        void getZoneFail(String msg);
    }
}
