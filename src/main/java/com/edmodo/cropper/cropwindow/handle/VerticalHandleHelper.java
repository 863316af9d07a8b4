package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

/**
 * 竖向 操作类---手指触摸左边或右边区域，调用本类来处理图片裁剪的左或右移动操作
 */
class VerticalHandleHelper extends HandleHelper {

    private com.edmodo.cropper.cropwindow.edge.Edge b_4;

    VerticalHandleHelper(com.edmodo.cropper.cropwindow.edge.Edge edge,
                       com.edmodo.cropper.util.Cropper cropper) {
        super(null, edge, cropper);
        b_4 = edge;
    }

    @Override
    void a(float x, float y, float aspectRatio,
                Rect imageRect, float snapRadius) {

        // The dragged edge is moved first, so top, bottom and left below already reflect it.
        b_4.adjustCoordinate(x, y, imageRect, snapRadius,
                aspectRatio);

        final float left = a.getEdges().left.getCoordinate();
        final float top = a.getEdges().top.getCoordinate();
        final float bottom = a.getEdges().bottom.getCoordinate();
        final float targetHeight = com.edmodo.cropper.util.AspectRatioUtil
                .calculateHeight(left, a.getEdges().right.getCoordinate(),
                        aspectRatio);
        final float cropWindowHeight = bottom - top;

        // Offset bottom and top edges to preserve aspect ratio.
        final float offset = (targetHeight - cropWindowHeight) / 2;
        // For example, target height 300 and current 200 give an offset of 50: top moves up 50 and
        // bottom down 50, keeping the vertical center.
        a.getEdges().top.setCoordinate(top - offset);
        a.getEdges().bottom.setCoordinate(bottom + offset);

        // When top or bottom reaches imageRect and b_4.isNewRectangleOutOfBounds(...) returns false, that edge is snapped
        // and the opposite one is shifted by the negated amount. b_4 is then recomputed from
        // aspectRatio. Top is checked before bottom.
        if (a.getEdges().top
                .isOutsideMargin(imageRect, snapRadius)) {
            if (!b_4.isNewRectangleOutOfBounds(
                    a.getEdges().top, imageRect,
                    aspectRatio)) {
                final float verticalOffset = a.getEdges().top
                        .snapToRect(imageRect);
                a.getEdges().bottom.offset(-verticalOffset);
                b_4.adjustCoordinate(aspectRatio);
            }
        }

        if (a.getEdges().bottom
                .isOutsideMargin(imageRect, snapRadius)) {
            if (!b_4.isNewRectangleOutOfBounds(
                    a.getEdges().bottom, imageRect,
                    aspectRatio)) {
                final float verticalOffset = a.getEdges().bottom
                        .snapToRect(imageRect);
                a.getEdges().top.offset(-verticalOffset);
                b_4.adjustCoordinate(aspectRatio);
            }
        }
    }
}
