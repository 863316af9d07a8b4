/*
 * Pairs the leading and derived edge of a drag; HandleHelper.getActiveEdges reorders this one pair
 * in place.
 */
package com.edmodo.cropper.cropwindow.edge;

/**
 * 一对边：primary 为跟随手指的边，secondary 为随后按宽高比算出的边。两者都可能为 null。
 */
public class EdgePair {

    public Edge primary;
    public Edge secondary;

    public EdgePair(Edge leadingEdge, Edge followingEdge) {
        primary = leadingEdge;
        secondary = followingEdge;
    }
}
