/*
 * Resizes the crop window from a corner while holding aspectRatio: one of the corner's two edges
 * follows the touch, and the other is derived from it.
 */
package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

/**
 * 四角（顶点）操作类---手指触摸顶点区域，调用本类来处理图片裁剪的四角（顶点）移动操作
 */
class CornerHandleHelper extends HandleHelper {

    CornerHandleHelper(com.edmodo.cropper.cropwindow.edge.Edge horizontalEdge, com.edmodo.cropper.cropwindow.edge.Edge verticalEdge,
                 com.edmodo.cropper.util.Cropper cropper) {
        super(horizontalEdge, verticalEdge, cropper);
    }

    @Override
    void updateCropWindow(float x, float y, float aspectRatio, Rect imageRect,
                float snapRadius) {

        // getActiveEdges picks the leading edge by comparing the ratio the touch would produce
        // with aspectRatio.
        final com.edmodo.cropper.cropwindow.edge.EdgePair edgePair = getActiveEdges(x, y, aspectRatio);
        final com.edmodo.cropper.cropwindow.edge.Edge firstEdge = edgePair.primary;
        final com.edmodo.cropper.cropwindow.edge.Edge secondEdge = edgePair.secondary;

        firstEdge.adjustCoordinate(x, y, imageRect, snapRadius, aspectRatio);
        secondEdge.adjustCoordinate(aspectRatio);

        // If the derived edge passes imageRect, it is snapped and the leading edge is derived
        // again from the ratio.
        if (secondEdge.isOutsideMargin(imageRect, snapRadius)) {
            secondEdge.snapToRect(imageRect);
            firstEdge.adjustCoordinate(aspectRatio);
        }
    }
}
