package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

/**
 * 竖向 操作类---手指触摸左边或右边区域，调用本类来处理图片裁剪的左或右移动操作
 */
class h extends e {

    private com.edmodo.cropper.cropwindow.a.a_2 b_4;

    h(com.edmodo.cropper.cropwindow.a.a_2 edge,
                       com.edmodo.cropper.util.Cropper cropper) {
        super(null, edge, cropper);
        b_4 = edge;
    }

    @Override
    void a(float x, float y, float aspectRatio,
                Rect imageRect, float snapRadius) {

        // The dragged edge is moved first, so top, bottom and left below already reflect it.
        b_4.a(x, y, imageRect, snapRadius,
                aspectRatio);

        final float left = a.getEdges().a.a();
        final float top = a.getEdges().b.a();
        final float bottom = a.getEdges().d.a();
        final float targetHeight = com.edmodo.cropper.util.AspectRatioUtil
                .calculateHeight(left, a.getEdges().c_3.a(),
                        aspectRatio);
        final float cropWindowHeight = bottom - top;

        // Offset bottom and top edges to preserve aspect ratio.
        final float offset = (targetHeight - cropWindowHeight) / 2;
        // For example, target height 300 and current 200 give an offset of 50: top moves up 50 and
        // bottom down 50, keeping the vertical center.
        a.getEdges().b.a(top - offset);
        a.getEdges().d.a(bottom + offset);

        // When top or bottom reaches imageRect and b_4.a(...) returns false, that edge is snapped
        // and the opposite one is shifted by the negated amount. b_4 is then recomputed from
        // aspectRatio. Top is checked before bottom.
        if (a.getEdges().b
                .a(imageRect, snapRadius)) {
            if (!b_4.a(
                    a.getEdges().b, imageRect,
                    aspectRatio)) {
                final float verticalOffset = a.getEdges().b
                        .a(imageRect);
                a.getEdges().d.b(-verticalOffset);
                b_4.c(aspectRatio);
            }
        }

        if (a.getEdges().d
                .a(imageRect, snapRadius)) {
            if (!b_4.a(
                    a.getEdges().d, imageRect,
                    aspectRatio)) {
                final float verticalOffset = a.getEdges().d
                        .a(imageRect);
                a.getEdges().b.b(-verticalOffset);
                b_4.c(aspectRatio);
            }
        }
    }
}
