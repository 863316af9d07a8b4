/*
 * Stand-in for Umeng share's UMImage (Umeng's SDK is not served): the picture of a share, from a
 * drawable resource, a file or a bitmap. The share stand-in sends nothing, so it only holds its source.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

	private final Context context;
	private final Object source;

	public UMImage(Context context, int resId) {
		this.context = context;
		this.source = Integer.valueOf(resId);
	}

	public UMImage(Context context, File file) {
		this.context = context;
		this.source = file;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.context = context;
		this.source = bitmap;
	}
}
