/*
 * Writes a bitmap into an images folder under the app cache directory and returns the file's
 * absolute path, throwing IOException when the bitmap or folder is missing.
 */
package com.bradavan.dtjingshuiqikuwa.util;

import android.graphics.Bitmap;

import com.bradavan.dtjingshuiqikuwa.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 保存图片到缓存目录
     *
     * @param fileName 文件名
     * @param ext      图片后缀 ("png", "jpeg"...), may be empty
     * @return 保存的路径
     */
    public static String saveBitmap(Bitmap bitmap, String fileName, String ext) throws IOException {
        // A null bitmap is reported as an IOException, so callers handle it like any other save
        // failure.
        if (bitmap == null) {
            throw new IOException("no bitmap for " + fileName);
        }
        File dir = new File(Application.getInstance().getCacheDir(), "images");
        // mkdirs is only tried when the folder does not exist yet; if it cannot be created, the
        // method fails.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Only "png" (any case) selects PNG; an empty, null or any other extension gives JPEG.
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG
                : Bitmap.CompressFormat.JPEG;
        // A file with the same name is overwritten.
        File file = new File(dir, fileName);
        // try-with-resources closes the stream even if compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
        }
        return file.getAbsolutePath();
    }
}
