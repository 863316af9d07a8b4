package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

/**
 * 中心点操作类---手指触摸中心点区域，调用本类来处理图片裁剪的中心点移动操作
 *           判断中心点是否移动到边界，如果到达边界，则边界平移到图片框的边缘
 */
class a_2 extends e {

    /**
     * The center handle passes no edges, so the pair in e holds nulls and the base free move would
     * change nothing. The override below moves all four edges instead.
     */
    a_2(com.edmodo.cropper.util.Cropper cropper) {
        super(null, null, cropper);
    }

    @Override
    void a(float x, float y, float aspectRatio, Rect imageRect,
                float snapRadius) {
        // Moving the center never resizes the window, so aspectRatio is dropped here.
        a(x, y, imageRect, snapRadius);
    }

    @Override
    void a(float x, float y, Rect imageRect, float snapRadius) {

        final float left = a.getEdges().a.a();
        final float top = a.getEdges().b.a();
        final float right = a.getEdges().c_3.a();
        final float bottom = a.getEdges().d.a();

        // This shift puts the window's midpoint under the finger. For example, left 100, right 300
        // and x 250 give 50, and both sides move by 50, so the width stays 200.
        final float offsetX = x - (left + right) / 2;
        final float offsetY = y - (top + bottom) / 2;

        a.getEdges().a.b(offsetX);
        a.getEdges().b.b(offsetY);
        a.getEdges().c_3.b(offsetX);
        a.getEdges().d.b(offsetY);

        // Only one side per axis is snapped. The offset returned by that snap is added to the
        // opposite side so the two move together.
        if (a.getEdges().a.a(imageRect, snapRadius)) {
            final float offset = a.getEdges().a.a(imageRect);
            a.getEdges().c_3.b(offset);
        } else if (a.getEdges().c_3.a(imageRect, snapRadius)) {
            final float offset = a.getEdges().c_3.a(imageRect);
            a.getEdges().a.b(offset);
        }

        if (a.getEdges().b.a(imageRect, snapRadius)) {
            final float offset = a.getEdges().b.a(imageRect);
            a.getEdges().d.b(offset);
        } else if (a.getEdges().d.a(imageRect, snapRadius)) {
            final float offset = a.getEdges().d.a(imageRect);
            a.getEdges().b.b(offset);
        }
    }
}
