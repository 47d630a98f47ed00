// Stand-in for the maker's device-cloud SDK (com.bradavan.dtcloud), a service that is not rebuilt here:
// a plain replacement with only the members this app calls. init() succeeds at once, with no cloud behind it.
package com.bradavan.dtcloud;

import android.content.Context;
import android.util.Log;

import com.bradavan.dtcloud.push.DTIOperateCallback;

public final class DtCloudManager {

    private static boolean debug;

    private DtCloudManager() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setAppInfo(String productId, String aesKey, String signExtra) {
        if (debug) {
            Log.d("DtCloudManager", "setAppInfo: " + productId);
        }
    }

    public static void setTestEnvironment(boolean testEnvironment) {
        if (debug) {
            Log.d("DtCloudManager", "setTestEnvironment: " + testEnvironment);
        }
    }

    public static void init(Context context, DTIOperateCallback callback) {
        callback.onSuccess(null, 0);
    }
}
