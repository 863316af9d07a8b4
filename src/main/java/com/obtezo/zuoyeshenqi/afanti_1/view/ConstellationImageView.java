package com.obtezo.zuoyeshenqi.afanti_1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a user's star sign (the server's "constellation", worked out from the birthday) as its
 * zodiac symbol, e.g. ♈ for "白羊座". A value that is no sign, such as an unset one, hides the
 * view.
 */
public class ConstellationImageView extends ImageView {
    private static final String[] NAMES = {
            "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String symbol;

    public ConstellationImageView(Context context) {
        this(context, null);
    }

    public ConstellationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF9966CC);
    }

    public void setConstellation(String constellation) {
        symbol = null;
        if (constellation != null) {
            for (int i = 0; i < NAMES.length; i++) {
                // "白羊" without the "座" is taken as well.
                if (constellation.startsWith(NAMES[i].substring(0, 2))) {
                    // U+2648 ARIES to U+2653 PISCES follow the same order as NAMES.
                    symbol = String.valueOf((char) (0x2648 + i));
                    break;
                }
            }
        }
        setContentDescription(symbol == null ? null : constellation);
        setVisibility(symbol == null ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (symbol != null) {
            SexualImageView.drawSign(canvas, paint, symbol, getWidth(), getHeight());
        }
    }
}
