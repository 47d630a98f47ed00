/*
 * ActiveAndroid model of the locally stored account and profile, one row per user. Static finders
 * use ActiveAndroid's Select query. The type column marks which row is the logged-in one, and the
 * profile columns are the ones UserDBHelper writes.
 */
package com.bradavan.dtjingshuiqikuwa.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * 本地保存的用户. type 1 = 已登录, 2 = 已退出.
 */
@Table(name = "Users")
public class User extends Model {

    @Column(name = "uid")
    public String uid;
    @Column(name = "token")
    public String token;
    @Column(name = "type")
    public int type;
    @Column(name = "phone")
    public String phone;
    @Column(name = "nickname")
    public String nickname;
    @Column(name = "signature")
    public String signature;
    @Column(name = "image")
    public String image;
    @Column(name = "sex")
    public String sex;
    @Column(name = "birth")
    public String birth;
    @Column(name = "province")
    public String province;
    @Column(name = "province_code")
    public String province_code;
    @Column(name = "city")
    public String city;
    @Column(name = "city_code")
    public String city_code;
    @Column(name = "district")
    public String district;
    @Column(name = "district_code")
    public String district_code;
    @Column(name = "address")
    public String address;

    public User() {
        super();
    }

    public static User getUserById(String uid) {
        // executeSingle returns the first matching row, or null when no row matches. If several
        // rows share a uid, only one of them is returned.
        return new Select().from(User.class).where("uid = ?", uid).executeSingle();
    }

    /**
     * 当前登录的用户 (type 1), or null.
     */
    public static User getCurrentUser() {
        // If more than one row has type 1, only the first match comes back, so only one row should
        // carry that value.
        return new Select().from(User.class).where("type = ?", 1).executeSingle();
    }
}
