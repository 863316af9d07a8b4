/*
 * Sets a message body's text with an IndentSpan sized from a measured template view, but only on
 * API level 8 or higher. On lower levels, ellipsize changes nothing.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextEllipsizer {

    private static boolean spanSupported = false;

    static {
        if (Integer.valueOf(Build.VERSION.SDK) >= 8)
            spanSupported = true;
    }

    public static void ellipsize(String text, View temp, TextView msgBody, Display display) {
        if (spanSupported) {
            temp.measure(display.getWidth(), display.getHeight());
            int height = temp.getMeasuredHeight();
            int width = temp.getMeasuredWidth();
            // The line count is the template's measured height divided by the text size, rounded.
            // A height of 96 px with 32 px text gives 3 lines.
            int lines = Math.round(height / msgBody.getPaint().getTextSize());

            SpannableString s = new SpannableString(text);
            s.setSpan(new IndentSpan(lines, width), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgBody.setText(s);

            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) msgBody.getLayoutParams();
            // Clearing the RIGHT_OF rule means the body is no longer placed to the right of
            // another view.
            params.getRules()[RelativeLayout.RIGHT_OF] = 0;
        }
    }
}
