/*
 * Turns each API call's arguments into the signed form map that the request code sends. Every
 * builder passes alternating key and value strings either to build, which takes uid and token from
 * the current stored user, or to buildFor, when the caller supplies them. buildFor lays down the
 * common fields, overlays the request fields and adds sign last. Each call returns a new TreeMap,
 * and because rtime changes each second, calls in different seconds produce different signs.
 */
package com.bradavan.dtjingshuiqikuwa.http.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.common.Constants;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.util.PhoneUtils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the form fields of every request: the common fields mac, version, rtime, platform, brand,
 * systemVersion, uid, token, the request's own fields (which replace a common field of the same name,
 * e.g. the device "brand"), and sign. Null values are left out of the map and of the sign.
 * sign = lowercase hex MD5 of all other fields sorted by key, joined as k=v with "&", followed by
 * Constants.SIGN_EXTRA.
 */
class ParamsHelper {

    /**
     * Login goes through build like every other builder. A stored logged-in user's uid and token
     * are therefore sent here too; with no user they are empty strings.
     */
    static Map<String, String> buildLoginParams(String username, String password) {
        return build("username", username, "password", password);
    }

    static Map<String, String> buildGetVCodeParams(String username, String type) {
        return build("username", username, "type", type);
    }

    static Map<String, String> buildRegisterParams(String username, String password, String vcode) {
        return build("username", username, "password", password, "vcode", vcode);
    }

    /**
     * Sends the same three fields as registration, so the fields alone do not tell the two
     * requests apart.
     */
    static Map<String, String> buildResetPsdParams(String username, String password, String vcode) {
        return build("username", username, "password", password, "vcode", vcode);
    }

    static Map<String, String> buildModifyPasswordParams(String oldPassword, String newPassword) {
        return build("old_password", oldPassword, "new_password", newPassword);
    }

    static Map<String, String> buildGetInfoListParams(String page) {
        return build("page", page);
    }

    static Map<String, String> buildGetInfoDetailParams(String id) {
        return build("id", id);
    }

    /**
     * There are no request fields, so the map holds only the common fields and sign.
     */
    static Map<String, String> buildGetUserInfoParams() {
        return build();
    }

    /**
     * Any argument left null drops its key, so the request carries only the fields that were
     * given.
     */
    static Map<String, String> buildSetUserInfoParams(String nickname, String signature, String sex, String birth,
                                                      String province, String province_code, String city,
                                                      String city_code, String district, String district_code,
                                                      String address) {
        return build("nickname", nickname, "signature", signature, "sex", sex, "birth", birth,
                "province", province, "province_code", province_code, "city", city, "city_code", city_code,
                "district", district, "district_code", district_code, "address", address);
    }

    static Map<String, String> buildGetZoneParams() {
        return build();
    }

    static Map<String, String> buildGetUserAddrListParams(String page) {
        return build("page", page);
    }

    static Map<String, String> buildDelUserAddrParams(String id) {
        return build("id", id);
    }

    static Map<String, String> buildGetDetailUserAddrParams(String id) {
        return build("id", id);
    }

    static Map<String, String> buildAddUserAddrParams(String province, String province_code, String city,
                                                      String city_code, String district, String district_code,
                                                      String address, String contact_name, String mobile,
                                                      String post_code) {
        // Adding reuses the edit builder with a null id. The null removes "id", so an add map is
        // an edit map without that key.
        return buildEditUserAddrParams(null, province, province_code, city, city_code, district, district_code,
                address, contact_name, mobile, post_code);
    }

    static Map<String, String> buildEditUserAddrParams(String id, String province, String province_code, String city,
                                                       String city_code, String district, String district_code,
                                                       String address, String contact_name, String mobile,
                                                       String post_code) {
        return build("id", id, "province", province, "province_code", province_code, "city", city,
                "city_code", city_code, "district", district, "district_code", district_code, "address", address,
                "contact_name", contact_name, "mobile", mobile, "post_code", post_code);
    }

    /**
     * page is sent and signed exactly as passed, for example "1".
     */
    static Map<String, String> buildGetNotificationListParams(String page) {
        return build("page", page);
    }

    static Map<String, String> buildDelNotificationParams(String id) {
        return build("id", id);
    }

    static Map<String, String> buildGetNotificationStatusParams(String uid, String token) {
        // uid and token come from the arguments rather than from the stored current user, so this
        // builder does not depend on a saved login.
        return buildFor(uid, token);
    }

    static Map<String, String> buildGetNotificationDetailParams(String id) {
        return build("id", id);
    }

    static Map<String, String> buildGetDeviceListParams(String page) {
        return build("page", page);
    }

    static Map<String, String> buildGetDeviceBrand() {
        return build();
    }

    static Map<String, String> buildGetDeviceSeries(String brand) {
        return build("brand", brand);
    }

    static Map<String, String> buildGetDeviceModel(String brand, String series) {
        return build("brand", brand, "series", series);
    }

    static Map<String, String> buildGetDeviceTypeParams(String brand, String series, String model) {
        return build("brand", brand, "series", series, "model", model);
    }

    static Map<String, String> buildBindingDeviceParams(String device_mac, String name, String type,
                                                        String province, String city, String district) {
        // The bind request sends "device_mac" in addition to the common "mac" field; they are
        // separate keys.
        return build("device_mac", device_mac, "name", name, "type", type,
                "province", province, "city", city, "district", district);
    }

    static Map<String, String> buildUnbindingDeviceParams(String device_id) {
        return build("device_id", device_id);
    }

    static Map<String, String> buildGetDeviceDetailParams(String device_id) {
        return build("device_id", device_id);
    }

    static Map<String, String> buildGetDeviceInfoParams(String device_id) {
        return build("device_id", device_id);
    }

    static Map<String, String> buildEditDeviceInfoParams(String device_id, String device_name, String province,
                                                         String city, String district, String address) {
        return build("device_id", device_id, "device_name", device_name, "province", province,
                "city", city, "district", district, "address", address);
    }

    static Map<String, String> buildAddFeedbackParams(String device_id, String query_type, String description,
                                                      String image) {
        // image is an ordinary string field and is signed like any other.
        return build("device_id", device_id, "query_type", query_type, "description", description, "image", image);
    }

    static Map<String, String> buildGetFilterDetailParams(String device_id) {
        return build("device_id", device_id);
    }

    static Map<String, String> buildGetDepositListParams(String type, String page) {
        return build("type", type, "page", page);
    }

    static Map<String, String> buildGetBuyComboListParams(String device_id) {
        return build("device_id", device_id);
    }

    static Map<String, String> buildGetPurchasedComboListParams(String device_id) {
        return build("device_id", device_id);
    }

    static Map<String, String> buildGetResetFilterParams(String device_id) {
        return build("device_id", device_id);
    }

    static Map<String, String> buildResetFilterParams(String device_id, String type) {
        return build("device_id", device_id, "type", type);
    }

    static Map<String, String> buildResetVertifyFilterParams(String device_id, String type, String serial_no) {
        return build("device_id", device_id, "type", type, "serial_no", serial_no);
    }

    static Map<String, String> buildGetResetHistoryParams(String device_id) {
        return build("device_id", device_id);
    }

    static Map<String, String> buildShareDeviceParams(String id, String mobile) {
        return build("id", id, "mobile", mobile);
    }

    static Map<String, String> buildCancelShareDeviceParams(String id) {
        return build("id", id);
    }

    static Map<String, String> buildGetShareListParams(String device_id, String page) {
        return build("device_id", device_id, "page", page);
    }

    static Map<String, String> buildPayOrderParams(String type, String pay_type, String package_id, String device_id,
                                                   String lease_id) {
        return build("type", type, "pay_type", pay_type, "package_id", package_id, "device_id", device_id,
                "lease_id", lease_id);
    }

    static Map<String, String> buildGetAdverParams(String type) {
        return build("type", type);
    }

    static Map<String, String> buildJPushParams(String uid, String token, String device_token) {
        // As with the notification status call, uid and token come from the caller; device_token
        // is the only extra field.
        return buildFor(uid, token, "device_token", device_token);
    }

    static Map<String, String> buildGetLoginShopParams(String uid, String token) {
        return buildFor(uid, token);
    }

    static Map<String, String> buildGetShopJumpParams(String product_id, String page) {
        // product_id here is the caller's argument, not Constants.PRODUCT_ID.
        return build("product_id", product_id, "page", page);
    }

    static Map<String, String> buildGetDeviceInfoListParams() {
        return build();
    }

    static Map<String, String> buildGetDeviceProblemParams() {
        return build();
    }

    static Map<String, String> buildApplyInstallParams(String province, String city, String district, String address,
                                                       String brand, String series, String model, String username,
                                                       String mobile, String description) {
        return build("province", province, "city", city, "district", district, "address", address,
                "brand", brand, "series", series, "model", model, "username", username, "mobile", mobile,
                "description", description);
    }

    static Map<String, String> buildApplyDismantleParams(String brand, String series, String model, String question,
                                                         String description) {
        return build("brand", brand, "series", series, "model", model, "question", question,
                "description", description);
    }

    static Map<String, String> buildApplyAftermarketParams(String brand, String series, String model, String question,
                                                           String image, String description) {
        return build("brand", brand, "series", series, "model", model, "question", question, "image", image,
                "description", description);
    }

    static Map<String, String> buildGetServiceListParams(String page) {
        return build("page", page);
    }

    /**
     * The map key is "service_id", while the argument is named serviceId.
     */
    static Map<String, String> buildGetServiceDetailParams(String serviceId) {
        return build("service_id", serviceId);
    }

    static Map<String, String> buildCommentServiceParams(String id, String star, String remark) {
        return build("id", id, "star", star, "remark", remark);
    }

    static Map<String, String> buildUploadAvatarParams() {
        // The map holds only the common fields and sign. A file sent alongside this map is not
        // part of it and is not covered by sign.
        return build();
    }

    static Map<String, String> buildUploadFeedbackPicParams() {
        return build();
    }

    /**
     * uid/token of the current user ("" when nobody is logged in).
     */
    private static Map<String, String> build(String... keyValues) {
        User user = Application.getInstance().getCurrentUser();
        // With no current user, both credentials become empty strings, so uid and token are still
        // present in the map and in the signed string.
        return user == null ? buildFor("", "", keyValues) : buildFor(user.uid, user.token, keyValues);
    }

    /**
     * keyValues: key, value, key, value... A request field replaces the common field of the same name;
     * a null one leaves that key out.
     */
    private static Map<String, String> buildFor(String uid, String token, String... keyValues) {
        Context context = Application.getInstance();
        // TreeMap keeps keys in String order, which is also the order sign joins them in. The
        // common keys sort as brand, mac, platform, rtime, systemVersion, token, uid, version.
        TreeMap<String, String> map = new TreeMap<>();
        // ANDROID_ID and the other device values can be null. notNull turns them into "", so no
        // value in the map is ever null.
        map.put("mac", notNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        map.put("version", notNull(PhoneUtils.getVersionName(context)));
        // rtime is in seconds, not milliseconds; integer division drops the remainder, so 12,999
        // ms gives "12".
        map.put("rtime", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("platform", "android");
        map.put("brand", notNull(Build.BRAND));
        map.put("systemVersion", notNull(Build.VERSION.RELEASE));
        map.put("uid", notNull(uid));
        map.put("token", notNull(token));
        // Arguments must come in pairs; an odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException. If a key appears twice, the later pair wins.
        for (int i = 0; i < keyValues.length; i += 2) {
            // A null value removes the key even when it names a common field. For example,
            // buildGetDeviceSeries(null) sends no "brand" at all, not even the phone's.
            if (keyValues[i + 1] == null) {
                map.remove(keyValues[i]);
            } else {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        // sign is computed before its own key is added, so it never covers itself. Anything put
        // into the map afterwards would not be covered.
        map.put("sign", sign(map));
        return map;
    }

    /**
     * MD5 (lowercase hex) of "k1=v1&k2=v2..." over the keys in sorted order, followed by SIGN_EXTRA.
     */
    private static String sign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the first pair has no leading "&", so {a=1, b=2} yields "a=1&b=2". SIGN_EXTRA
            // is then appended with no separator, and values are used raw, not URL-encoded.
            sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(Constants.SIGN_EXTRA);
        try {
            StringBuilder hex = new StringBuilder();
            // The string is hashed as UTF-8, so Chinese text such as a nickname contributes its
            // multi-byte UTF-8 form.
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                // & 0xff reads each byte as 0 to 255, and %02x pads it to two digits. For example,
                // byte 0x0A gives "0a", and the 16-byte digest yields 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform must support MD5 and UTF-8, so this branch is not expected. If
            // it happens, the exception is rethrown unchecked rather than ignored.
            throw new IllegalStateException(e);
        }
    }

    private static String notNull(String value) {
        // Applied to the device values and the credentials. Request fields do not need it, because
        // null ones are removed.
        return value == null ? "" : value;
    }
}
