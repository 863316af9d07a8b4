/*
 * Downloads the image at a URL on its own thread and stores the decoded bitmap in ImageCache under
 * that same URL. Any failure is logged rather than thrown.
 */
package com.obtezo.zuoyeshenqi.afanti_1.application;

import android.graphics.Bitmap;

import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class UserIconCacheThread extends Thread {
    final String iconUrl;
    final LeshangxueApplication application;


    UserIconCacheThread(LeshangxueApplication application, String iconUrl) {
        this.application = application;
        this.iconUrl = iconUrl;
    }

    @Override
    public synchronized void run() {
        try {
            URLConnection localURLConnection = new URL(this.iconUrl).openConnection();
            // Timeouts are in milliseconds: 30 seconds to connect and 50 seconds to read.
            localURLConnection.setConnectTimeout(30000);
            localURLConnection.setReadTimeout(50000);
            try (InputStream localInputStream = localURLConnection.getInputStream()) {
                // Decoded with 50 and 50 as the size arguments. try-with-resources closes the
                // stream even if decoding or caching throws.
                Bitmap localBitmap = BitmapUtils.decodeStream(localInputStream, 50, 50);
                ImageCache.getInstance().putBitmap(this.iconUrl, localBitmap);
                Logger.logDebug("CacheImage", "cache user image success");
            }
        } catch (Exception localException) {
            Logger.logVerbose("CacheImage", "cache user image error! " + localException);
        }
    }
}
