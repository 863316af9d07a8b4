/*
 * Stand-in for Chris Banes' PhotoView (the library is not served): an ImageView that zooms, through a
 * PhotoViewAttacher made with it (pinch and double tap scale the picture, a drag pans it, a single tap
 * clicks the view). An attacher made on it later takes over from its own.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new PhotoViewAttacher(this);
	}

	/** A later attacher made on this view takes over from the one before. */
	void attach(PhotoViewAttacher newAttacher) {
		if (attacher != null) {
			attacher.cleanup();
		}
		attacher = newAttacher;
	}
}
