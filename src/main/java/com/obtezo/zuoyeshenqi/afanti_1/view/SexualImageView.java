package com.obtezo.zuoyeshenqi.afanti_1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a user's gender as a sign: a blue ♂ for "男", a pink ♀ for "女". Any other value, such as
 * an unset gender, hides the view. The sign is sized to the view.
 */
public class SexualImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String sign;

    public SexualImageView(Context context) {
        this(context, null);
    }

    public SexualImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSexual(String sexual) {
        if ("男".equals(sexual)) {
            sign = "\u2642";
            paint.setColor(0xFF3399FF);
        } else if ("女".equals(sexual)) {
            sign = "\u2640";
            paint.setColor(0xFFFF6699);
        } else {
            sign = null;
        }
        setContentDescription(sign == null ? null : sexual);
        setVisibility(sign == null ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sign != null) {
            drawSign(canvas, paint, sign, getWidth(), getHeight());
        }
    }

    /**
     * Draws the text centred and as tall as the smaller side allows.
     */
    static void drawSign(Canvas canvas, Paint paint, String text, int width, int height) {
        paint.setTextSize(Math.min(width, height) * 0.9f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, width / 2f, baseline, paint);
    }
}
