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
    a_2(com.edmodo.cropper.a.d cropper) {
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

        final float left = a.d().a.a();
        final float top = a.d().b.a();
        final float right = a.d().c_3.a();
        final float bottom = a.d().d.a();

        // This shift puts the window's midpoint under the finger. For example, left 100, right 300
        // and x 250 give 50, and both sides move by 50, so the width stays 200.
        final float offsetX = x - (left + right) / 2;
        final float offsetY = y - (top + bottom) / 2;

        a.d().a.b(offsetX);
        a.d().b.b(offsetY);
        a.d().c_3.b(offsetX);
        a.d().d.b(offsetY);

        // Only one side per axis is snapped. The offset returned by that snap is added to the
        // opposite side so the two move together.
        if (a.d().a.a(imageRect, snapRadius)) {
            final float offset = a.d().a.a(imageRect);
            a.d().c_3.b(offset);
        } else if (a.d().c_3.a(imageRect, snapRadius)) {
            final float offset = a.d().c_3.a(imageRect);
            a.d().a.b(offset);
        }

        if (a.d().b.a(imageRect, snapRadius)) {
            final float offset = a.d().b.a(imageRect);
            a.d().d.b(offset);
        } else if (a.d().d.a(imageRect, snapRadius)) {
            final float offset = a.d().d.a(imageRect);
            a.d().b.b(offset);
        }
    }
}
