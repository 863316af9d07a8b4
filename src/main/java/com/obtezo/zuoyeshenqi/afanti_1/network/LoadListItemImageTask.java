/*
 * Downloads a list item's image in the background, caches it in ImageCache under its URL and shows
 * it on the main thread. Each constructor rejects a null view and tags the view with the caller's
 * tag. showImage draws only if the view still carries that tag, so a recycled row does not get a
 * stale image. setTargetSize optionally asks BitmapUtils for a sized decode.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class LoadListItemImageTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView imageView;
    private int tag;
    /**
     * Both stay 0 unless setTargetSize is called, and 0 selects the full-size decode.
     */
    private int width;
    private int height;

    public LoadListItemImageTask(ImageButton imageButton, int tag) {
        if (imageButton == null) {
            throw new IllegalArgumentException("imageButton should not be null");
        }
        imageView = imageButton;
        this.tag = tag;
        imageView.setTag(tag);
    }

    public LoadListItemImageTask(ImageView imageView, int tag) {
        if (imageView == null) {
            throw new IllegalArgumentException("imageView should not be null");
        }
        this.imageView = imageView;
        this.tag = tag;
        this.imageView.setTag(tag);
    }

    /**
     * Targets the VView's icon button, so a VView whose getIbIcon returns null is rejected too.
     */
    public LoadListItemImageTask(VView vView, int tag) {
        if (vView == null || vView.getIbIcon() == null) {
            throw new IllegalArgumentException("vview and vview.ibIcon shoult not be null");
        }

        imageView = vView.getIbIcon();
        this.tag = tag;
        imageView.setTag(tag);
    }

    protected Bitmap downloadImage(String... params) {
        Logger.logDebug("load image task", "" + params[0]);
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(params[0]);
            URLConnection conn = myFileUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(50000);
            InputStream input = conn.getInputStream();
            try {
                // These are read on the background thread, so setTargetSize must be called before
                // execute to take effect.
                if (width > 0 && height > 0) {
                    bitmap = BitmapUtils.decodeStream(input, width, height);
                } else {
                    bitmap = BitmapUtils.decodeStream(input, false);
                }
                // A failed decode is not cached; any error is logged and gives a null bitmap.
                if (bitmap != null) {
                    ImageCache.getInstance().putBitmap(params[0], bitmap);
                }
            } finally {
                input.close();
            }
        } catch (Exception e) {
            Logger.logVerbose("load image task", e.toString());
        }
        return bitmap;
    }

    /**
     * Rejects zero or negative sizes, e.g. (0, 100) throws, so the unsized decode happens only
     * when this is never called.
     */
    public void setTargetSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("width and height must be positive integers");
        }
        this.width = width;
        this.height = height;
    }

    protected void showImage(Bitmap bitmap) {
        // A null bitmap leaves the current image in place.
        if (bitmap == null) {
            Logger.logDebug("LoadCachedListItemImageTask", "onPostExecute, bitmap is null");
        } else {
            if (((Integer) imageView.getTag()) == tag) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return downloadImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showImage(bitmap);
    }
}
