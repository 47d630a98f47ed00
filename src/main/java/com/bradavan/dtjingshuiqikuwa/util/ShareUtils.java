package com.bradavan.dtjingshuiqikuwa.util;

import android.os.Handler;
import android.os.Looper;

import com.bradavan.dtjingshuiqikuwa.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves the picture of a shared product to the cache, for the share panel.
 */
public class ShareUtils {

    public interface SaveImageCallback {
        /** localPath: the saved file, or "" when the download failed. */
        void getImagePath(String localPath);
    }

    private static final ShareUtils INSTANCE = new ShareUtils();

    public static ShareUtils getInstance() {
        return INSTANCE;
    }

    /** Downloads url on a worker thread, then calls back on the main thread. */
    public void saveShareImage(final String url, final SaveImageCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String path = "";
            File file = new File(Application.getInstance().getCacheDir(),
                    "share_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".jpg");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String localPath = path;
            mainHandler.post(() -> callback.getImagePath(localPath));
        }).start();
    }
}
