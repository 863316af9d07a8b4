package com.edmodo.cropper.util;

import android.graphics.Rect;

/**
 * 裁剪器：每个 CropImageView 一个。持有裁剪框的四条边和九个操作位置（cropwindow/handle 的 CropWindowHandles），
 * 按下时找出被按住的位置，移动时交给该位置的操作类去移动边。
 */
public class Cropper {

    // 裁剪框的四条边（视图坐标）
    private final com.edmodo.cropper.cropwindow.edge.CropWindowEdges edges;

    // 建立在这组边上的九个操作位置
    private final com.edmodo.cropper.cropwindow.handle.CropWindowHandles handles;

    // 当前按住的位置，没有按住时为 null
    private com.edmodo.cropper.cropwindow.handle.Handle pressedHandle;

    // Distance from the press point to the handle's own point, added to every later finger
    // position so the handle does not jump to the finger.
    private float touchOffsetX;
    private float touchOffsetY;

    public Cropper() {
        // The edges come first: CropWindowHandles reads them through getEdges() while it builds the handles.
        edges = new com.edmodo.cropper.cropwindow.edge.CropWindowEdges();
        handles = new com.edmodo.cropper.cropwindow.handle.CropWindowHandles(this);
    }

    public com.edmodo.cropper.cropwindow.edge.CropWindowEdges getEdges() {
        return edges;
    }

    /**
     * Places the window in imageRect: with a fixed ratio the largest centred window of
     * aspectRatio, otherwise imageRect inset by a tenth of its width and height on each side.
     */
    public void initCropWindow(Rect imageRect, boolean fixedAspectRatio, float aspectRatio) {
        pressedHandle = null;
        if (fixedAspectRatio) {
            if (AspectRatioUtil.calculateAspectRatio(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom) > aspectRatio) {
                // The image is wider than the ratio: full height, centred width.
                final float width = AspectRatioUtil.calculateWidth(imageRect.top, imageRect.bottom, aspectRatio);
                final float centerX = imageRect.exactCenterX();
                edges.left.setCoordinate(centerX - width / 2);
                edges.top.setCoordinate(imageRect.top);
                edges.right.setCoordinate(centerX + width / 2);
                edges.bottom.setCoordinate(imageRect.bottom);
            } else {
                final float height = AspectRatioUtil.calculateHeight(imageRect.left, imageRect.right, aspectRatio);
                final float centerY = imageRect.exactCenterY();
                edges.left.setCoordinate(imageRect.left);
                edges.top.setCoordinate(centerY - height / 2);
                edges.right.setCoordinate(imageRect.right);
                edges.bottom.setCoordinate(centerY + height / 2);
            }
        } else {
            final float insetX = imageRect.width() / 10f;
            final float insetY = imageRect.height() / 10f;
            edges.left.setCoordinate(imageRect.left + insetX);
            edges.top.setCoordinate(imageRect.top + insetY);
            edges.right.setCoordinate(imageRect.right - insetX);
            edges.bottom.setCoordinate(imageRect.bottom - insetY);
        }
    }

    /**
     * Finds the handle under a press at (x, y): corners first, then sides, then the centre.
     * Returns whether one was found.
     */
    public boolean pressHandle(float x, float y, float handleRadius) {
        final com.edmodo.cropper.cropwindow.handle.Handle[] order = {
                handles.topLeft, handles.topRight, handles.bottomLeft, handles.bottomRight,
                handles.left, handles.top, handles.right, handles.bottom,
                handles.center
        };

        pressedHandle = null;
        for (com.edmodo.cropper.cropwindow.handle.Handle handle : order) {
            if (handle.isPressed(x, y, handleRadius)) {
                pressedHandle = handle;
                break;
            }
        }
        if (pressedHandle == null) {
            return false;
        }

        final float left = edges.left.getCoordinate();
        final float top = edges.top.getCoordinate();
        final float right = edges.right.getCoordinate();
        final float bottom = edges.bottom.getCoordinate();
        touchOffsetX = 0;
        touchOffsetY = 0;
        switch (pressedHandle.getType()) {
            case TOP_LEFT:
                touchOffsetX = left - x;
                touchOffsetY = top - y;
                break;
            case TOP_RIGHT:
                touchOffsetX = right - x;
                touchOffsetY = top - y;
                break;
            case BOTTOM_LEFT:
                touchOffsetX = left - x;
                touchOffsetY = bottom - y;
                break;
            case BOTTOM_RIGHT:
                touchOffsetX = right - x;
                touchOffsetY = bottom - y;
                break;
            case LEFT:
                touchOffsetX = left - x;
                break;
            case TOP:
                touchOffsetY = top - y;
                break;
            case RIGHT:
                touchOffsetX = right - x;
                break;
            case BOTTOM:
                touchOffsetY = bottom - y;
                break;
            case CENTER:
                touchOffsetX = (left + right) / 2 - x;
                touchOffsetY = (top + bottom) / 2 - y;
                break;
        }
        return true;
    }

    /**
     * Moves the pressed handle to the finger at (x, y). Returns whether a handle is pressed.
     */
    public boolean moveHandle(float x, float y, Rect imageRect, float snapRadius,
                              boolean fixedAspectRatio, float aspectRatio) {
        if (pressedHandle == null) {
            return false;
        }
        if (fixedAspectRatio) {
            pressedHandle.updateCropWindow(x + touchOffsetX, y + touchOffsetY, aspectRatio, imageRect, snapRadius);
        } else {
            pressedHandle.updateCropWindow(x + touchOffsetX, y + touchOffsetY, imageRect, snapRadius);
        }
        return true;
    }

    /**
     * Lets go of the pressed handle. Returns whether one was pressed.
     */
    public boolean releaseHandle() {
        final boolean wasPressed = pressedHandle != null;
        pressedHandle = null;
        return wasPressed;
    }
}
