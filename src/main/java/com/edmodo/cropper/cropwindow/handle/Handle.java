package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

/**
 * 一个可拖动的位置：把位置种类 HandleType 和处理它的操作类 HandleHelper 放在一起，供本包以外（裁剪器）调用。
 */
public class Handle {

    // 处理本位置移动的操作类
    private final HandleHelper helper;

    // 本位置的种类
    private final HandleType type;

    Handle(HandleHelper helper, HandleType kind) {
        this.helper = helper;
        type = kind;
    }

    public HandleType getType() {
        return type;
    }

    /**
     * Tells whether a press at (x, y) hits this handle. Corners are squares of half side radius
     * around the corner point; sides are bands of half width radius along the edge, between the
     * two corners; the center is the inside of the window.
     */
    public boolean isPressed(float x, float y, float radius) {
        final com.edmodo.cropper.cropwindow.edge.CropWindowEdges edges = helper.getCropper().getEdges();
        final float left = edges.left.getCoordinate();
        final float top = edges.top.getCoordinate();
        final float right = edges.right.getCoordinate();
        final float bottom = edges.bottom.getCoordinate();

        switch (type) {
            case TOP_LEFT:
                return near(x, left, radius) && near(y, top, radius);
            case TOP_RIGHT:
                return near(x, right, radius) && near(y, top, radius);
            case BOTTOM_LEFT:
                return near(x, left, radius) && near(y, bottom, radius);
            case BOTTOM_RIGHT:
                return near(x, right, radius) && near(y, bottom, radius);
            case LEFT:
                return near(x, left, radius) && y > top && y < bottom;
            case TOP:
                return near(y, top, radius) && x > left && x < right;
            case RIGHT:
                return near(x, right, radius) && y > top && y < bottom;
            case BOTTOM:
                return near(y, bottom, radius) && x > left && x < right;
            default:
                return x > left && x < right && y > top && y < bottom;
        }
    }

    private static boolean near(float value, float target, float radius) {
        return Math.abs(value - target) <= radius;
    }

    /**
     * Moves the window for a finger at (x, y), keeping aspectRatio.
     */
    public void updateCropWindow(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
        helper.updateCropWindow(x, y, aspectRatio, imageRect, snapRadius);
    }

    /**
     * Moves the window for a finger at (x, y) without a fixed ratio.
     */
    public void updateCropWindow(float x, float y, Rect imageRect, float snapRadius) {
        helper.updateCropWindow(x, y, imageRect, snapRadius);
    }
}
