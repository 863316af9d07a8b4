/*
 * Draws a wrapped drawable when one is set, and offers static helpers that rewrite HTML text
 * before it is shown.
 */
package com.cylelia.quyixian.view;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class HtmlTextDrawable extends BitmapDrawable {
    protected Drawable drawable;
    public static Html.ImageGetter imageGetter = new InlineImageGetter();

    /**
     * Every piece split at </td>, the last included, gets the closing tag back plus three
     * non-breaking spaces, so <td>a</td><td>b</td> gains the spacing after both cells.
     */
    public static String appendCellSpacing(String str) {
        String[] cells = str.split("</td>");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cells.length; i++) {
            sb.append(cells[i] + "</td>&nbsp;&nbsp;&nbsp;");
        }
        return sb.toString();
    }

    /**
     * Inserts str2 right after the first > in str1, so (<p>hi, X) gives <p>Xhi; with no > the
     * index is -1 and str2 goes at the front.
     */
    public static String insertAfterTag(String str1, String str2) {
        return str1.substring(0, 1 + str1.indexOf(">")) + str2
                + str1.substring(1 + str1.indexOf(">"), str1.length());
    }

    // Turns a run of full-width spaces into an underscore blank
    public static String replaceSpacesWithUnderscores(String str) {
        String[] parts;
        // An eleven-space run is preferred; only when none is present is the string split on
        // four-space runs.
        if (str.contains("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000")) {
            parts = str.split("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
        } else {
            if (!str.contains("\u3000\u3000\u3000\u3000"))
                return str;
            parts = str.split("\u3000\u3000\u3000\u3000");
        }
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                // Each separator becomes six underscores; split drops trailing empty pieces, so a
                // run at the very end is removed rather than replaced.
                if (i != -1 + parts.length)
                    sb.append(parts[i] + "______");
                else
                    sb.append(parts[i]);
            }
        }
        str = sb.toString();
        return str;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null)
            drawable.draw(canvas);
    }
}
