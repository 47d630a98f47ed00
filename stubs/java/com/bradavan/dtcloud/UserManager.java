// Stand-in for the maker's device-cloud SDK (com.bradavan.dtcloud): keeps the cloud login (uid) in memory so
// the app's login/logout calls can be seen (getLoginUid).
package com.bradavan.dtcloud;

public final class UserManager {

    private static String loginUid;

    private UserManager() {
    }

    public static synchronized void setLoginInfo(String uid, String token) {
        loginUid = uid;
    }

    public static synchronized void logoutUser() {
        loginUid = null;
    }

    /**
     * The uid given to setLoginInfo, or null after logoutUser.
     */
    public static synchronized String getLoginUid() {
        return loginUid;
    }
}
