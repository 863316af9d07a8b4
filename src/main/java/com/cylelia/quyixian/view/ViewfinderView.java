/*
 * Draws a scanning overlay on a camera preview around the rectangle that CameraFrameManager
 * returns. Each onDraw shades the area outside the rectangle and, unless a result bitmap is set,
 * draws corner marks, a scan line that steps down 5 px per frame, a hint line and the points
 * gathered through addPossibleResultPoint. It then asks for a redraw of the rectangle alone 10 ms
 * later, which keeps the line moving. Each batch of points is drawn large and opaque on one frame,
 * then small and half-transparent on the next.
 */
package com.cylelia.quyixian.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.cylelia.quyixian.camera.CameraFrameManager;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public final class ViewfinderView extends View {
	private static float density;
	private Collection<ResultPoint> lastPossibleResultPoints;
	private final int maskColor;
	private int scanLineY;
	private int cornerLength;
	private int frameBottom;
	/**
	 * Set on the first draw with a non-null frame, when the scan line is placed at the frame top.
	 */
	boolean frameInitialized;
	private Bitmap resultBitmap;

	private final int resultColor;
	private final int possibleResultColor;
	private Collection<ResultPoint> possibleResultPoints;
	private Paint paint;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		// Corner arms scale with density, for example 40 px long at density 2, while their 10 px
		// thickness does not.
		this.cornerLength = (int) (20 * density);
		this.paint = new Paint();
		Resources resources = getResources();
		this.maskColor = resources.getColor(R.color.viewfinder_mask);
		this.resultColor = resources.getColor(R.color.result_view);
		this.possibleResultColor = resources
				.getColor(R.color.possible_result_points);
		this.possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	public void clearResultBitmap() {
		this.resultBitmap = null;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		this.possibleResultPoints.add(point);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraFrameManager.get().getFramingRect();
		// Nothing is drawn until the camera manager has a framing rectangle.
		if (frame == null) {
			return;
		}
		if (!this.frameInitialized) {
			this.frameInitialized = true;
			this.scanLineY = frame.top;
			this.frameBottom = frame.bottom;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if (this.resultBitmap != null) {
			this.paint.setColor(this.resultColor);
		} else {
			this.paint.setColor(this.maskColor);
		}
		// Shade everything outside the frame
		canvas.drawRect(0.0F, 0.0F, width, frame.top, this.paint);
		// The +1 offsets keep the frame's right column and bottom row inside the unshaded area.
		canvas.drawRect(0.0F, frame.top, frame.left,
				1 + frame.bottom, this.paint);
		canvas.drawRect(1 + frame.right, frame.top, width,
				1 + frame.bottom, this.paint);
		canvas.drawRect(0.0F, 1 + frame.bottom, width, height, this.paint);
		if (this.resultBitmap != null) {
			// Restores full opacity before the bitmap is drawn at the frame's top-left corner.
			this.paint.setAlpha(255);
			canvas.drawBitmap(this.resultBitmap, frame.left,
					frame.top, this.paint);
		} else {
			// Frame corners
			this.paint.setColor(-16711936);
			canvas.drawRect(frame.left, frame.top, frame.left
					+ this.cornerLength, frame.top + 10, this.paint);
			canvas.drawRect(frame.left, frame.top,
					frame.left + 10, frame.top + this.cornerLength,
					this.paint);
			canvas.drawRect(frame.right - this.cornerLength,
					frame.top, frame.right, frame.top + 10,
					this.paint);
			canvas.drawRect(frame.right - 10, frame.top,
					frame.right, frame.top + this.cornerLength,
					this.paint);
			canvas.drawRect(frame.left, frame.bottom - 10,
					frame.left + this.cornerLength, frame.bottom,
					this.paint);
			canvas.drawRect(frame.left, frame.bottom
					- this.cornerLength, frame.left + 10, frame.bottom,
					this.paint);
			canvas.drawRect(frame.right - this.cornerLength,
					frame.bottom - 10, frame.right, frame.bottom,
					this.paint);
			canvas.drawRect(frame.right - 10, frame.bottom
					- this.cornerLength, frame.right, frame.bottom,
					this.paint);
			// Moving scan line
			this.scanLineY += 5;
			// The line wraps to the top once it reaches the bottom; it is 6 px tall and inset 5 px
			// from each side.
			if (this.scanLineY >= frame.bottom)
				this.scanLineY = frame.top;
			canvas.drawRect(5 + frame.left, this.scanLineY - 3,
					frame.right - 5, 3 + this.scanLineY, this.paint);
			this.paint.setColor(-1);
			this.paint.setTextSize(16.0F * density);
			// setAlpha has to follow setColor because setColor replaces the alpha as well.
			this.paint.setAlpha(64);
			this.paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			// The hint sits 30 dp below the frame bottom, at a 16 dp text size.
			float textY = 30.0F * density + frame.bottom;
			canvas.drawText(getResources().getString(R.string.scan_text),
					frame.left, textY, this.paint);
			Collection<ResultPoint> currentPoints = this.possibleResultPoints;
			Collection<ResultPoint> previousPoints = this.lastPossibleResultPoints;
			// New points go into a fresh set, and this batch becomes the faded one for the next
			// frame; when no new points arrived the faded set is cleared, but the old one held in
			// previousPoints is still drawn this time.
			if (currentPoints.isEmpty()) {
				this.lastPossibleResultPoints = null;
			} else {
				this.possibleResultPoints = new HashSet<ResultPoint>(5);
				this.lastPossibleResultPoints = currentPoints;
				this.paint.setAlpha(255);
				this.paint.setColor(this.possibleResultColor);
				Iterator<ResultPoint> iterator = currentPoints.iterator();
				while (iterator.hasNext()) {
					ResultPoint point = iterator.next();
					Canvas pointCanvas = canvas;
					// Point coordinates are offset by the frame's top-left corner, so they are
					// treated as relative to the frame.
					float x = frame.left + point.getX();
					float top = frame.top;
					pointCanvas.drawCircle(x, top + point.getY(), 6.0F, this.paint);
				}
			}
			if (previousPoints != null) {
				this.paint.setAlpha(127);
				this.paint.setColor(this.possibleResultColor);
				Iterator<ResultPoint> iterator = previousPoints.iterator();
				while (iterator.hasNext()) {
					ResultPoint point = iterator.next();
					Canvas pointCanvas = canvas;
					float x = frame.left + point.getX();
					float top = frame.top;
					pointCanvas.drawCircle(x, top + point.getY(), 3.0F, this.paint);
				}
			}

			postInvalidateDelayed(10L, frame.left, frame.top,
					frame.right, frame.bottom);
		}
	}
}
