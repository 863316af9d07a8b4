/*
 * An LruCache of bitmaps whose size counts bytes of pixel data rather than entries, so the maxSize
 * passed in is a byte budget.
 */
package com.cylelia.quyixian.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BookLruCache extends LruCache<String, Bitmap> {

    final BookImageCache imageCache;
    final BookExpandableAdapter adapter;
    
    BookLruCache(final BookImageCache imageCache, int maxSize, BookExpandableAdapter adapter){
        super(maxSize);
        this.imageCache = imageCache;
        this.adapter=adapter;
    }
    
    protected int sizeOfBitmap(String key, Bitmap value) {
        // Bytes per row times the number of rows: a 200×300 ARGB_8888 bitmap has 800-byte rows, so
        // it takes 240,000 bytes, and about 43 such covers fit in 10,485,760.
        return value.getRowBytes() * value.getHeight();
    }
    
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key , value);
    }
}
