package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

/**
 * 横向 操作类---手指触摸上边或下边区域，调用本类来处理图片裁剪的上或下移动操作
 */
class HorizontalHandleHelper extends HandleHelper {

    private com.edmodo.cropper.cropwindow.edge.Edge b_4;

    HorizontalHandleHelper(com.edmodo.cropper.cropwindow.edge.Edge edge,
                         com.edmodo.cropper.util.Cropper cropper) {
        super(edge, null, cropper);
        b_4 = edge;
    }

    @Override
    void a(float x, float y, float aspectRatio,
                Rect imageRect, float snapRadius) {

        // The dragged edge is moved first, so the values read below already include this drag.
        b_4.adjustCoordinate(x, y, imageRect, snapRadius,
                aspectRatio);

        final float left = a.getEdges().left.getCoordinate();
        final float top = a.getEdges().top.getCoordinate();
        final float right = a.getEdges().right.getCoordinate();
        final float targetWidth = com.edmodo.cropper.util.AspectRatioUtil
                .calculateWidth(top, a.getEdges().bottom.getCoordinate(),
                        aspectRatio);
        final float cropWindowWidth = right - left;

        // Half the width change goes to each side, keeping the horizontal center. For example,
        // target 300 and current 200 give 50, so left moves -50 and right +50.
        final float offset = (targetWidth - cropWindowWidth) / 2;
        a.getEdges().left.setCoordinate(left - offset);
        a.getEdges().right.setCoordinate(right + offset);

        // When a side reaches imageRect and b_4.isNewRectangleOutOfBounds(...) returns false, that side is snapped and the
        // other side is shifted by the opposite amount. b_4 is then recomputed from aspectRatio.
        // Left is handled before right.
        if (a.getEdges().left
                .isOutsideMargin(imageRect, snapRadius)) {
            if (!b_4.isNewRectangleOutOfBounds(
                    a.getEdges().left, imageRect,
                    aspectRatio)) {
                final float horizontalOffset = a.getEdges().left
                        .snapToRect(imageRect);
                a.getEdges().right.offset(-horizontalOffset);
                b_4.adjustCoordinate(aspectRatio);
            }
        }

        if (a.getEdges().right
                .isOutsideMargin(imageRect, snapRadius)) {
            if (!b_4.isNewRectangleOutOfBounds(
                    a.getEdges().right, imageRect,
                    aspectRatio)) {
                final float horizontalOffset = a.getEdges().right
                        .snapToRect(imageRect);
                a.getEdges().left.offset(-horizontalOffset);
                b_4.adjustCoordinate(aspectRatio);
            }
        }
    }
}
