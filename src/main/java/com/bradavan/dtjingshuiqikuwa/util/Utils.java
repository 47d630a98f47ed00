/*
 * Device helpers that each take a Context and keep no state: network state, a memory-saving bitmap
 * decode of a resource, a check for an installed QQ or TIM client, and handing links to other
 * hosts on to the system.
 */
package com.bradavan.dtjingshuiqikuwa.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bradavan.dtjingshuiqikuwa.common.Constants;

import java.io.IOException;
import java.io.InputStream;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 以省内存的方式读取本地资源的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, so a transparent
        // resource loses its transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 是否安装了QQ (or TIM)
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String name : new String[]{"com.tencent.mobileqq", "com.tencent.tim"}) {
            try {
                // getPackageInfo throws when the package is absent, so reaching the return means
                // it is installed; the first name found wins.
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /**
     * 其他站点的链接交给系统处理，不在带 JS 接口的 WebView 中打开. Returns true when url is not on the
     * app's own server and was handed on.
     */
    public static boolean openOutside(Context context, String url) {
        // Hosts must match exactly, so a subdomain of the server counts as outside. A url without
        // a host gives null, which never equals the server host, so it is handed on.
        if (Uri.parse(Constants.BASE_URL).getHost().equals(Uri.parse(url).getHost())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            //没有能打开该链接的应用时不做处理
        }
        // True even when no app could open the link, so the caller still keeps it out of the
        // WebView.
        return true;
    }
}
