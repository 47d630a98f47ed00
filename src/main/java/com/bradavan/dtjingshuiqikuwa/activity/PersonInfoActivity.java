/*
 * Shows the signed-in user's profile on a settings screen. From here the user can change the
 * avatar, sex, birth date and region through pickers, or open other screens for the remaining
 * fields. Each edit goes through PersonInfoPresenter, and the outcome comes back in the
 * PersonInfoContact.View callbacks below. On success they reload the profile with getUserInfo and
 * store the changed value locally via UserDBHelper. editType is set just before each setUserInfo
 * call so that setUserInfoSucc knows which field to store. Logging out marks the stored user,
 * clears the login state in Application, sends a logout broadcast and closes the screen.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.db.UserDBHelper;
import com.bradavan.dtjingshuiqikuwa.http.contract.PersonInfoContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.PersonInfoPresenter;
import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UserInfoResult;
import com.bradavan.dtjingshuiqikuwa.util.MyPopupUtils;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.OpenPhotoOrCamera;
import com.bradavan.dtjingshuiqikuwa.util.PhoneUtils;
import com.bradavan.dtjingshuiqikuwa.util.PickWidgetUtils;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.bradavan.dtjingshuiqikuwa.view.MyAddressPicker;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;

public class PersonInfoActivity extends BaseTitleActivity implements OpenPhotoOrCamera.OnPickerBitMapReques, PersonInfoContact.View {

    /**
     * Action string of the broadcast sent in sendLogoutBroadcast; any receiver meant to hear the
     * logout must register for exactly this string.
     */
    private final String LOGOUT_BROADCAST = "com.bradavan.dtjingshuiqikuwa.logout";

    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.ll_signname)
    LinearLayout llSignname;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_birth)
    LinearLayout llBirth;
    @BindView(R.id.ll_phone_num)
    LinearLayout llPhoneNum;
    @BindView(R.id.ll_district)
    LinearLayout llDistrict;
    @BindView(R.id.ll_my_address)
    LinearLayout llMyAddress;
    @BindView(R.id.ll_modify_psd)
    LinearLayout llModifyPsd;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @BindView(R.id.circle_view_header)
    CircleImageView circleViewHeader;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.tv_area)
    TextView tvArea;

    private MyPopupUtils myPopupUtils;
    private OpenPhotoOrCamera openPhotoOrCamera;

    private Context mContext;

    private PersonInfoPresenter personInfoPresenter;
    private PickWidgetUtils pickWidgetUtils;

    /**
     * Field tags for the last setUserInfo call. setUserInfoSucc compares editType against these to
     * pick the local save, and EDIT_TYPE_NONE matches none of its branches.
     */
    private final int EDIT_TYPE_NONE = 0;
    private final int EDIT_TYPE_SEX = 1;
    private final int EDIT_TYPE_BIRTH = 2;
    private final int EDIT_TYPE_ADDRESS = 3;
    /**
     * Only one pending edit is tracked, so a second pick made before the first reply arrives
     * replaces the tag the first reply will see.
     */
    private int editType = EDIT_TYPE_NONE;

    /**
     * Path of the image handed to onBitMap, kept so uploadAvatarSucc can store it locally once the
     * server accepts the upload.
     */
    private String avatarLocalPath = "";

    /**
     * Values sent by the last sex or birth update, held until setUserInfoSucc stores them.
     */
    private String sexSelectedVal = "";
    private String birthSelectedVal = "";

    /**
     * Current region names and ids. getUserInfoSucc only refreshes the names, while a picker
     * selection sets names and ids together.
     */
    private String province, province_code;
    private String city, city_code;
    private String district, district_code;
    /**
     * Region tree from getZone. It stays null until the first successful reply, which is how
     * address() decides whether to fetch or reuse it.
     */
    private List<AddressZoneResult.ProvinceBean> addrData = null;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mContext = this;
        commonBack(true);
        setTitle(getResources().getString(R.string.user_settings_text));
        // Shows the app version with a leading "V", for example "V" followed by the value from
        // PhoneUtils.getVersionName.
        tvVersion.setText("V" + PhoneUtils.getVersionName(this));
        pickWidgetUtils = new PickWidgetUtils();
        //初始化打开相册相机功能实例
        openPhotoOrCamera = OpenPhotoOrCamera.getSpInstance(this);
        openPhotoOrCamera.setCropType(0);
        // Registers this activity so a picked or captured image arrives in onBitMap.
        openPhotoOrCamera.setOnPickerBitmapReques(PersonInfoActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is requested again on every resume, so changes made on the nickname,
        // signature, address or password screens show on return. A new presenter is also created
        // at each resume.
        personInfoPresenter = new PersonInfoPresenter(this);
        personInfoPresenter.getUserInfo();
    }

    @OnClick({R.id.ll_nickname, R.id.ll_header, R.id.ll_signname, R.id.ll_sex, R.id.ll_birth, R.id.ll_phone_num, R.id.ll_district, R.id.ll_my_address, R.id.ll_modify_psd, R.id.ll_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nickname://修改昵称
                startActivity(ModifyNicknameActivity.class);
                break;
            case R.id.ll_header://修改头像
                // A new popup helper is made on each tap. photoListener and cameraListener dismiss
                // the dialog through this field, so it must be assigned before they can run.
                myPopupUtils = new MyPopupUtils(this);
                myPopupUtils.showPhotoDialog(
                        new cameraListener(), //拍照点击监听
                        new photoListener()); //相册点击监听
                myPopupUtils.initGalleryFinal();
                break;
            case R.id.ll_signname://修改个性签名
                startActivity(ModifySignatureActivity.class);
                break;
            case R.id.ll_sex://修改性别
                pickSex();
                break;
            case R.id.ll_birth://修改生日
                pickBirth();
                break;
            case R.id.ll_district://修改所在地区
                address();
                break;
            case R.id.ll_my_address://修改我的收货地址
                startActivity(ModifyAddrActivity.class);
                break;
            case R.id.ll_modify_psd://修改密码
                startActivity(ModifyPsdActivity.class);
                break;
            case R.id.ll_logout://退出登录
                // Logout runs only from the positive button; the negative button just closes the
                // dialog.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否退出登录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitApp();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * The broadcast goes out first. The stored user is then marked with type 2 and saved before
     * Application forgets it, because setCurrentUser(null) would leave nothing to save. After that
     * the cloud session ends and the screen closes.
     */
    private void exitApp() {
        sendLogoutBroadcast();
        User user = Application.getInstance().getCurrentUser();
        // With no current user nothing is marked, but the login flag, current user and UserManager
        // session are still cleared.
        if (user != null) {
            user.type = 2;
            user.save();
        }
        Application.getInstance().setLogin(this, false);
        Application.getInstance().setCurrentUser(null);
        UserManager.logoutUser();
        finish();
    }

    private void sendLogoutBroadcast() {
        Intent intent = new Intent();
        intent.setAction(LOGOUT_BROADCAST);
        sendBroadcast(intent);
    }

    @Override
    public void onBitMap(Bitmap bitmap, String path) {
        this.avatarLocalPath = path;
        personInfoPresenter.uploadAvatar(avatarLocalPath);
    }

    /*
    * 选择性别
     */
    private void pickSex() {
        pickWidgetUtils.selectSex(this, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The picker index is zero-based, so the first option is sent as "1" and the
                // second as "2".
                sexSelectedVal = (index + 1) + "";
                editType = EDIT_TYPE_SEX;
                // Every argument except the sex position is null, so this request carries only the
                // sex value.
                personInfoPresenter.setUserInfo(null, null, sexSelectedVal, null, null, null, null,
                        null, null, null, null);
            }
        });
    }

    /*
    * 选择生日
    */
    private void pickBirth() {
        pickWidgetUtils.selectBirth(this, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Rejects a date after today. For example, if the current month is 5 and the
                // picked year equals this year with month 7, a toast shows and nothing is sent.
                // Any earlier year skips the month and day checks.
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, hence the +1 to compare with the picker's 1-based
                // month.
                int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int thisDay = Calendar.getInstance().get(Calendar.DATE);
                int pickedYear = Integer.parseInt(year);
                int pickedMonth = Integer.parseInt(month);
                int pickedDay = Integer.parseInt(day);
                //判断生日是否选择有误
                if (pickedYear == thisYear) {
                    if (pickedMonth > thisMonth) {
                        Toast.makeText(PersonInfoActivity.this, R.string.birth_day_invalid, Toast
                                .LENGTH_SHORT).show();
                        return;
                    } else if (pickedMonth == thisMonth) {
                        if (pickedDay > thisDay) {
                            Toast.makeText(PersonInfoActivity.this, R.string.birth_day_invalid, Toast
                                    .LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // The picker's own strings are joined with "-", so any zero padding is whatever
                // the picker returned.
                birthSelectedVal = (year + "-" + month + "-" + day);
                editType = EDIT_TYPE_BIRTH;
                personInfoPresenter.setUserInfo(null, null, null, birthSelectedVal, null, null, null,
                        null, null, null, null);
            }
        });
    }

    /**
     * 获取地址
     */
    private void address() {
        // The first tap only requests the region data, and the picker is opened from getZoneSucc.
        // Later taps reuse addrData and open the picker directly.
        if (addrData == null) {
            personInfoPresenter.getZone();
        } else {
            pickAddr();
        }
    }


    /**
     * 选择地址
     */
    private void pickAddr() {
        // Passes the current names so the picker can start at the user's present region.
        pickWidgetUtils.selectDistrict(this, province, city, district,
                addrData, new MyAddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(AddressZoneResult.ProvinceBean provinces, AddressZoneResult
                            .CityBean citys, AddressZoneResult.CountyBean countys) {
                        province = provinces.getName();
                        province_code = provinces.getId();
                        city = citys.getName();
                        city_code = citys.getId();
                        district = countys.getName();
                        district_code = countys.getId();
                        // The label changes before the server replies. Only a later successful
                        // getUserInfo rewrites it.
                        tvArea.setText(province + city + district);
                        editType = EDIT_TYPE_ADDRESS;
                        personInfoPresenter.setUserInfo(null, null, null, null,
                                province, province_code, city, city_code, district, district_code, null);
                    }
                });
    }

    @Override
    public void showDialog(String dialogMsg) {
        showProgressDialog(dialogMsg, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }


    @Override
    public void getUserInfoSucc(UserInfoResult result) {
        // An errcode of 0 means success; any other code shows the server's errmsg and leaves the
        // screen unchanged.
        if (result.errcode == 0) {
            UserInfoResult.UserInfoData data = result.data;
            // Every field from the server is written to the local store before the labels are
            // filled.
            UserDBHelper.saveUserInfo(data.image, data.nickname, data.signature,
                    data.sex, data.birth, data.province, data.province_code,
                    data.city, data.city_code, data.district, data.district_code, data.address);
            // The avatar is only loaded for a non-empty URL, otherwise the current image stays.
            // The default icon shows while loading and on a load error.
            if (!StringUtils.isEmpty(data.image)) {
                Picasso.with(mContext)
                        .load(data.image)
                        .placeholder(R.mipmap.icon_header_default)
                        .error(R.mipmap.icon_header_default)
                        .into(circleViewHeader);
            }
            // Labels come from UserDBHelper getters given the raw server values, not from the raw
            // values themselves.
            tvPhoneNum.setText(UserDBHelper.getMobile(data.mobile));
            tvNickname.setText(UserDBHelper.getNickname(data.nickname));
            tvSignature.setText(UserDBHelper.getSignature(data.signature));
            tvSex.setText(UserDBHelper.getSex(data.sex));
            tvBirth.setText(UserDBHelper.getBirth(data.birth));
            String province = data.province;
            String city = data.city;
            String district = data.district;
            // The region label and the name fields change only when all three names are non-empty.
            // Otherwise the previous text and fields remain, and the codes are never touched here.
            if (!StringUtils.isEmpty(province)
                    && !StringUtils.isEmpty(city)
                    && !StringUtils.isEmpty(district)) {
                String address = province + city + district;
                this.province = province;
                this.city = city;
                this.district = district;
                tvArea.setText(address);
            }
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void getUserInfoFail(String msg) {
        // TAG comes from the base activity.
        Log.d(TAG, "getUserInfoFail: " + msg);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void uploadAvatarSucc(BaseResult result) {
        if (result.errcode == 0) {
            MyToast.showToast("头像上传成功！");
            // The profile is reloaded to pick up the new avatar URL, and the local copy is saved
            // from avatarLocalPath.
            personInfoPresenter.getUserInfo();
            UserDBHelper.saveAvatar(avatarLocalPath);
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void uploadAvatarFail(String msg) {
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void setUserInfoSucc(BaseResult result) {
        if (result.errcode == 0) {
            // On success the profile reloads, then editType selects which held value to store,
            // using the same fields the request was built from.
            personInfoPresenter.getUserInfo();
            if (editType == EDIT_TYPE_SEX) {
                //更新成功后，需要存储性别到本地
                UserDBHelper.saveSex(sexSelectedVal);
            } else if (editType == EDIT_TYPE_BIRTH) {
                //更新成功后，需要存储生日到本地
                UserDBHelper.saveBirth(birthSelectedVal);
            } else if (editType == EDIT_TYPE_ADDRESS) {
                //更新成功后，需要存储地址到本地
                UserDBHelper.saveProvinceCityDistrict(province, province_code, city, city_code
                        , district, district_code);
            }
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void setUserInfoFail(String msg) {
        Log.d(TAG, "setUserInfoFail: " + msg);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void getZoneSucc(AddressZoneResult result) {
        if (result.getErrcode() == 0) {
            // Caching the tree means later address() calls open pickAddr without another request.
            addrData = result.getData();
            // This first picker gets no preselected names. Its listener does the same as the one
            // in pickAddr, so a change to either should be made in both.
            pickWidgetUtils.selectDistrict(PersonInfoActivity.this, addrData,
                    new MyAddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(AddressZoneResult.ProvinceBean provinces, AddressZoneResult
                                .CityBean citys,
                                                    AddressZoneResult.CountyBean countys) {
                            province = provinces.getName();
                            province_code = provinces.getId();
                            city = citys.getName();
                            city_code = citys.getId();
                            district = countys.getName();
                            district_code = countys.getId();
                            tvArea.setText(province + city + district);
                            editType = EDIT_TYPE_ADDRESS;
                            personInfoPresenter.setUserInfo(null, null, null, null,
                                    province, province_code, city, city_code, district, district_code, null);
                        }
                    });
        } else {
            MyToast.showToast(result.getErrmsg());
        }
    }

    @Override
    public void getZoneFail(String msg) {
        Log.d(TAG, "getZoneFail: " + msg);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }


    /*
    * 相册监听
     */
    private class photoListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The choice dialog is closed before the gallery is launched.
            myPopupUtils.dialogDismiss();
            //打开相册
            openPhotoOrCamera.openPhoto();
        }
    }

    /*
    * 相机监听
     */
    private class cameraListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The choice dialog is closed before the camera is launched.
            myPopupUtils.dialogDismiss();
            //打开相机
            openPhotoOrCamera.openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on so OpenPhotoOrCamera can match its own camera and
        // gallery requests; the final image comes back through onBitMap.
        openPhotoOrCamera.resultCallBack(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Disposes the presenter made in the last onResume, then calls instanceToEmpty to pair
        // with getSpInstance in initView.
        personInfoPresenter.dispose();
        OpenPhotoOrCamera.instanceToEmpty();
        super.onDestroy();
    }
}
