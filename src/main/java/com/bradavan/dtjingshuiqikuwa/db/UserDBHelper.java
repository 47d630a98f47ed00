/*
 * Holds two groups of static helpers. Each save method fetches the current user from Application,
 * changes one or more columns and saves the row; it does nothing when there is no current user.
 * saveUserInfo overwrites every profile column at once. The get methods turn raw profile values,
 * which may be null or empty, into display text, falling back to the stored phone number or to
 * NOT_SET.
 */
package com.bradavan.dtjingshuiqikuwa.db;

import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

/**
 * Writes profile values into the current user's record, and turns raw profile values into display text.
 */
public class UserDBHelper {

    /**
     * Display text used for a nickname, sex or birth date that has no value.
     */
    private static final String NOT_SET = "未设置";

    public static void saveNickname(String nickname) {
        // Each save looks up the current user again, so the write goes to whichever row is current
        // at the time of the call.
        User user = Application.getInstance().getCurrentUser();
        if (user != null) {
            user.nickname = nickname;
            // ActiveAndroid's save writes the whole row, not only the changed column.
            user.save();
        }
    }

    public static void saveSignature(String signature) {
        User user = Application.getInstance().getCurrentUser();
        if (user != null) {
            user.signature = signature;
            user.save();
        }
    }

    public static void saveAddress(String address) {
        User user = Application.getInstance().getCurrentUser();
        if (user != null) {
            user.address = address;
            user.save();
        }
    }

    /**
     * Stores a local file path in the image column, the same column that saveUserInfo fills from
     * the server.
     */
    public static void saveAvatar(String localPath) {
        User user = Application.getInstance().getCurrentUser();
        if (user != null) {
            user.image = localPath;
            user.save();
        }
    }

    public static void saveSex(String sex) {
        User user = Application.getInstance().getCurrentUser();
        if (user != null) {
            user.sex = sex;
            user.save();
        }
    }

    public static void saveBirth(String birth) {
        User user = Application.getInstance().getCurrentUser();
        if (user != null) {
            user.birth = birth;
            user.save();
        }
    }

    public static void saveProvinceCityDistrict(String province, String province_code, String city, String city_code,
                                                String district, String district_code) {
        User user = Application.getInstance().getCurrentUser();
        if (user != null) {
            // All six area columns are replaced together, so the names and codes stay matched.
            setArea(user, province, province_code, city, city_code, district, district_code);
            user.save();
        }
    }

    /**
     * 缓存服务器返回的用户信息
     */
    public static void saveUserInfo(String image, String nickname, String signature, String sex, String birth,
                                    String province, String province_code, String city, String city_code,
                                    String district, String district_code, String address) {
        User user = Application.getInstance().getCurrentUser();
        if (user != null) {
            // Values are copied as given, so a null from the server clears the stored column.
            user.image = image;
            user.nickname = nickname;
            user.signature = signature;
            user.sex = sex;
            user.birth = birth;
            setArea(user, province, province_code, city, city_code, district, district_code);
            user.address = address;
            user.save();
        }
    }

    private static void setArea(User user, String province, String province_code, String city, String city_code,
                                String district, String district_code) {
        user.province = province;
        user.province_code = province_code;
        user.city = city;
        user.city_code = city_code;
        user.district = district;
        user.district_code = district_code;
    }

    /**
     * 昵称, or the phone number when none is set.
     */
    public static String getNickname(String nickname) {
        // The fallback order is a non-empty nickname, then the current user's phone, then NOT_SET.
        // For example, a null nickname with a stored phone returns the phone.
        if (!StringUtils.isEmpty(nickname)) {
            return nickname;
        }
        User user = Application.getInstance().getCurrentUser();
        return user != null && !StringUtils.isEmpty(user.phone) ? user.phone : NOT_SET;
    }

    public static String getSignature(String signature) {
        return StringUtils.isEmpty(signature) ? "暂无个性签名!!!" : signature;
    }

    /**
     * 手机号, or the login phone number when the server sends none.
     */
    public static String getMobile(String mobile) {
        if (!StringUtils.isEmpty(mobile)) {
            return mobile;
        }
        User user = Application.getInstance().getCurrentUser();
        // Unlike getNickname, the last fallback here is the empty string, not NOT_SET.
        return user != null && !StringUtils.isEmpty(user.phone) ? user.phone : "";
    }

    public static String getSex(String sex) {
        // Calling equals on the literal makes a null argument safe. Only "1" and "2" are
        // recognized, so "0", "男" or null all give NOT_SET.
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return NOT_SET;
    }

    public static String getBirth(String birth) {
        return StringUtils.isEmpty(birth) ? NOT_SET : birth;
    }
}
