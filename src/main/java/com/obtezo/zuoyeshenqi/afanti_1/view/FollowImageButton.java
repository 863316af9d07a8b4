package com.obtezo.zuoyeshenqi.afanti_1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * The follow button of another user. It shows the relation the server reports (relation_type):
 * 1 none and 3 "follows me" offer "+关注"; 2 "I follow" shows "已关注" and 4 "we follow each other"
 * "互相关注". A tap on 2 or 4 unfollows (FollowTask picks the action from the user's relation).
 */
public class FollowImageButton extends ImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int relationType = 1;

    public FollowImageButton(Context context) {
        this(context, null);
    }

    public FollowImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
        setContentDescription(getLabel());
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
        setContentDescription(getLabel());
        invalidate();
    }

    private boolean isFollowing() {
        return relationType == 2 || relationType == 4;
    }

    private String getLabel() {
        switch (relationType) {
            case 2:
                return "已关注";
            case 4:
                return "互相关注";
            default:
                return "+关注";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(isFollowing() ? 0xFF999999 : 0xFFFF6600);
        if (!isEnabled()) {
            // FollowTask disables the button while its request runs.
            paint.setAlpha(0x80);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(getLabel(), getWidth() / 2f, baseline, paint);
    }
}
