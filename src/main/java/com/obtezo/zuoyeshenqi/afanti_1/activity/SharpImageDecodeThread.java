/*
 * Downloads the full image from the given URL on its own thread, decodes it into the
 * question-image activity's loadedBitmap and caches it under that URL. It then posts code 334402,
 * on success or failure, so ImageMessageHandler passes loadedBitmap to onImageLoaded. On failure,
 * loadedBitmap keeps whatever it held before, possibly null.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class SharpImageDecodeThread extends Thread {

	final QuestionImageActivity activity;
	private String url;

	public SharpImageDecodeThread(QuestionImageActivity act, String url) {
		activity = act;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			Logger.logVerbose("QuestionImageActivity",
					"DecodeSharpPhotoImageTask, URL: " + url);
			URL imageUrl = new URL(url);
			URLConnection urlConnection;
			urlConnection = imageUrl.openConnection();
			// The connect timeout is 30000 ms, and each read may block up to 50000 ms.
			urlConnection
					.setConnectTimeout(30000);
			// 设置读取的时间为50秒超时
			urlConnection
					.setReadTimeout(50000);
			InputStream input = urlConnection.getInputStream();
			try {
				activity.loadedBitmap = BitmapUtils
						.decodeStream(input, false);
				ImageCache.getInstance().putBitmap(url, activity.loadedBitmap);
			} finally {
				input.close();
			}
		} catch (Exception e) {
			Logger.logVerbose("load image task", e.toString());
		}

		Logger.logDebug("QuestionImageActivity", "sharpBitmap is null "
				+ (activity.loadedBitmap == null));
		activity.handler
				.sendEmptyMessage(334402);
	}
}
