/*
 * Drags the whole crop window so that its center follows the touch point, keeping its width and
 * height, and then pulls it back inside imageRect. Both updateCropWindow overloads do the same
 * work, because aspectRatio plays no part when the size does not change.
 */
package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

/**
 * 中心点操作类---手指触摸中心点区域，调用本类来处理图片裁剪的中心点移动操作
 *           判断中心点是否移动到边界，如果到达边界，则边界平移到图片框的边缘
 */
class CenterHandleHelper extends HandleHelper {

    /**
     * The center handle passes no edges, so the pair in HandleHelper holds nulls and the base free move would
     * change nothing. The override below moves all four edges instead.
     */
    CenterHandleHelper(com.edmodo.cropper.util.Cropper cropper) {
        super(null, null, cropper);
    }

    @Override
    void updateCropWindow(float x, float y, float aspectRatio, Rect imageRect,
                float snapRadius) {
        updateCropWindow(x, y, imageRect, snapRadius);
    }

    @Override
    void updateCropWindow(float x, float y, Rect imageRect, float snapRadius) {

        final float left = cropper.getEdges().left.getCoordinate();
        final float top = cropper.getEdges().top.getCoordinate();
        final float right = cropper.getEdges().right.getCoordinate();
        final float bottom = cropper.getEdges().bottom.getCoordinate();

        // Each offset is the touch minus the current center: left 100 and right 300 with x 250
        // give center 200 and offsetX 50, which moves the edges to 150 and 350.
        final float offsetX = x - (left + right) / 2;
        final float offsetY = y - (top + bottom) / 2;

        cropper.getEdges().left.offset(offsetX);
        cropper.getEdges().top.offset(offsetY);
        cropper.getEdges().right.offset(offsetX);
        cropper.getEdges().bottom.offset(offsetY);

        // If left passes the margin, it is snapped and right is moved by the value snapToRect
        // returns, which keeps the width. Only one side per axis is corrected in each call, left
        // before right and top before bottom.
        if (cropper.getEdges().left.isOutsideMargin(imageRect, snapRadius)) {
            final float offset = cropper.getEdges().left.snapToRect(imageRect);
            cropper.getEdges().right.offset(offset);
        } else if (cropper.getEdges().right.isOutsideMargin(imageRect, snapRadius)) {
            final float offset = cropper.getEdges().right.snapToRect(imageRect);
            cropper.getEdges().left.offset(offset);
        }

        if (cropper.getEdges().top.isOutsideMargin(imageRect, snapRadius)) {
            final float offset = cropper.getEdges().top.snapToRect(imageRect);
            cropper.getEdges().bottom.offset(offset);
        } else if (cropper.getEdges().bottom.isOutsideMargin(imageRect, snapRadius)) {
            final float offset = cropper.getEdges().bottom.snapToRect(imageRect);
            cropper.getEdges().top.offset(offset);
        }
    }
}
