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
    private com.edmodo.cropper.cropwindow.edge.Edge b_3;
    private com.edmodo.cropper.cropwindow.edge.Edge c;

    // The pair of edges comprising this handle.
    private com.edmodo.cropper.cropwindow.edge.EdgePair d;

    // 当前操作中的 Cropper 对象
    protected com.edmodo.cropper.util.Cropper a;

    /**
     * Either edge may be null: side handles pass one edge, the center handle passes none. d is
     * built once and reused on every call.
     */
    HandleHelper(com.edmodo.cropper.cropwindow.edge.Edge horizontalEdge, com.edmodo.cropper.cropwindow.edge.Edge verticalEdge,
               com.edmodo.cropper.util.Cropper cropper) {

        b_3 = horizontalEdge;
        c = verticalEdge;
        d = new com.edmodo.cropper.cropwindow.edge.EdgePair(b_3,
                c);

        a = cropper;
    }

    /**
     * 以手指下移动的x、y 代替本操作的边，得到裁剪框的宽高比
     *
     * @param x 手指下移动的x
     * @param y 手指下移动的y
     * @return float 裁剪框的宽高比
     */
    private float a(float x, float y) {
        // x replaces the coordinate in whichever slot c holds, and y the slot b_3 holds. The other
        // slots keep the current edge values.
        final float ratio = com.edmodo.cropper.util.AspectRatioUtil.calculateAspectRatio(
                c == a.getEdges().left ? x : a.getEdges().left.getCoordinate(),
                b_3 == a.getEdges().top ? y : a.getEdges().top.getCoordinate(),
                c != a.getEdges().right ? a.getEdges().right.getCoordinate() : x,
                b_3 != a.getEdges().bottom ? a.getEdges().bottom.getCoordinate() : y);

        return ratio;
    }

    public com.edmodo.cropper.util.Cropper a() {
        return a;
    }

    /**
     * Sets the current pair of edges which should be moved.
     *
     * @param x           the current x-position
     * @param y           the current y-position
     * @param aspectRatio the target aspect ratio
     * @return current edge pair
     */
    com.edmodo.cropper.cropwindow.edge.EdgePair a(float x, float y,
                                                  float aspectRatio) {

        final float ratio = a(x, y);

        // When the ratio exceeds aspectRatio, c leads and b_3 follows; equal ratios put b_3 first.
        // d is changed in place, so b() returns this same order afterwards.
        if (ratio > aspectRatio) {
            d.primary = c;
            d.secondary = b_3;
        } else {
            d.primary = b_3;
            d.secondary = c;
        }

        return d;
    }

    abstract void a(float x, float y, float aspectRatio,
                         Rect imageRect, float snapRadius);

    void a(float x, float y, Rect imageRect,
                   float snapRadius) {
        // This is a free move with ratio 1.0F. Null edges are skipped, so a side handle moves one
        // edge and the center handle none.
        final com.edmodo.cropper.cropwindow.edge.EdgePair edgePair = b();

        final com.edmodo.cropper.cropwindow.edge.Edge firstEdge = edgePair.primary;
        final com.edmodo.cropper.cropwindow.edge.Edge secondEdge = edgePair.secondary;

        if (firstEdge != null) {
            firstEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }
        if (secondEdge != null) {
            secondEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }
    }

    com.edmodo.cropper.cropwindow.edge.EdgePair b() {
        return d;
    }
}
