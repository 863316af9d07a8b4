package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

/**
 * 操作基类
 * 实现调整大小、移动方法，
 * 根据裁剪框的宽高比来确定移动哪一对边，
 * 移动的时候判断与边界（可裁剪范围）的关系
 */
abstract class HandleHelper {

    // 构造器传进来的横向边和竖向边
    private com.edmodo.cropper.cropwindow.edge.Edge horizontalEdge;
    private com.edmodo.cropper.cropwindow.edge.Edge verticalEdge;

    // The pair of edges comprising this handle.
    private com.edmodo.cropper.cropwindow.edge.EdgePair activeEdges;

    // 当前操作中的 Cropper 对象
    protected com.edmodo.cropper.util.Cropper cropper;

    /**
     * Either edge may be null: side handles pass one edge, the center handle passes none. activeEdges is
     * built once and reused on every call.
     */
    HandleHelper(com.edmodo.cropper.cropwindow.edge.Edge horizontalEdge, com.edmodo.cropper.cropwindow.edge.Edge verticalEdge,
               com.edmodo.cropper.util.Cropper cropper) {

        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
        activeEdges = new com.edmodo.cropper.cropwindow.edge.EdgePair(horizontalEdge,
                verticalEdge);

        this.cropper = cropper;
    }

    /**
     * 以手指下移动的x、y 代替本操作的边，得到裁剪框的宽高比
     *
     * @param x 手指下移动的x
     * @param y 手指下移动的y
     * @return float 裁剪框的宽高比
     */
    private float getAspectRatio(float x, float y) {
        // x replaces the slot verticalEdge holds, and y the slot horizontalEdge holds. The other
        // slots keep the current edge values.
        final float ratio = com.edmodo.cropper.util.AspectRatioUtil.calculateAspectRatio(
                verticalEdge == cropper.getEdges().left ? x : cropper.getEdges().left.getCoordinate(),
                horizontalEdge == cropper.getEdges().top ? y : cropper.getEdges().top.getCoordinate(),
                verticalEdge != cropper.getEdges().right ? cropper.getEdges().right.getCoordinate() : x,
                horizontalEdge != cropper.getEdges().bottom ? cropper.getEdges().bottom.getCoordinate() : y);

        return ratio;
    }

    public com.edmodo.cropper.util.Cropper getCropper() {
        return cropper;
    }

    /**
     * Sets the current pair of edges which should be moved.
     *
     * @param x           the current x-position
     * @param y           the current y-position
     * @param aspectRatio the target aspect ratio
     * @return current edge pair
     */
    com.edmodo.cropper.cropwindow.edge.EdgePair getActiveEdges(float x, float y,
                                                  float aspectRatio) {

        final float ratio = getAspectRatio(x, y);

        // When the ratio exceeds aspectRatio, verticalEdge leads and horizontalEdge follows; equal
        // ratios put horizontalEdge first. activeEdges is changed in place, so getActiveEdges()
        // returns this same order afterwards.
        if (ratio > aspectRatio) {
            activeEdges.primary = verticalEdge;
            activeEdges.secondary = horizontalEdge;
        } else {
            activeEdges.primary = horizontalEdge;
            activeEdges.secondary = verticalEdge;
        }

        return activeEdges;
    }

    abstract void updateCropWindow(float x, float y, float aspectRatio,
                         Rect imageRect, float snapRadius);

    void updateCropWindow(float x, float y, Rect imageRect,
                   float snapRadius) {
        // This is a free move with ratio 1.0F. Null edges are skipped, so a side handle moves one
        // edge and the center handle none.
        final com.edmodo.cropper.cropwindow.edge.EdgePair edgePair = getActiveEdges();

        final com.edmodo.cropper.cropwindow.edge.Edge firstEdge = edgePair.primary;
        final com.edmodo.cropper.cropwindow.edge.Edge secondEdge = edgePair.secondary;

        if (firstEdge != null) {
            firstEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }
        if (secondEdge != null) {
            secondEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }
    }

    com.edmodo.cropper.cropwindow.edge.EdgePair getActiveEdges() {
        return activeEdges;
    }
}
