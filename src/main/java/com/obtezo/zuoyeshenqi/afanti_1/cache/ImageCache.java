/*
 * Keeps bitmaps in one process-wide LRU cache that is keyed by string and sized to an eighth of
 * the heap limit, measured in kilobytes. The holder class builds the single instance, and its
 * constructor creates the static cache once. getBitmap and putBitmap reject null arguments, and
 * they do nothing while no cache exists.
 */
package com.obtezo.zuoyeshenqi.afanti_1.cache;

import android.graphics.Bitmap;

/**
 * Purpose: cache image(Bitmap)
 */
public class ImageCache {
    private static android.support.v4.util.LruCache<String, Bitmap> cache;

    ImageCache() {
        initCache();
    }

    public static ImageCache getInstance() {
        return ImageCacheHolder.instance;
    }

    /**
     * If cache is not init, then init it.
     */
    public static void initCache() {
        if (cache == null) {
            // For a 256 MB heap limit this is 262144 KB, giving a 32768 KB cache.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            cache = new android.support.v4.util.LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Counts pixel bytes in KB with integer division: 4000 row bytes times 1000
                    // rows counts as 3906.
                    return value.getRowBytes() * value.getHeight() / 1024;
                }
            };
        }
    }

    /**
     * Retrieve image from cache
     *
     * @param imageKey
     * @return bitmap
     */
    public Bitmap getBitmap(String imageKey) {
        if (cache == null) {
            return null;
        }
        if (imageKey == null) {
            throw new IllegalArgumentException("ImageCache getBitmapFromCache, key is null");
        }
        return cache.get(imageKey);
    }

    /**
     * Put image into image cache
     *
     * @param imageKey
     * @param bitmap
     */
    public void putBitmap(String imageKey, Bitmap bitmap) {
        if (cache == null) {
            return;
        }
        if (imageKey == null) {
            throw new IllegalArgumentException("ImageCache putImage method key is null");
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("ImageCache putImage method bitmap is null");
        }
        cache.put(imageKey, bitmap);
    }
}
