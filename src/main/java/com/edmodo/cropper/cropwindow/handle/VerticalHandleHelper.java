/*
 * Moves the left or right edge with the touch, then stretches or shrinks the window about its
 * vertical center so that its height matches the new width under aspectRatio. Top and bottom are
 * then checked against imageRect one at a time, and each is snapped only when
 * isNewRectangleOutOfBounds returns false for it.
 */
package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

/**
 * 竖向 操作类---手指触摸左边或右边区域，调用本类来处理图片裁剪的左或右移动操作
 */
class VerticalHandleHelper extends HandleHelper {

    private com.edmodo.cropper.cropwindow.edge.Edge edge;

    VerticalHandleHelper(com.edmodo.cropper.cropwindow.edge.Edge edge,
                       com.edmodo.cropper.util.Cropper cropper) {
        super(null, edge, cropper);
        this.edge = edge;
    }

    @Override
    void updateCropWindow(float x, float y, float aspectRatio,
                Rect imageRect, float snapRadius) {

        // The dragged edge moves before the target height is computed, so the height follows the
        // new width.
        edge.adjustCoordinate(x, y, imageRect, snapRadius,
                aspectRatio);

        final float left = cropper.getEdges().left.getCoordinate();
        final float top = cropper.getEdges().top.getCoordinate();
        final float bottom = cropper.getEdges().bottom.getCoordinate();
        // calculateHeight takes the current left and right coordinates, so a changed width gives a
        // new target height: with top 100, bottom 300 and target 260 the offset is 30, and the
        // edges become 70 and 330.
        final float targetHeight = com.edmodo.cropper.util.AspectRatioUtil
                .calculateHeight(left, cropper.getEdges().right.getCoordinate(),
                        aspectRatio);
        final float cropWindowHeight = bottom - top;

        // Offset bottom and top edges to preserve aspect ratio.
        final float offset = (targetHeight - cropWindowHeight) / 2;
        cropper.getEdges().top.setCoordinate(top - offset);
        cropper.getEdges().bottom.setCoordinate(bottom + offset);

        // When top or bottom reaches imageRect and edge.isNewRectangleOutOfBounds(...) returns false, that edge is snapped
        // and the opposite one is shifted by the negated amount. edge is then recomputed from
        // aspectRatio. Top is checked before bottom.
        if (cropper.getEdges().top
                .isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(
                    cropper.getEdges().top, imageRect,
                    aspectRatio)) {
                final float verticalOffset = cropper.getEdges().top
                        .snapToRect(imageRect);
                cropper.getEdges().bottom.offset(-verticalOffset);
                edge.adjustCoordinate(aspectRatio);
            }
        }

        if (cropper.getEdges().bottom
                .isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(
                    cropper.getEdges().bottom, imageRect,
                    aspectRatio)) {
                final float verticalOffset = cropper.getEdges().bottom
                        .snapToRect(imageRect);
                cropper.getEdges().top.offset(-verticalOffset);
                edge.adjustCoordinate(aspectRatio);
            }
        }
    }
}
