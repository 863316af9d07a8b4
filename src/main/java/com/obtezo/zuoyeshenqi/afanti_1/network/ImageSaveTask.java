/*
 * Downloads one image by URL in the background, then on the main thread shows it in an ImageView
 * and saves it as a JPEG file. Unlike ImageLoadTask it does not touch ImageCache, and the file
 * name comes from the position or cacheId fields rather than from the URL.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageSaveTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageView;
	private Context context;
	private int position = -1;
	private int cacheId = -1;

	public ImageSaveTask(ImageView imageView, Context context) {
		this.imageView = imageView;
		this.position = -1;
		this.context = context;
	}

	/**
	 * Any error returns null; the stream is closed directly on success and through closeQuietly
	 * when an exception is thrown.
	 */
	protected Bitmap downloadImage(String... params) {
		Bitmap bitmap = null;
		InputStream input = null;
		try {
			URL myFileUrl = new URL(params[0]);
			URLConnection conn = myFileUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(50000);
			input = conn.getInputStream();
			bitmap = BitmapUtils.decodeStream(input, false);
			input.close();
		} catch (Exception e) {
			Logger.logVerbose("load image task", e.toString());
			CommonUtils.closeQuietly(input);
		}
		return bitmap;
	}

	/**
	 * The bitmap is always shown first; saving is then skipped when there is no context, position
	 * is still -1, or StorageUtil has no picture directory.
	 */
	protected void showAndSaveImage(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);

		if (context == null || position == -1
				|| StorageUtil.getPicDir(context) == null) {
			// nothing to save to
			return;
		}
		String filePath = "";
		// A set cacheId takes precedence: cacheId 7 gives <common file dir>/7.jpg, otherwise
		// position 3 gives <picture dir>/3.jpg.
		if (cacheId != -1) {
			filePath = StorageUtil.getCommonFileDir(context) + File.separator
					+ cacheId + ".jpg";
			if (!(new File(StorageUtil.getCommonFileDir(context))).exists()) {
				(new File(StorageUtil.getCommonFileDir(context))).mkdirs();
			}
		} else {
			filePath = StorageUtil.getPicDir(context) + File.separator
					+ position + ".jpg";
			if (!(new File(StorageUtil.getPicDir(context))).exists()) {
				(new File(StorageUtil.getPicDir(context))).mkdirs();
			}
		}

		try {
			Logger.logDebug("loading image", "loading to: " + filePath);
			FileOutputStream out = new FileOutputStream(new File(filePath));
			// Always JPEG at quality 100; failures to open or write the file are printed, not
			// rethrown.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return downloadImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		showAndSaveImage(bitmap);
	}
}
