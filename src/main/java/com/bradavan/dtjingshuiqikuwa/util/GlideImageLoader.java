package com.bradavan.dtjingshuiqikuwa.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a local image (file or content Uri) into an ImageView with Glide.
 */
public class GlideImageLoader {

    public static void displayImage(Context context, Uri uri, ImageView imageView) {
        // No cross-fade: the image is shown (and can be cropped) at once.
        Glide.with(context).load(uri).dontAnimate().into(imageView);
    }
}
