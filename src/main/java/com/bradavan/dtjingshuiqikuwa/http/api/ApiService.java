/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface. Retrofit generates the
 * calling code, and each method becomes one POST to a path relative to the base URL set wherever
 * the Retrofit instance is built. Nearly every method sends a form-encoded body built from a
 * caller-supplied map and yields an RxJava Observable of a typed result. The two multipart methods
 * instead send a map of text parts plus one file part. Calls that only report an outcome decode
 * into BaseResult, while lookups decode into their own result classes.
 */
package com.bradavan.dtjingshuiqikuwa.http.api;

import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.AdverResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.BuyComboResult;
import com.bradavan.dtjingshuiqikuwa.result.DepositResult;
import com.bradavan.dtjingshuiqikuwa.result.DetailUserAddrResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceBrandResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceDetailResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceModelResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceSeriesResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceTypeResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterAdvResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterDetailResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterResetResult;
import com.bradavan.dtjingshuiqikuwa.result.InfoDetailResult;
import com.bradavan.dtjingshuiqikuwa.result.InfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.LoginResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationDetailResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationStatus;
import com.bradavan.dtjingshuiqikuwa.result.PayOrderResult;
import com.bradavan.dtjingshuiqikuwa.result.PurchasedComboResult;
import com.bradavan.dtjingshuiqikuwa.result.RegisterResult;
import com.bradavan.dtjingshuiqikuwa.result.ResetHistoryResult;
import com.bradavan.dtjingshuiqikuwa.result.ServiceDetailResult;
import com.bradavan.dtjingshuiqikuwa.result.ServiceListResult;
import com.bradavan.dtjingshuiqikuwa.result.ShareListResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopJumpResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;
import com.bradavan.dtjingshuiqikuwa.result.UploadPicResult;
import com.bradavan.dtjingshuiqikuwa.result.UserAddrResult;
import com.bradavan.dtjingshuiqikuwa.result.UserInfoResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * 网络请求接口
 */
public interface ApiService {
    /**
     * Every map key becomes a form field name and its value the field value. Retrofit rejects a
     * map that holds a null key or a null value, so callers must leave absent entries out rather
     * than put nulls in.
     */
    @FormUrlEncoded
    @POST("jpush/upload_device_token")
        //推送ID上传
    Observable<BaseResult> sendJPushID(@FieldMap Map<String, String> map);

    /**
     * Unlike the form methods, this sends a multipart body. Each PartMap entry becomes a part
     * named by its key, so text values must already be wrapped as RequestBody. The file must
     * arrive as a ready-built MultipartBody.Part carrying its own name and headers.
     */
    @Multipart
    @POST("Upload/upload_image")
        //上传反馈图片
    Observable<UploadPicResult> uploadFeedback(@PartMap Map<String, RequestBody> map,
                                               @Part MultipartBody.Part file);

    /**
     * This is a plain form post, separate from the multipart image upload above. Only the shared
     * BaseResult comes back, so no data beyond the outcome is returned.
     */
    @FormUrlEncoded
    @POST("feedback/add")
        //意见反馈提交
    Observable<BaseResult> addFeedback(@FieldMap Map<String, String> map);


    /**
     * The map is the only input, so it alone decides which orders the server lists; the whole
     * reply is parsed into ServiceListResult.
     */
    @FormUrlEncoded
    @POST("server/lists")
        //维修订单列表查询
    Observable<ServiceListResult> getServiceList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("server/questions")
        //选择问题
    Observable<DeviceProblemResult> getDeviceProblem(@FieldMap Map<String, String> map);


    /**
     * Despite the method name, the path creates an order; the reply is decoded as PayOrderResult.
     */
    @FormUrlEncoded
    @POST("order/create_order")
        //创建订单
    Observable<PayOrderResult> payOrder(@FieldMap Map<String, String> map);

    /**
     * This and the next method split lease packages by payment state: the unpaid list decodes into
     * BuyComboResult, the paid list into PurchasedComboResult.
     */
    @FormUrlEncoded
    @POST("lease_package/get_package_for_pay")
        //获取待支付租赁套餐列表
    Observable<BuyComboResult> getBuyComboList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("lease_package/get_package_for_paid")
        //获取已支付租赁套餐列表
    Observable<PurchasedComboResult> getPurchasedComboList(@FieldMap Map<String, String> map);

    /**
     * The trailing comment belongs to this reset-log query, whose reply decodes into
     * ResetHistoryResult.
     */
    @FormUrlEncoded
    @POST("Device/filter_reset_log")
    Observable<ResetHistoryResult> getResetHistory(@FieldMap Map<String, String> map);//滤芯历史记录


    /**
     * This only reads filter state; the reset itself goes through resetFilter, and its check goes
     * through resetVertifyFilter at its own path.
     */
    @FormUrlEncoded
    @POST("Device/need_replace_filters")
        //滤芯状态
    Observable<FilterResetResult> getResetFilter(@FieldMap Map<String, String> map);

    /**
     * The sharing endpoints use a lower-case "device/" prefix while most device endpoints use
     * "Device/". Paths are sent exactly as written, so each prefix must be kept as it is when
     * editing.
     */
    @FormUrlEncoded
    @POST("device/share")
        //分享机器
    Observable<BaseResult> shareDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Device/device_list")
        //设备列表
    Observable<DeviceListResult> getDeviceList(@FieldMap Map<String, String> map);

    /**
     * Brand, series and model come back in one call here, while the three methods below fetch them
     * through separate paths, each into its own result type.
     */
    @FormUrlEncoded
    @POST("Device/get_bsm_info")
        //品牌、系列、型号
    Observable<DeviceTypeResult> getDeviceType(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Device/brands")
        //品牌
    Observable<DeviceBrandResult> getDeviceBrand(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Device/brand_series")
        //品牌、系列
    Observable<DeviceSeriesResult> getDeviceSeries(@FieldMap Map<String, String> map);

    /**
     * The existing comment matches the one on getDeviceType, but this posts to brand_series_model
     * and decodes into DeviceModelResult.
     */
    @FormUrlEncoded
    @POST("Device/brand_series_model")
        //品牌、系列、型号
    Observable<DeviceModelResult> getDeviceModel(@FieldMap Map<String, String> map);

    /**
     * The reset returns only BaseResult, so new filter state has to be read again through
     * getResetFilter or getFilterDetail.
     */
    @FormUrlEncoded
    @POST("Device/reset_filter")
        //复位
    Observable<BaseResult> resetFilter(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_user_info")
        //获取用户详情
    Observable<UserInfoResult> getUserInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("area/get_list")
        //获取省市区的列表
    Observable<AddressZoneResult> getZone(@FieldMap Map<String, String> map);

    /**
     * Address endpoints under user_address/: list and detail decode into their own results. Add,
     * edit and delete return only BaseResult, so an updated list has to be fetched again with
     * getUserAddrList.
     */
    @FormUrlEncoded
    @POST("user_address/get_list")
        //获取我的地址列表
    Observable<UserAddrResult> getUserAddrList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user_address/get_detail")
        //获取我的地址详情
    Observable<DetailUserAddrResult> getDetailUserAddr(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user_address/add")
        //地址添加
    Observable<BaseResult> addUserAddr(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user_address/edit")
        //地址编辑
    Observable<BaseResult> editUserAddr(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user_address/del")
        //地址删除
    Observable<BaseResult> deleteUserAddr(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Device/reset_filter_verify")
        //复位校验
    Observable<BaseResult> resetVertifyFilter(@FieldMap Map<String, String> map);

    /**
     * Binding posts to Device/bind_device, while unbindingDevice further down posts to
     * Device/delete_device.
     */
    @FormUrlEncoded
    @POST("Device/bind_device")
        //绑定
    Observable<BaseResult> bindingDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Device/device_info")
        //设备详情
    Observable<DeviceInfoResult> getDeviceInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Device/edit_device_info")
        //设备信息编辑
    Observable<BaseResult> editDeviceInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Device/delete_device")
        //设备删除
    Observable<BaseResult> unbindingDevice(@FieldMap Map<String, String> map);

    /**
     * The dashboard path fills DeviceDetailResult, while getDeviceInfo reads Device/device_info
     * into DeviceInfoResult; the two share only the prefix.
     */
    @FormUrlEncoded
    @POST("Device/device_dashboard")
        //主界面
    Observable<DeviceDetailResult> getDeviceDetail(@FieldMap Map<String, String> map);

    /**
     * Message endpoints under user_msg/ cover list, red-dot status, delete and detail.
     */
    @FormUrlEncoded
    @POST("user_msg/get_list")
        //获取消息
    Observable<NotificationResult> getNotificationList(@FieldMap Map<String, String> map);

    /**
     * The red-dot reply decodes into NotificationStatus, the only type here not named as a Result.
     */
    @FormUrlEncoded
    @POST("user_msg/get_red_dot")
        //获取消息read状态
    Observable<NotificationStatus> getNotificationStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user_msg/del")
        //删除某条消息
    Observable<BaseResult> delNotification(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user_msg/get_detail")
        //获取详细信息
    Observable<NotificationDetailResult> getNotificationDetail(@FieldMap Map<String, String> map);


    /**
     * Despite the device-related name, this list comes from the server/ group of paths, the same
     * group used for after-sale, install and uninstall requests.
     */
    @FormUrlEncoded
    @POST("server/model_menu")
        //信息列表
    Observable<DeviceInfoListResult> getDeviceInfoList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("server/after_sale")
        //申请售后
    Observable<BaseResult> applyAftermarket(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("server/install")
        //申请安装
    Observable<BaseResult> applyInstall(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("server/uninstall")
        //申请拆机
    Observable<BaseResult> applyDismantle(@FieldMap Map<String, String> map);

    /**
     * The shop login path returns ShopUrlResult, while the jump path below returns ShopJumpResult.
     */
    @FormUrlEncoded
    @POST("shop/login_shop")
        //商城
    Observable<ShopUrlResult> getShop(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("shop/jump")
        //商城跳转
    Observable<ShopJumpResult> getShopJumpUrl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("lease_deposit/get_pay_deposit_device")
        //获取押金支付设备列表
    Observable<DepositResult> getDepositList(@FieldMap Map<String, String> map);

    /**
     * Filter-page ads come from ad/get_filter_ad, while getAdver reads the general ad/get_ad path.
     */
    @FormUrlEncoded
    @POST("ad/get_filter_ad")
        //过滤器页面广告位
    Observable<FilterAdvResult> getFilterAdver(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("device/del_my_share")
        //取消分享
    Observable<BaseResult> cancelShareDevice(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("device/get_my_share")
        //我的分享的列表
    Observable<ShareListResult> getShareList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Device/device_filters")
        //滤芯详情
    Observable<FilterDetailResult> getFilterDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("information/get_list")
        //资讯列表
    Observable<InfoListResult> getInfoList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("information/get_detail")
        //资讯详情
    Observable<InfoDetailResult> getInfoDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ad/get_ad")
    Observable<AdverResult> getAdver(@FieldMap Map<String, String> map);

    /**
     * Among the account calls, login and register decode into their own results, and the rest
     * return only BaseResult.
     */
    @FormUrlEncoded
    @POST("user/login")
        //登录
    Observable<LoginResult> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/set_user_info")
        //编辑用户信息
    Observable<BaseResult> setUserInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/register")
        //注册
    Observable<RegisterResult> register(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/send_vcode")
        //发送验证码
    Observable<BaseResult> getVCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/reset_pwd")
        //重置密码
    Observable<BaseResult> resetPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("server/star")
        //提交评分
    Observable<BaseResult> commentService(@FieldMap Map<String, String> map);

    /**
     * One order's detail decodes into ServiceDetailResult; ratings for an order go separately
     * through commentService at server/star.
     */
    @FormUrlEncoded
    @POST("server/detail")
        //service details
    Observable<ServiceDetailResult> getServiceDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/change_pwd")
        //修改密码
    Observable<BaseResult> modifyPassword(@FieldMap Map<String, String> map);

    /**
     * This shares the user/set_user_info path with setUserInfo but sends a multipart body with one
     * file part instead of form fields, so the same endpoint is reached in two encodings.
     */
    @Multipart
    @POST("user/set_user_info")
    Observable<BaseResult> uploadFile(@PartMap Map<String, RequestBody> map,
                                      @Part MultipartBody.Part file);
}
