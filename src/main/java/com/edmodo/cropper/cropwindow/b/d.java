package com.edmodo.cropper.cropwindow.b;

/**
 * 裁剪框上可拖动的九个位置：四个顶点、四条边和中心。f 为每个位置建一个 c。
 */
public enum d {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    CENTER
}
