/*
 * Downloads an image from the URL passed as the first execute argument on a background thread,
 * then on the UI thread makes it the share image of the owning discussion-board activity. If the
 * download or decode yields nothing, the built-in question_user_icon is used instead. Either way,
 * a new ShareContent is built from the activity's share title, text and URL, and the share icon is
 * refreshed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {

	final QuestionDiscusBoardActivity activity;
	private Bitmap decodedBitmap;

	AvatarLoadTask(QuestionDiscusBoardActivity act) {
		activity = act;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			URL url = new URL(params[0]);
			URLConnection urlConnection;
			urlConnection = url.openConnection();
			// Both timeouts are 5000 ms, so a stalled server ends the attempt and the fallback
			// icon is used.
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			InputStream input = urlConnection.getInputStream();
			try {
				decodedBitmap = BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		} catch (Exception e) {
		}
		// Stays null if any step threw or the stream could not be decoded, which makes showAvatar
		// pick the fallback icon.
		return decodedBitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showAvatar(result);
	}

	protected void showAvatar(Bitmap image) {
		if (image != null) {
			activity.shareImage = new UMImage(activity, image);
		} else {
			activity.shareImage = new UMImage(activity, R.drawable.question_user_icon);
		}
		activity.shareContent = new ShareContent(activity.shareTitle,
				activity.shareImage, activity.shareText,
				activity.shareUrl);
		activity.updateShareIcon();
	}
}
