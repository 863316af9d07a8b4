/*
 * Touch listener for a TextView that fires the ClickableSpan under the finger on release. The
 * touch point is moved from view coordinates into layout coordinates and mapped to a line, then to
 * a character offset. The spans at that offset are then looked up.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickableSpanTouchListener implements View.OnTouchListener {
    public ClickableSpanTouchListener() {
        super();
    }

    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        TextView mTextView = (TextView) widget;
        Object text = mTextView.getText();
        if (text instanceof Spanned) {

            Spanned buffer = (Spanned) text;
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Subtracting padding and adding scroll turns, for example, a touch at y=50 with
                // top padding 10 and scroll 30 into layout y=70.
                x -= mTextView.getTotalPaddingLeft();
                y -= mTextView.getTotalPaddingTop();

                x += mTextView.getScrollX();
                y += mTextView.getScrollY();

                Layout layout = mTextView.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // A hit consumes both down and up, but only up calls onClick, and only on the
                // first span found.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(mTextView);
                    }

                    return true;
                }
            }
        }
        return false;
    }
}
