package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片裁剪视图：居中等比显示图片，上面画裁剪框；拖动裁剪框的顶点、边或中心调整裁剪区域
 * （由 cropwindow/handle 的操作类移动边），getCroppedImage 返回裁剪框下的那部分图片。
 */
public class CropImageView extends View {

    // Touch radius around corners and sides, and the distance at which an edge snaps onto the
    // image, both in dp.
    private static final float HANDLE_RADIUS_DP = 24;
    private static final float SNAP_RADIUS_DP = 3;

    private final com.edmodo.cropper.util.Cropper cropper = new com.edmodo.cropper.util.Cropper();

    private Bitmap bitmap;

    // Where the bitmap is drawn, in view coordinates; empty until there are both a bitmap and a
    // size.
    private final Rect imageRect = new Rect();

    private boolean fixedAspectRatio = false;
    // Width / height of the window when the ratio is fixed.
    private final float aspectRatio = 1f;

    private final float handleRadius;
    private final float snapRadius;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint surroundingPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = context.getResources().getDisplayMetrics().density;
        handleRadius = HANDLE_RADIUS_DP * density;
        snapRadius = SNAP_RADIUS_DP * density;

        surroundingPaint.setColor(0xB0000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xAAFFFFFF);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
        cornerPaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateImageRect();
        invalidate();
    }

    /**
     * Turns the shown image by degrees clockwise and starts a new crop window on it.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        final Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true));
    }

    /**
     * With true the window keeps its width / height ratio (1:1) while it is dragged.
     */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        if (!imageRect.isEmpty()) {
            cropper.initCropWindow(imageRect, fixedAspectRatio, aspectRatio);
            invalidate();
        }
    }

    /**
     * The part of the bitmap under the crop window, in bitmap pixels; null without a bitmap.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        final com.edmodo.cropper.cropwindow.edge.CropWindowEdges edges = cropper.getEdges();
        final float scaleX = bitmap.getWidth() / (float) imageRect.width();
        final float scaleY = bitmap.getHeight() / (float) imageRect.height();

        final int left = Math.round((edges.left.getCoordinate() - imageRect.left) * scaleX);
        final int top = Math.round((edges.top.getCoordinate() - imageRect.top) * scaleY);
        final int right = Math.round((edges.right.getCoordinate() - imageRect.left) * scaleX);
        final int bottom = Math.round((edges.bottom.getCoordinate() - imageRect.top) * scaleY);

        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        // For a window over the whole of an immutable bitmap createBitmap hands back the bitmap
        // itself; callers recycle the result, so they get a copy instead.
        if (cropped == bitmap) {
            cropped = bitmap.copy(bitmap.getConfig(), false);
        }
        return cropped;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageRect();
    }

    /**
     * Fits the bitmap into the view's content area, centred and keeping its proportions, and puts
     * a new crop window on it.
     */
    private void updateImageRect() {
        final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || availableWidth <= 0 || availableHeight <= 0) {
            imageRect.setEmpty();
            return;
        }
        final float scale = Math.min(availableWidth / (float) bitmap.getWidth(),
                availableHeight / (float) bitmap.getHeight());
        final int width = Math.round(bitmap.getWidth() * scale);
        final int height = Math.round(bitmap.getHeight() * scale);
        final int left = getPaddingLeft() + (availableWidth - width) / 2;
        final int top = getPaddingTop() + (availableHeight - height) / 2;
        imageRect.set(left, top, left + width, top + height);

        cropper.initCropWindow(imageRect, fixedAspectRatio, aspectRatio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);

        final com.edmodo.cropper.cropwindow.edge.CropWindowEdges edges = cropper.getEdges();
        final float left = edges.left.getCoordinate();
        final float top = edges.top.getCoordinate();
        final float right = edges.right.getCoordinate();
        final float bottom = edges.bottom.getCoordinate();

        // Darken the image around the window.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, top, surroundingPaint);
        canvas.drawRect(imageRect.left, bottom, imageRect.right, imageRect.bottom, surroundingPaint);
        canvas.drawRect(imageRect.left, top, left, bottom, surroundingPaint);
        canvas.drawRect(right, top, imageRect.right, bottom, surroundingPaint);

        canvas.drawRect(left, top, right, bottom, borderPaint);

        // Short thick marks at the four corners show where the window can be grabbed.
        final float mark = handleRadius;
        canvas.drawLine(left, top, left + mark, top, cornerPaint);
        canvas.drawLine(left, top, left, top + mark, cornerPaint);
        canvas.drawLine(right, top, right - mark, top, cornerPaint);
        canvas.drawLine(right, top, right, top + mark, cornerPaint);
        canvas.drawLine(left, bottom, left + mark, bottom, cornerPaint);
        canvas.drawLine(left, bottom, left, bottom - mark, cornerPaint);
        canvas.drawLine(right, bottom, right - mark, bottom, cornerPaint);
        canvas.drawLine(right, bottom, right, bottom - mark, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || imageRect.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return cropper.pressHandle(event.getX(), event.getY(), handleRadius);
            case MotionEvent.ACTION_MOVE:
                if (cropper.moveHandle(event.getX(), event.getY(), imageRect, snapRadius,
                        fixedAspectRatio, aspectRatio)) {
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (cropper.releaseHandle()) {
                    invalidate();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
