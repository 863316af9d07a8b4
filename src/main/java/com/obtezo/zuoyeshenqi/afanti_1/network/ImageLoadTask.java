/*
 * Downloads one image by URL in the background and stores it in ImageCache under that URL. On the
 * main thread it shows the image in an ImageView and writes it to the picture cache directory
 * under the URL's last path segment. Any download or decode error yields a null bitmap, which
 * clears the view and skips the file write.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UrlUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageView;
	private Context context;
	private String fileName;
	private BaseAdapter adapter;

	public ImageLoadTask(ImageView imageView, Context context) {
		this.imageView = imageView;
		this.context = context;
	}

	/**
	 * params[0] is the URL. fileName is set before connecting, so it is known even when the
	 * download fails. Timeouts are 30 s to connect and 50 s to read, and the stream is closed even
	 * if decoding throws.
	 */
	protected Bitmap downloadImage(String... params) {
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(params[0]);
			fileName = UrlUtils.lastPathSegment(params[0]);
			URLConnection conn = myFileUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(50000);
			InputStream input = conn.getInputStream();
			try {
				bitmap = BitmapUtils.decodeStream(input, false);
				ImageCache.getInstance().putBitmap(params[0], bitmap);
			} finally {
				input.close();
			}
		} catch (Exception e) {
			Logger.logVerbose("load image task", e.toString());
		}
		return bitmap;
	}

	protected void showAndCacheImage(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		Logger.logDebug("load image task", "done");
		Logger.logDebug("load image task",
				"null ? " + (context == null ? true : false)
						+ ((fileName == null) ? true : false));
		// Saving needs a name, a context and a bitmap; a missing directory is created before the
		// write.
		if (fileName != null && context != null && bitmap != null) {
			String path = StorageUtil.getCachePicDir(context);
			if (path != null) {
				if (!new File(path).exists()) {
					new File(path).mkdirs();
				}
				path = path + File.separator + fileName;
				try {
					Logger.logDebug("loading image", "loading to: " + path);
					Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

					// The ending is matched case-sensitively on two spellings: photo.png and
					// photo.PNG are saved as PNG, while photo.Png and photo.gif are saved as JPEG.
					// Quality 100 matters only for JPEG.
					if (fileName.endsWith("PNG") || fileName.endsWith("png")) {
						format = Bitmap.CompressFormat.PNG;
					}
					// This file write runs on the main thread, since the method is called from
					// onPostExecute.
					FileOutputStream out = new FileOutputStream(new File(path));
					try {
						if (bitmap.compress(format, 100, out)) {
							out.flush();
						}
					} finally {
						out.close();
					}
				} catch (FileNotFoundException e) {
					Logger.logVerbose("LoadCacheImageTask",
							"file not found, error: " + e.toString());
				} catch (IOException e) {
					Logger.logVerbose("LoadCacheImageTask",
							"IOException, error: " + e.toString());
				} catch (Exception e) {
					Logger.logVerbose("LoadCacheImageTask",
							"LoadCacheImageTask loading cache Image"
									+ e.toString());
				}
			}
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return downloadImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		showAndCacheImage(bitmap);
	}
}
