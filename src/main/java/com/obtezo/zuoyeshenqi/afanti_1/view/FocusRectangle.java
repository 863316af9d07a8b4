package com.obtezo.zuoyeshenqi.afanti_1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The camera screen's focus frame, drawn over the preview: white while the lens is focusing, red
 * when focusing failed, and nothing once it succeeded or was reset. The frame outlines the
 * view's own bounds, so its size and place come from the layout.
 */
public class FocusRectangle extends View {
    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FAILED = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_IDLE;

    public FocusRectangle(Context context) {
        this(context, null);
    }

    public FocusRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
    }

    public void showFocusing() {
        setState(STATE_FOCUSING);
    }

    /**
     * Focus succeeded: the frame goes away.
     */
    public void hideFocusing() {
        setState(STATE_IDLE);
    }

    public void showFailed() {
        setState(STATE_FAILED);
    }

    /**
     * Clears the frame when a new preview starts.
     */
    public void reset() {
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_IDLE) {
            return;
        }
        paint.setColor(state == STATE_FAILED ? Color.RED : Color.WHITE);
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
