/*
 * Moves the top or bottom edge with the touch, then widens or narrows the window about its center
 * so that width and height keep aspectRatio. If that pushes left or right past imageRect, the side
 * is snapped, the opposite side is shifted and the dragged edge is recomputed. This happens only
 * when isNewRectangleOutOfBounds returns false for that side.
 */
package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

/**
 * 横向 操作类---手指触摸上边或下边区域，调用本类来处理图片裁剪的上或下移动操作
 */
class HorizontalHandleHelper extends HandleHelper {

    private com.edmodo.cropper.cropwindow.edge.Edge edge;

    HorizontalHandleHelper(com.edmodo.cropper.cropwindow.edge.Edge edge,
                         com.edmodo.cropper.util.Cropper cropper) {
        super(edge, null, cropper);
        this.edge = edge;
    }

    @Override
    void updateCropWindow(float x, float y, float aspectRatio,
                Rect imageRect, float snapRadius) {

        // The dragged edge moves first, so the target width below is derived from the new height.
        edge.adjustCoordinate(x, y, imageRect, snapRadius,
                aspectRatio);

        final float left = cropper.getEdges().left.getCoordinate();
        final float top = cropper.getEdges().top.getCoordinate();
        final float right = cropper.getEdges().right.getCoordinate();
        final float targetWidth = com.edmodo.cropper.util.AspectRatioUtil
                .calculateWidth(top, cropper.getEdges().bottom.getCoordinate(),
                        aspectRatio);
        final float cropWindowWidth = right - left;

        // Half of the width change goes to each side, which keeps the center: width 200 and target
        // 240 give offset 20, so left drops by 20 and right rises by 20. A negative offset narrows
        // the window in the same way.
        final float offset = (targetWidth - cropWindowWidth) / 2;
        cropper.getEdges().left.setCoordinate(left - offset);
        cropper.getEdges().right.setCoordinate(right + offset);

        // When a side reaches imageRect and edge.isNewRectangleOutOfBounds(...) returns false, that side is snapped and the
        // other side is shifted by the opposite amount. edge is then recomputed from aspectRatio.
        // Left is handled before right.
        if (cropper.getEdges().left
                .isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(
                    cropper.getEdges().left, imageRect,
                    aspectRatio)) {
                final float horizontalOffset = cropper.getEdges().left
                        .snapToRect(imageRect);
                cropper.getEdges().right.offset(-horizontalOffset);
                edge.adjustCoordinate(aspectRatio);
            }
        }

        if (cropper.getEdges().right
                .isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(
                    cropper.getEdges().right, imageRect,
                    aspectRatio)) {
                final float horizontalOffset = cropper.getEdges().right
                        .snapToRect(imageRect);
                cropper.getEdges().left.offset(-horizontalOffset);
                edge.adjustCoordinate(aspectRatio);
            }
        }
    }
}
