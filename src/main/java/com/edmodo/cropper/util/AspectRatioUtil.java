package com.edmodo.cropper.util;

/**
 * 宽高比工具：宽高比 = 宽 / 高。
 */
public class AspectRatioUtil {

    /**
     * The aspect ratio (width / height) of the rectangle left, top, right, bottom.
     */
    public static float calculateAspectRatio(float left, float top, float right, float bottom) {
        return (right - left) / (bottom - top);
    }

    /**
     * The width that goes with the height from top to bottom at the given ratio.
     */
    public static float calculateWidth(float top, float bottom, float aspectRatio) {
        return (bottom - top) * aspectRatio;
    }

    /**
     * The height that goes with the width from left to right at the given ratio.
     */
    public static float calculateHeight(float left, float right, float aspectRatio) {
        return (right - left) / aspectRatio;
    }
}
