package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

/**
 * 横向 操作类---手指触摸上边或下边区域，调用本类来处理图片裁剪的上或下移动操作
 */
class g extends e {

    private com.edmodo.cropper.cropwindow.a.a_2 b_4;

    g(com.edmodo.cropper.cropwindow.a.a_2 edge,
                         com.edmodo.cropper.util.Cropper cropper) {
        super(edge, null, cropper);
        b_4 = edge;
    }

    @Override
    void a(float x, float y, float aspectRatio,
                Rect imageRect, float snapRadius) {

        // The dragged edge is moved first, so the values read below already include this drag.
        b_4.a(x, y, imageRect, snapRadius,
                aspectRatio);

        final float left = a.getEdges().a.a();
        final float top = a.getEdges().b.a();
        final float right = a.getEdges().c_3.a();
        final float targetWidth = com.edmodo.cropper.util.AspectRatioUtil
                .calculateWidth(top, a.getEdges().d.a(),
                        aspectRatio);
        final float cropWindowWidth = right - left;

        // Half the width change goes to each side, keeping the horizontal center. For example,
        // target 300 and current 200 give 50, so left moves -50 and right +50.
        final float offset = (targetWidth - cropWindowWidth) / 2;
        a.getEdges().a.a(left - offset);
        a.getEdges().c_3.a(right + offset);

        // When a side reaches imageRect and b_4.a(...) returns false, that side is snapped and the
        // other side is shifted by the opposite amount. b_4 is then recomputed from aspectRatio.
        // Left is handled before right.
        if (a.getEdges().a
                .a(imageRect, snapRadius)) {
            if (!b_4.a(
                    a.getEdges().a, imageRect,
                    aspectRatio)) {
                final float horizontalOffset = a.getEdges().a
                        .a(imageRect);
                a.getEdges().c_3.b(-horizontalOffset);
                b_4.c(aspectRatio);
            }
        }

        if (a.getEdges().c_3
                .a(imageRect, snapRadius)) {
            if (!b_4.a(
                    a.getEdges().c_3, imageRect,
                    aspectRatio)) {
                final float horizontalOffset = a.getEdges().c_3
                        .a(imageRect);
                a.getEdges().a.b(-horizontalOffset);
                b_4.c(aspectRatio);
            }
        }
    }
}
