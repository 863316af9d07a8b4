package com.cylelia.quyixian.view;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the images of a question's HTML (its img tags) while the HTML is turned into text. The
 * callers do that on a worker thread, so the image is loaded right here. An image that can't be
 * had comes back empty and draws nothing.
 */
public class InlineImageGetter implements Html.ImageGetter {

	@Override
	public Drawable getDrawable(String source) {
		HtmlTextDrawable htmlDrawable = new HtmlTextDrawable();
		try {
			InputStream in = new URL(source).openStream();
			try {
				Drawable image = Drawable.createFromStream(in, source);
				if (image != null) {
					image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
					htmlDrawable.drawable = image;
					htmlDrawable.setBounds(image.getBounds());
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("InlineImageGetter", "image " + source + ": " + e);
		}
		return htmlDrawable;
	}
}
