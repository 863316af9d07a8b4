package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;

/**
 * Decodes a picture file on this device (a question's cropped photo, a reply's picture) in the
 * background and shows it in an ImageView. The bitmap is also put into ImageCache under its path,
 * where the list adapters look first. Given a list position, the view is tagged with it and the
 * result is shown only while the view still holds that position.
 */
public class BitmapDecodeTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;
    private final int position;
    private int width;
    private int height;

    public BitmapDecodeTask(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.position = -1;
    }

    public BitmapDecodeTask(ImageView imageView, int position, Activity activity) {
        this.imageView = imageView;
        this.position = position;
        imageView.setTag(position);
    }

    /**
     * Decodes at about this size instead of the default 1000x1000; call before execute.
     */
    public void setTargetSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String path = params[0];
        if (path == null) {
            return null;
        }
        Bitmap bitmap = (width > 0 && height > 0) ? BitmapUtils.decodeFile(path, width, height)
                                                  : BitmapUtils.decodeFile(path);
        if (bitmap != null) {
            ImageCache.getInstance().putBitmap(path, bitmap);
        } else {
            Logger.logVerbose("BitmapDecodeTask", "cannot decode " + path);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (position == -1 || Integer.valueOf(position).equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
