/*
 * Builds one shared Retrofit client on top of OkHttp and exposes each backend call as an RxJava
 * Observable. The first call to getInstance() creates the disk cache, the OkHttpClient with its
 * two interceptors and the Retrofit object. Every endpoint method then builds its form parameters
 * through ParamsHelper and passes them to an ApiService proxy. All traffic passes a logging
 * interceptor, which also reads the JSON errcode and signs the user out on 400006, and a cache
 * interceptor, which rewrites Cache-Control so cached answers can be served offline. The two
 * upload methods build multipart requests by hand from a ParamsHelper map plus a JPEG file part.
 */
package com.bradavan.dtjingshuiqikuwa.http.api;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.common.Constants;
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
import com.bradavan.dtjingshuiqikuwa.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    /**
     * Shared by the instance methods and both static interceptors, so all Log.d output from this
     * class uses one tag.
     */
    private static final String TAG = "ApiManager";

    private static final String EXIT_APP = "com.bradavan.dtjingshuiqikuwa.exitapp";

    /**
     * Built once in the constructor; every endpoint method calls create(ApiService.class) on it,
     * so all calls share the same base URL, client, cache and converters.
     */
    private Retrofit retrofit;

    //使用单例模式（双重校验锁机制)
    private static volatile ApiManager apiManager;

    //设置连接超时时长（默认15秒）
    private static final int CONNECT_TIMEOUT = 15;

    /**
     * Double-checked locking over the volatile apiManager field: volatile ensures another thread
     * never sees a non-null reference to a half-built object. The first call does the cache and
     * client setup, so Application.getInstance() must already return the running application.
     */
    public static ApiManager getInstance() {
        // Fast path: once the instance exists, no lock is taken.
        if (apiManager == null) {
            synchronized (ApiManager.class) {
                // Checked again inside the lock because two threads can both pass the outer check;
                // without this second test each would build its own client and cache.
                if (apiManager == null) {
                    apiManager = new ApiManager();
                }
            }
        }
        // Every caller after the first receives this same object.
        return apiManager;
    }

    /**
     * Static, but assigned only in the private constructor. Because the constructor runs once,
     * there is exactly one client.
     */
    private static OkHttpClient okHttpClient;

    //缓存拦截器
    private static Interceptor networkInterceptor = new Interceptor() {
        // Registered both as an application interceptor and as a network interceptor. On the
        // application side it can force the request to the cache before OkHttp's cache step. On
        // the network side its header rewrite lands on the response the cache stores. When a
        // request is answered from the cache, only the application-side pass runs.
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline, FORCE_CACHE tells OkHttp to answer only from the cache. With nothing usable
            // cached, OkHttp returns a 504 response instead of trying the network.
            if (!Utils.isNetworkAvailable(Application.getInstance())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            // Hands the possibly rewritten request on. The rest of this method only changes
            // headers on what comes back.
            Response response = chain.proceed(request);

            Response responseLatest = null;
            // Connectivity is queried again rather than reused from the first check, so the header
            // choice reflects the state once the call has returned.
            if (Utils.isNetworkAvailable(Application.getInstance())) {
                //有网的时候不使用缓存
                int maxAge = 0;
                responseLatest = response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                //没网的时候
                int maxStale = 60 * 60 * 24;
                // maxStale is 60 * 60 * 24 = 86400 seconds, one day. It is written with
                // only-if-cached into the response header in place of any server directives.
                responseLatest = response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }

            // The rebuilt response always replaces the one from chain.proceed, whichever branch
            // ran.
            return responseLatest;
        }
    };

    //日志拦截器
    private static Interceptor loggingInterceptor = new Interceptor() {
        // Added first, so it is the outermost application interceptor. It logs the request before
        // networkInterceptor may switch it to the cache, and it sees the response after that
        // interceptor rewrote its headers.
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // For an application interceptor chain.connection() is null, so the logged connection
            // reads null here.
            Log.d(TAG, String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));
            Response response = chain.proceed(request);

            //改用clone()，不用担心body会被读走
            Log.d(TAG, "intercept: response==" + response.headers());

            // No null check on the body: this relies on responses returned by chain.proceed
            // carrying one.
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Loads the whole body into the source's buffer, so each response is held in memory
            // once more for logging and the errcode check. Large downloads count in full.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // UTF-8 is the fallback. contentType.charset(charset) returns it unchanged when the
            // header has no charset parameter.
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            // Reading the clone consumes only the copy; the original buffer still holds every
            // byte, so Retrofit's Gson converter later reads the same body from the same source.
            String bodyString = buffer.clone().readString(charset);

            Log.d(TAG, "intercept: body:" + bodyString);

            // A new Gson is built for each response. Only the errcode field of BaseResult is used
            // below.
            Gson gson = new Gson();
            BaseResult baseResult = null;
            try {
                // Each body, from every endpoint, is parsed as BaseResult. A body Gson maps to
                // null leaves baseResult null, and the check below is then skipped.
                baseResult = gson.fromJson(bodyString, BaseResult.class);
            } catch (JsonParseException e) {
                // an error page or a JSON array has no errcode: the response goes on unchanged
            }
            // Runs on whichever thread executes the call, before Retrofit hands the result to the
            // subscriber. The sign-out therefore happens even though the caller still receives
            // this response.
            if (baseResult != null && baseResult.errcode == 400006) {
                Application.getInstance().signOut();
            }

            // The original response object is returned, not rebuilt; its body is still fully
            // readable.
            return response;
        }
    };

    /**
     * The client must be built before Retrofit, since Retrofit is given the finished client.
     */
    private ApiManager() {
        //缓存
        File httpCacheDirectory = new File(Application.getInstance().getCacheDir(), "okhttpCache");
        // 10 * 1024 * 1024 = 10,485,760 bytes. Past this size OkHttp evicts older cache entries in
        // the okhttpCache folder under the app's cache directory.
        int cacheSize = 10 * 1024 * 1024; //10Mib
        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        // The same 15-second value serves as both connect and read timeout; the write timeout
        // keeps OkHttp's default. Interceptors run in the order added, so logging wraps the cache
        // interceptor.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(networkInterceptor)
                .addNetworkInterceptor(networkInterceptor)
                .cache(cache)
                .build();

        // RxJava2CallAdapterFactory lets ApiService methods return Observable, and
        // GsonConverterFactory maps JSON bodies to the Result classes. Retrofit rejects a base URL
        // whose path does not end in a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    //登录
    public Observable<LoginResult> login(String username, String password) {
        // Each endpoint method follows this shape: a new ApiService proxy from retrofit, a
        // parameter map from ParamsHelper, and the Observable. With
        // RxJava2CallAdapterFactory.create() the call only runs on subscribe, on the subscribing
        // thread. Callers must therefore subscribe on a background scheduler.
        return retrofit.create(ApiService.class).login(ParamsHelper.buildLoginParams(username, password));
    }

    //获取验证码
    public Observable<BaseResult> getVCode(String username, String type) {
        // The type string is passed through unchanged for ParamsHelper to place in the map.
        return retrofit.create(ApiService.class).getVCode(ParamsHelper.buildGetVCodeParams(username, type));
    }

    //注册
    public Observable<RegisterResult> register(String username, String password, String vcode) {
        return retrofit.create(ApiService.class).register(ParamsHelper.buildRegisterParams(username, password, vcode));
    }

    //忘记密码
    public Observable<BaseResult> resetPassword(String username, String password, String vcode) {
        // Same parameter shape as register; only the ParamsHelper builder and endpoint differ.
        return retrofit.create(ApiService.class).resetPassword(ParamsHelper.buildResetPsdParams(username, password, vcode));
    }

    //修改密码
    public Observable<BaseResult> modifyPassword(String oldPassword, String newPassword) {
        return retrofit.create(ApiService.class).modifyPassword(ParamsHelper.buildModifyPasswordParams(oldPassword, newPassword));
    }

    //获取资讯列表
    public Observable<InfoListResult> getInfoList(String page) {
        // Pages are passed as strings and forwarded as they are; no number checks happen here.
        return retrofit.create(ApiService.class).getInfoList(ParamsHelper.buildGetInfoListParams(page));
    }

    //获取资讯详情
    public Observable<InfoDetailResult> getInfoDetail(String id) {
        return retrofit.create(ApiService.class).getInfoDetail(ParamsHelper.buildGetInfoDetailParams(id));
    }

    //获取用户信息
    public Observable<UserInfoResult> getUserInfo() {
        return retrofit.create(ApiService.class).getUserInfo(ParamsHelper.buildGetUserInfoParams());
    }

    //设置用户信息
    public Observable<BaseResult> setUserInfo(String nickname, String signature, String sex, String birth,
                                              String province, String province_code, String city, String city_code,
                                              String district, String district_code, String address) {
        // All eleven strings are forwarded positionally. Swapping two arguments still compiles but
        // sends values under the wrong keys, so order must match buildSetUserInfoParams.
        return retrofit.create(ApiService.class).setUserInfo(ParamsHelper.buildSetUserInfoParams(
                nickname, signature, sex, birth,
                province, province_code, city, city_code,
                district, district_code, address));
    }

    //获取地址省份列表
    public Observable<AddressZoneResult> getZone() {
        return retrofit.create(ApiService.class).getZone(ParamsHelper.buildGetZoneParams());
    }

    //获取用户地址
    public Observable<UserAddrResult> getUserAddrList(String page) {
        return retrofit.create(ApiService.class).getUserAddrList(ParamsHelper.buildGetUserAddrListParams(page));
    }

    //删除用户地址
    public Observable<BaseResult> delUserAddr(String id) {
        // The wrapper is named delUserAddr, but it calls ApiService.deleteUserAddr.
        return retrofit.create(ApiService.class).deleteUserAddr(ParamsHelper.buildDelUserAddrParams(id));
    }

    //添加用户地址
    public Observable<BaseResult> addUserAddr(String province, String province_code,
                                              String city, String city_code, String district, String district_code,
                                              String address, String contact_name, String mobile, String post_code) {
        return retrofit.create(ApiService.class).addUserAddr(ParamsHelper.buildAddUserAddrParams(
                province, province_code, city, city_code,
                district, district_code, address, contact_name, mobile, post_code));
    }

    //编辑用户地址
    public Observable<BaseResult> editUserAddr(String id, String province, String province_code,
                                               String city, String city_code, String district, String district_code,
                                               String address, String contact_name, String mobile, String post_code) {
        // Same arguments as addUserAddr with the address id in front, in the order
        // buildEditUserAddrParams expects.
        return retrofit.create(ApiService.class).editUserAddr(ParamsHelper.buildEditUserAddrParams(
                id, province, province_code, city, city_code,
                district, district_code, address, contact_name, mobile, post_code));
    }

    //获取某个用户地址信息
    public Observable<DetailUserAddrResult> getDetailUserAddr(String id) {
        return retrofit.create(ApiService.class).getDetailUserAddr(ParamsHelper.buildGetDetailUserAddrParams(id));
    }

    //获取通知列表
    public Observable<NotificationResult> getNotificationList(String page) {
        return retrofit.create(ApiService.class).getNotificationList(ParamsHelper.buildGetNotificationListParams(page));
    }

    //删除通知
    public Observable<BaseResult> delNotification(String id) {
        return retrofit.create(ApiService.class).delNotification(ParamsHelper.buildDelNotificationParams(id));
    }

    //获取通知状态
    public Observable<NotificationStatus> getNotificationStatus(String uid, String token) {
        // Unlike most calls here, uid and token come from the caller and are handed to
        // ParamsHelper explicitly.
        return retrofit.create(ApiService.class).getNotificationStatus(ParamsHelper.buildGetNotificationStatusParams(uid, token));
    }

    //获取通知详情
    public Observable<NotificationDetailResult> getNotificationDetail(String id) {
        return retrofit.create(ApiService.class).getNotificationDetail(ParamsHelper.buildGetNotificationDetailParams(id));
    }

    //获取设备列表
    public Observable<DeviceListResult> getDeviceList(String page) {
        return retrofit.create(ApiService.class).getDeviceList(ParamsHelper.buildGetDeviceListParams(page));
    }

    //获取设备品牌列表
    public Observable<DeviceBrandResult> getDeviceBrand() {
        return retrofit.create(ApiService.class).getDeviceBrand(ParamsHelper.buildGetDeviceBrand());
    }

    //获取设备系列
    public Observable<DeviceSeriesResult> getDeviceSeries(String brand) {
        // Series, model and type lookups each take the earlier picks: series needs brand, model
        // needs brand and series, and type needs all three.
        return retrofit.create(ApiService.class).getDeviceSeries(ParamsHelper.buildGetDeviceSeries(brand));
    }

    //获取设备型号
    public Observable<DeviceModelResult> getDeviceModel(String brand, String series) {
        return retrofit.create(ApiService.class).getDeviceModel(ParamsHelper.buildGetDeviceModel(brand, series));
    }

    //获取设备类型
    public Observable<DeviceTypeResult> getDeviceType(String brand, String series, String model) {
        return retrofit.create(ApiService.class).getDeviceType(ParamsHelper.buildGetDeviceTypeParams(brand, series, model));
    }

    //绑定设备
    public Observable<BaseResult> bindingDevice(String device_mac, String name, String type,
                                                String province, String city, String district) {
        // Six strings forwarded in the order buildBindingDeviceParams expects, starting with
        // device_mac.
        return retrofit.create(ApiService.class).bindingDevice(ParamsHelper.buildBindingDeviceParams(
                device_mac, name, type, province, city, district));
    }

    //解绑设备
    public Observable<BaseResult> unbindingDevice(String deivce_id) {
        return retrofit.create(ApiService.class).unbindingDevice(ParamsHelper.buildUnbindingDeviceParams(deivce_id));
    }

    //获取设备详情
    public Observable<DeviceDetailResult> getDeviceDetail(String device_id) {
        return retrofit.create(ApiService.class).getDeviceDetail(ParamsHelper.buildGetDeviceDetailParams(device_id));
    }

    //获取设备信息
    public Observable<DeviceInfoResult> getDeviceInfo(String device_id) {
        return retrofit.create(ApiService.class).getDeviceInfo(ParamsHelper.buildGetDeviceInfoParams(device_id));
    }

    //编辑设备信息(服务地址)
    public Observable<BaseResult> editDeviceInfo(String device_id, String device_name, String province, String city,
                                                 String district, String address) {
        // Device id and name come first, then the service address fields.
        return retrofit.create(ApiService.class).editDeviceInfo(ParamsHelper.buildEditDeviceInfoParams(device_id,
                device_name, province, city, district, address));
    }

    //添加反馈信息
    public Observable<BaseResult> addFeedback(String device_id, String query_type, String description, String image) {
        // image is a plain string field sent with the form, not a file part; files go through the
        // upload methods below.
        return retrofit.create(ApiService.class).addFeedback(ParamsHelper.buildAddFeedbackParams(device_id, query_type, description, image));
    }

    //获取滤芯详情
    public Observable<FilterDetailResult> getFilterDetail(String device_id) {
        return retrofit.create(ApiService.class).getFilterDetail(ParamsHelper.buildGetFilterDetailParams(device_id));
    }

    //获取租金列表
    public Observable<DepositResult> getDepositeList(String type, String page) {
        // The wrapper is spelled getDepositeList, but it calls ApiService.getDepositList with type
        // and page.
        return retrofit.create(ApiService.class).getDepositList(ParamsHelper.buildGetDepositListParams(type, page));
    }

    //获取可购买套餐列表
    public Observable<BuyComboResult> getBuyComboList(String device_id) {
        return retrofit.create(ApiService.class).getBuyComboList(ParamsHelper.buildGetBuyComboListParams(device_id));
    }

    //获取已购买套餐列表
    public Observable<PurchasedComboResult> getPurchasedComboList(String device_id) {
        return retrofit.create(ApiService.class).getPurchasedComboList(ParamsHelper.buildGetPurchasedComboListParams(device_id));
    }

    //获取可以更换的滤芯
    public Observable<FilterResetResult> getResetFilter(String device_id) {
        return retrofit.create(ApiService.class).getResetFilter(ParamsHelper.buildGetResetFilterParams(device_id));
    }

    //更换滤芯
    public Observable<BaseResult> resetFilter(String device_id, String type) {
        // Starts a filter change for one device and filter type. resetVertifyFilter below repeats
        // device_id and type and adds serial_no.
        return retrofit.create(ApiService.class).resetFilter(ParamsHelper.buildResetFilterParams(device_id, type));
    }

    //更换滤芯确认
    public Observable<BaseResult> resetVertifyFilter(String device_id, String type, String serial_no) {
        return retrofit.create(ApiService.class).resetVertifyFilter(ParamsHelper.buildResetVertifyFilterParams(device_id, type, serial_no));
    }

    //获取换芯历史
    public Observable<ResetHistoryResult> getResetHistory(String device_id) {
        return retrofit.create(ApiService.class).getResetHistory(ParamsHelper.buildGetResetHistoryParams(device_id));
    }

    //分享设备
    public Observable<BaseResult> shareDevice(String id, String mobile) {
        return retrofit.create(ApiService.class).shareDevice(ParamsHelper.buildShareDeviceParams(id, mobile));
    }

    //取消分享
    public Observable<BaseResult> cancelShareDevice(String id) {
        return retrofit.create(ApiService.class).cancelShareDevice(ParamsHelper.buildCancelShareDeviceParams(id));
    }

    //获取分享记录
    public Observable<ShareListResult> getShareList(String device_id, String page) {
        return retrofit.create(ApiService.class).getShareList(ParamsHelper.buildGetShareListParams(device_id, page));
    }

    //支付订单
    public Observable<PayOrderResult> payOrder(String type, String pay_type, String package_id, String device_id, String lease_id) {
        return retrofit.create(ApiService.class).payOrder(ParamsHelper.buildPayOrderParams(type, pay_type, package_id, device_id, lease_id));
    }

    //获取广告
    public Observable<AdverResult> getAdver(String type) {
        return retrofit.create(ApiService.class).getAdver(ParamsHelper.buildGetAdverParams(type));
    }

    //获取滤芯广告
    public Observable<FilterAdvResult> getFilterAdv(String type) {
        // Reuses buildGetAdverParams from getAdver but calls the getFilterAdver endpoint, so the
        // body is parsed as FilterAdvResult.
        return retrofit.create(ApiService.class).getFilterAdver(ParamsHelper.buildGetAdverParams(type));
    }

    //发送消息推送的Id
    public Observable<BaseResult> sendJPushID(String uid, String token, String device_token) {
        return retrofit.create(ApiService.class).sendJPushID(ParamsHelper.buildJPushParams(uid, token, device_token));
    }

    //获取url
    public Observable<ShopUrlResult> getShopUrl(String uid, String token) {
        // The wrapper getShopUrl calls ApiService.getShop, with parameters from
        // buildGetLoginShopParams.
        return retrofit.create(ApiService.class).getShop(ParamsHelper.buildGetLoginShopParams(uid, token));
    }
    //获取url
    public Observable<ShopJumpResult> getShopJumpUrl(String product_id, String page) {
        return retrofit.create(ApiService.class).getShopJumpUrl(ParamsHelper.buildGetShopJumpParams(product_id, page));
    }

    //获取设备信息列表
    public Observable<DeviceInfoListResult> getDeviceInfoList() {
        // Takes no arguments; any identifying fields come only from ParamsHelper.
        return retrofit.create(ApiService.class).getDeviceInfoList(ParamsHelper.buildGetDeviceInfoListParams());
    }

    //申请安装
    public Observable<BaseResult> applyInstall(String province, String city, String district, String address,
                                               String brand, String series, String model, String username,
                                               String mobile, String description) {
        // Ten strings forwarded positionally to buildApplyInstallParams, from province through
        // description.
        return retrofit.create(ApiService.class).applyInstall(ParamsHelper.buildApplyInstallParams(
                province, city, district, address, brand, series, model, username, mobile, description));
    }

    //获取设备问题
    public Observable<DeviceProblemResult> getDeviceProblem() {
        return retrofit.create(ApiService.class).getDeviceProblem(ParamsHelper.buildGetDeviceProblemParams());
    }

    //申请拆机
    public Observable<BaseResult> applyDismantle(String brand, String series, String model, String question, String description) {
        return retrofit.create(ApiService.class).applyDismantle(ParamsHelper.buildApplyDismantleParams(
                brand, series, model, question, description));
    }

    //申请售后
    public Observable<BaseResult> applyAftermarket(String brand, String series, String model, String question,
                                                   String image, String description) {
        // Same fields as applyDismantle, with image inserted before description.
        return retrofit.create(ApiService.class).applyAftermarket(ParamsHelper.buildApplyAftermarketParams(
                brand, series, model, question, image, description));
    }

    //售后单列表
    public Observable<ServiceListResult> getServiceList(String page) {
        return retrofit.create(ApiService.class).getServiceList(ParamsHelper.buildGetServiceListParams(page));
    }

    //售后单详情
    public Observable<ServiceDetailResult> getServiceDetail(String serviceId) {
        return retrofit.create(ApiService.class).getServiceDetail(ParamsHelper.buildGetServiceDetailParams(serviceId));
    }

    //评价售后服务
    public Observable<BaseResult> commentService(String id, String star, String remark) {
        // star is forwarded as a string; no range check is made here.
        return retrofit.create(ApiService.class).commentService(ParamsHelper.buildCommentServiceParams(id, star, remark));
    }

    /**
     * Used as the media type of every file part, whatever the file's extension.
     */
    public static final String IMGJPEG = "image/jpeg";
    /**
     * Used as the media type of each text part made by createPartFromString.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    //上传头像
    public Observable<BaseResult> uploadAvatar(String filePath) {
        // The file goes under part name image. Its bytes are read only when OkHttp writes the
        // request, not here.
        MultipartBody.Part body = prepareFilePart("image", filePath);
        // All nine keys below are read from this map. Each value is turned into a part by
        // createPartFromString, which needs a non-null string.
        Map<String, String> paramMap = ParamsHelper.buildUploadAvatarParams();
        RequestBody mac = createPartFromString(paramMap.get("mac"));
        RequestBody version = createPartFromString(paramMap.get("version"));
        RequestBody rtime = createPartFromString(paramMap.get("rtime"));
        RequestBody platform = createPartFromString(paramMap.get("platform"));
        RequestBody brand = createPartFromString(paramMap.get("brand"));
        RequestBody systemVersion = createPartFromString(paramMap.get("systemVersion"));
        RequestBody Uid = createPartFromString(paramMap.get("uid"));
        RequestBody Token = createPartFromString(paramMap.get("token"));
        RequestBody sign = createPartFromString(paramMap.get("sign"));

        // Map keys reuse the ParamsHelper names, so the text parts carry the same field names as
        // the form-encoded calls.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("mac", mac);
        map.put("version", version);
        map.put("rtime", rtime);
        map.put("platform", platform);
        map.put("brand", brand);
        map.put("systemVersion", systemVersion);
        map.put("uid", Uid);
        map.put("token", Token);
        map.put("sign", sign);

        // The text-part map and the file part go out in one multipart request.
        return retrofit.create(ApiService.class).uploadFile(map, body);
    }

    //上传反馈图片
    public Observable<UploadPicResult> uploadFeedbackPic(String myfile) {
        // Same build as uploadAvatar, but the file part is named myfile and the parameters come
        // from buildUploadFeedbackPicParams.
        MultipartBody.Part body = prepareFilePart("myfile", myfile);
        Map<String, String> paramMap = ParamsHelper.buildUploadFeedbackPicParams();
        RequestBody mac = createPartFromString(paramMap.get("mac"));
        RequestBody version = createPartFromString(paramMap.get("version"));
        RequestBody rtime = createPartFromString(paramMap.get("rtime"));
        RequestBody platform = createPartFromString(paramMap.get("platform"));
        RequestBody brand = createPartFromString(paramMap.get("brand"));
        RequestBody systemVersion = createPartFromString(paramMap.get("systemVersion"));
        RequestBody Uid = createPartFromString(paramMap.get("uid"));
        RequestBody Token = createPartFromString(paramMap.get("token"));
        RequestBody sign = createPartFromString(paramMap.get("sign"));

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("mac", mac);
        map.put("version", version);
        map.put("rtime", rtime);
        map.put("platform", platform);
        map.put("brand", brand);
        map.put("systemVersion", systemVersion);
        map.put("uid", Uid);
        map.put("token", Token);
        map.put("sign", sign);

        // Unlike uploadAvatar, this endpoint's reply is parsed as UploadPicResult rather than
        // BaseResult.
        return retrofit.create(ApiService.class).uploadFeedback(map, body);
    }

    /**
     * Wraps a file path as a form-data part with the file's own name.
     */
    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String path) {
        // No existence check: file.length() logs 0 for a missing file, and the failure shows only
        // when the request body is written.
        File file = new File(path);
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse(IMGJPEG), file);
        Log.d(TAG, "prepareFilePart: " + file.getName());
        Log.d(TAG, "prepareFilePart: " + file.length());

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Turns one parameter value into a request body typed multipart/form-data; value must not be
     * null.
     */
    private RequestBody createPartFromString(String value) {
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), value);
    }

}
