package com.obtezo.zuoyeshenqi.afanti_1.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * A user's icon with the "V" mark of a certified user in its lower right corner. The picture is
 * shown by an inner ImageButton (getIbIcon), which image loaders fill in. The inner button takes no
 * clicks, so a listener set on the VView gets every tap on the icon. In a layout, android:src gives
 * the picture shown before any is loaded.
 */
public class VView extends FrameLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private ImageButton ibIcon;
    private TextView vMark;

    public VView(Context context) {
        this(context, null);
    }

    public VView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        ibIcon = new ImageButton(context);
        ibIcon.setBackgroundDrawable(null);
        ibIcon.setPadding(0, 0, 0, 0);
        ibIcon.setClickable(false);
        ibIcon.setFocusable(false);
        if (attrs != null) {
            int src = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
            if (src != 0) {
                ibIcon.setImageResource(src);
            }
        }
        addView(ibIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(0xFFFF9900);
        badge.setStroke(dp(1), Color.WHITE);
        vMark = new TextView(context);
        vMark.setText("V");
        vMark.setTextColor(Color.WHITE);
        vMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        vMark.setTypeface(Typeface.DEFAULT_BOLD);
        vMark.setGravity(Gravity.CENTER);
        vMark.setIncludeFontPadding(false);
        vMark.setBackgroundDrawable(badge);
        vMark.setVisibility(GONE);
        int size = dp(14);
        addView(vMark, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
    }

    public ImageButton getIbIcon() {
        return ibIcon;
    }

    /**
     * Shows the "V" mark for a certified user and hides it otherwise.
     */
    public void setV(CertifyType type) {
        vMark.setVisibility(type == CertifyType.RENZHENG ? VISIBLE : GONE);
    }

    /**
     * Shows a fixed picture, such as a menu icon, which is nobody's avatar, so the "V" mark is
     * hidden; setV afterwards shows it again.
     */
    public void setImageResource(int resId) {
        ibIcon.setImageResource(resId);
        vMark.setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
