/*
 * Keeps the four Edge objects of one window, giving each a reference back to this set so an edge
 * can read the other three.
 */
package com.edmodo.cropper.cropwindow.edge;

/**
 * 一个裁剪框的四条边（视图坐标）。每个裁剪器持有自己的一组，操作类移动的都是这几个对象。
 */
public class CropWindowEdges {

    public final Edge left;    // left
    public final Edge top;    // top
    public final Edge right;  // right
    public final Edge bottom;    // bottom

    /**
     * All four edges start at coordinate 0.
     */
    public CropWindowEdges() {
        left = new Edge(this, Edge.LEFT);
        top = new Edge(this, Edge.TOP);
        right = new Edge(this, Edge.RIGHT);
        bottom = new Edge(this, Edge.BOTTOM);
    }
}
