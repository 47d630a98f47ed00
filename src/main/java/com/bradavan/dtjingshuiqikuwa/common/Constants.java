package com.bradavan.dtjingshuiqikuwa.common;

/**
 * 常量
 */
public class Constants {

    /**
     * 服务器地址 (must end in "/"). The system property "backend.url" (e.g. set by tests) replaces it.
     */
    public static final String BASE_URL = System.getProperty("backend.url", "http://127.0.0.1:8090/");

    //DtCloud 应用信息
    public static final String PRODUCT_ID = "dtjsq_product_01";
    public static final String AES_KEY = "dtjsq_aes_key_01";
    public static final String SIGN_EXTRA = "dtjsq_sign";

    //上次登录的手机号 (SharedPreferences key)
    public static final String PHONE = "phone";

    //微信 AppID
    public static final String WX_APP_ID = "wxd7a1c3e5f0b2d4c6";
}
