/*
 * Shows remote images through a static LRU cache keyed by url and shared by every instance. On a
 * miss, Picasso loads with its own memory cache bypassed, and the bitmap it sets is stored here
 * once loading succeeds.
 */
package com.bradavan.dtjingshuiqikuwa.util.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/**
 * Shows a remote image: from a memory cache (up to 1/8 of the heap) when it has the url, otherwise
 * loaded by Picasso and then kept in the cache.
 */
public class MyBitmapUtil {

    /**
     * The limit is in bytes, because sizeOf counts each bitmap's byte count; e.g. a 256 MB heap
     * gives a 32 MB cache.
     */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public void disPlay(final ImageView imageView, final String url) {
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        Picasso.with(imageView.getContext()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        Drawable drawable = imageView.getDrawable();
                        // Only a BitmapDrawable yields a bitmap to keep; otherwise nothing is
                        // stored and the next call loads the url again.
                        if (drawable instanceof BitmapDrawable) {
                            CACHE.put(url, ((BitmapDrawable) drawable).getBitmap());
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
    }
}
