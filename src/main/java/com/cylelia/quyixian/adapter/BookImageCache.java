/*
 * Gives Volley's ImageLoader an in-memory cache: ImageLoader calls getBitmap before it sends a
 * request and calls putBitmap after it decodes a bitmap, and both calls go to a BookLruCache.
 */
package com.cylelia.quyixian.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BookImageCache implements ImageLoader.ImageCache{
    final BookExpandableAdapter adapter;

    private LruCache<String, Bitmap> cache;
    
    public BookImageCache(final BookExpandableAdapter adapter){
        this.adapter=adapter;
        // The capacity is 10 × 1024 × 1024 = 10,485,760, counted in bytes because BookLruCache
        // sizes each entry by its pixel data.
        cache = new BookLruCache(this, 10* 1024 * 1024,adapter);
    }
    
    @Override
    public Bitmap getBitmap(String url) {
          return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
    	cache.put(url,bitmap);
    }
}
