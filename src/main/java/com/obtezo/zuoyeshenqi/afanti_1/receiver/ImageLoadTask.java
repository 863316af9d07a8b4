/*
 * doInBackground calls loadBitmap on a worker thread, and onPostExecute calls deliverBitmap on the
 * main thread. A completed run therefore ends in one handleReceivedMessage call, whether or not an
 * image arrived.
 */
package com.obtezo.zuoyeshenqi.afanti_1.receiver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.service.AppMessageManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads the photo off the main thread and then hands the custom content of the message it was made
 * for to AppMessageManager.
 */
class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Stays null when any step before the decode fails; BitmapFactory.decodeStream also returns
     * null for data it can't decode.
     */
    private Bitmap bitmap;
    final ObtezoBaiduReceiver receiver;
    final String customContent;

    ImageLoadTask(ObtezoBaiduReceiver receiver, String customContent) {
        this.receiver = receiver;
        this.customContent = customContent;
    }

    /**
     * Only the first URL is used. With no argument, urlStr[0] throws, and the catch turns that
     * into a null result.
     */
    protected Bitmap loadBitmap(String... urlStr) {
        try {
            URL url = new URL(urlStr[0]);

            URLConnection urlConn = url.openConnection();

            // A 5 s connect and 10 s read timeout make a stalled server end in the catch instead
            // of waiting indefinitely.
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(10000);
            InputStream inputStream = urlConn.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            finally {
                // Runs even when decoding throws, so the stream is closed and an HTTP connection
                // released on every path past getInputStream.
                inputStream.close();
                if (urlConn instanceof HttpURLConnection) {
                    ((HttpURLConnection) urlConn).disconnect();
                }
            }
        }
        catch (Exception e) {
            Logger.logVerbose("ObtezoBaiduReceiver", "LoadImage, error: " + e.toString());
        }
        return bitmap;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        // A null bitmap still delivers the message, just without an image.
        if (bitmap != null) {
            AppMessageManager.getInstance().handleReceivedMessage(customContent,
                    LeshangxueApplication.getInstance(), bitmap);
        }
        else {
            AppMessageManager.getInstance().handleReceivedMessage(customContent,
                    LeshangxueApplication.getInstance(), null);
        }
    }

    @Override
    protected Bitmap doInBackground(String... urlStr) {
        return loadBitmap(urlStr);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
