/*
 * Contract for a profile screen: the Presenter loads and edits user info, uploads an avatar from a
 * file path and loads zone data. The View has success and failure callbacks for each, and declares
 * its own dialog hooks instead of extending BaseView.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UserInfoResult;

public interface PersonInfoContact {
    /**
     * setUserInfo takes all eleven fields as Strings, including sex, age and the province, city
     * and district ids.
     */
    interface Presenter {
        //获取用户信息
        void getUserInfo();

        //编辑用户信息
        void setUserInfo(String nick,
                         String sex,
                         String age,
                         String provinceId,
                         String cityId,
                         String districtId,
                         String address,
                         String mobile,
                         String email,
                         String job,
                         String signature);

        //上传头像
        void uploadAvatar(String filePath);

        void getZone();

    }

    interface View {
        void getUserInfoSucc(UserInfoResult result);

        void getUserInfoFail(final String errorMsg);

        void setUserInfoSucc(BaseResult result);

        void setUserInfoFail(String errorMsg);

        void uploadAvatarSucc(BaseResult result);

        void uploadAvatarFail(String errorMsg);

        void showDialog(String msg);

        void dismissDialog();

        void getZoneSucc(AddressZoneResult result);

        void getZoneFail(String errorMsg);
    }
}
