/*
 * Span that indents the first lineCount lines of a paragraph by margin pixels.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * 
 * 功能描述：为TextView的前lineCount行留出左边距
 *
 */

public class IndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    private int margin;
    private int lineCount;

    public IndentSpan(int lineCount, int margin) {
        this.margin = margin;
        this.lineCount = lineCount;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
            int baseline, int bottom, CharSequence text, int start, int end,
            boolean first, Layout layout) {

    }

    /**
     * Android passes first as true for the paragraph's first getLeadingMarginLineCount() lines, so
     * with lineCount 2 and margin 40, lines one and two start 40 px in and line three starts at 0.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        return first ? margin : 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lineCount;
    }

}
