package com.edmodo.cropper.cropwindow.edge;

import android.graphics.Rect;

/**
 * 裁剪框的一条边：保存自己的坐标（左右边为 x，上下边为 y），
 * 并通过所属的边组 CropWindowEdges 读取其他三条边，来跟随手指、吸附到图片边界或按宽高比重算。
 */
public class Edge {

    static final int LEFT = 0;
    static final int TOP = 1;
    static final int RIGHT = 2;
    static final int BOTTOM = 3;

    // The crop window is never made narrower or lower than this, in pixels.
    private static final float MIN_CROP_LENGTH = 40;

    private final CropWindowEdges edges;
    private final int side;
    private float coordinate;

    Edge(CropWindowEdges edges, int side) {
        this.edges = edges;
        this.side = side;
    }

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    /**
     * True when this edge lies within margin of the matching side of rect, or beyond it.
     */
    public boolean isOutsideMargin(Rect rect, float margin) {
        switch (side) {
            case LEFT:
                return coordinate - rect.left < margin;
            case TOP:
                return coordinate - rect.top < margin;
            case RIGHT:
                return rect.right - coordinate < margin;
            default:
                return rect.bottom - coordinate < margin;
        }
    }

    /**
     * Puts this edge on the matching side of rect and returns how far it moved (new minus old).
     */
    public float snapToRect(Rect rect) {
        final float oldCoordinate = coordinate;
        coordinate = sideOf(rect, side);
        return coordinate - oldCoordinate;
    }

    /**
     * Moves this edge to the finger: left and right take x, top and bottom take y. Within
     * snapRadius of the image side (or past it) the edge goes onto that side; otherwise it stops
     * where the window would become shorter than the least length, which for a kept aspectRatio
     * also keeps the other dimension at least that long.
     */
    public void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        final float minWidth = Math.max(MIN_CROP_LENGTH, MIN_CROP_LENGTH * aspectRatio);
        final float minHeight = Math.max(MIN_CROP_LENGTH, MIN_CROP_LENGTH / aspectRatio);

        switch (side) {
            case LEFT:
                if (x - imageRect.left < snapRadius) {
                    coordinate = imageRect.left;
                } else {
                    coordinate = Math.min(x, edges.right.getCoordinate() - minWidth);
                }
                break;
            case TOP:
                if (y - imageRect.top < snapRadius) {
                    coordinate = imageRect.top;
                } else {
                    coordinate = Math.min(y, edges.bottom.getCoordinate() - minHeight);
                }
                break;
            case RIGHT:
                if (imageRect.right - x < snapRadius) {
                    coordinate = imageRect.right;
                } else {
                    coordinate = Math.max(x, edges.left.getCoordinate() + minWidth);
                }
                break;
            default:
                if (imageRect.bottom - y < snapRadius) {
                    coordinate = imageRect.bottom;
                } else {
                    coordinate = Math.max(y, edges.top.getCoordinate() + minHeight);
                }
                break;
        }
    }

    /**
     * Recomputes this edge from the other three so that the window has aspectRatio.
     */
    public void adjustCoordinate(float aspectRatio) {
        coordinate = fromRatio(side, edges.left.getCoordinate(), edges.top.getCoordinate(), edges.right.getCoordinate(), edges.bottom.getCoordinate(),
                aspectRatio);
    }

    /**
     * Tells whether snapping edge onto imageRect, shifting the edge opposite to it by the negated
     * snap distance and then recomputing this edge from aspectRatio would leave any side of the
     * window outside imageRect. Nothing is changed.
     */
    public boolean isNewRectangleOutOfBounds(Edge edge, Rect imageRect, float aspectRatio) {
        final float[] window = {
                edges.left.getCoordinate(), edges.top.getCoordinate(), edges.right.getCoordinate(), edges.bottom.getCoordinate()
        };

        final float offset = sideOf(imageRect, edge.side) - window[edge.side];
        window[edge.side] += offset;
        window[(edge.side + 2) % 4] -= offset;
        window[side] = fromRatio(side, window[LEFT], window[TOP], window[RIGHT], window[BOTTOM],
                aspectRatio);

        return window[LEFT] < imageRect.left || window[TOP] < imageRect.top
                || window[RIGHT] > imageRect.right || window[BOTTOM] > imageRect.bottom;
    }

    private static float sideOf(Rect rect, int side) {
        switch (side) {
            case LEFT:
                return rect.left;
            case TOP:
                return rect.top;
            case RIGHT:
                return rect.right;
            default:
                return rect.bottom;
        }
    }

    private static float fromRatio(int side, float left, float top, float right, float bottom,
                                   float aspectRatio) {
        switch (side) {
            case LEFT:
                return right - com.edmodo.cropper.util.AspectRatioUtil.calculateWidth(top, bottom, aspectRatio);
            case TOP:
                return bottom - com.edmodo.cropper.util.AspectRatioUtil.calculateHeight(left, right, aspectRatio);
            case RIGHT:
                return left + com.edmodo.cropper.util.AspectRatioUtil.calculateWidth(top, bottom, aspectRatio);
            default:
                return top + com.edmodo.cropper.util.AspectRatioUtil.calculateHeight(left, right, aspectRatio);
        }
    }
}
