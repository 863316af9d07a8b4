/*
 * Passes one of the question-image activity's three bitmaps to onImageLoaded, chosen by the
 * message code; unknown codes are ignored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

class ImageMessageHandler extends Handler {

	final QuestionImageActivity activity;
	
	ImageMessageHandler(QuestionImageActivity act)
	{
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// SharpImageDecodeThread sends 334402 only after it has written loadedBitmap, or left it
		// unchanged on failure.
		switch (msg.what) {
			case 334402:
				activity.onImageLoaded(activity.loadedBitmap, true);
				break;
			case 335013:
				activity.onImageLoaded(activity.photoBitmap, true);
				break;
			case 397675:
				activity.onImageLoaded(activity.thumbnailBitmap, true);
				break;
			default:
				break;
		}
	}
}
