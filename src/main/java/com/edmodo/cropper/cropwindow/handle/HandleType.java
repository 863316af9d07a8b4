/*
 * Names the nine drag targets; Handle.isPressed switches on the type to pick each hit area.
 */
package com.edmodo.cropper.cropwindow.handle;

/**
 * 裁剪框上可拖动的九个位置：四个顶点、四条边和中心。CropWindowHandles 为每个位置建一个 Handle。
 */
public enum HandleType {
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
