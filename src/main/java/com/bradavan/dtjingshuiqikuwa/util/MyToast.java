package com.bradavan.dtjingshuiqikuwa.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局Toast: created once in Application with the app context; the static methods may be called from any
 * thread and show on the main thread.
 */
public class MyToast {

    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public MyToast(Context context) {
        MyToast.context = context.getApplicationContext();
    }

    public static void showToast(final String text) {
        if (text == null || context == null) {
            return;
        }
        handler.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(final int resId, final int duration) {
        if (context == null) {
            return;
        }
        handler.post(() -> Toast.makeText(context, resId, duration).show());
    }
}
