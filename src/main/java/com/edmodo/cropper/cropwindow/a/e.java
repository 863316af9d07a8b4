package com.edmodo.cropper.cropwindow.a;

/**
 * 一对边：a 为跟随手指的边，b 为随后按宽高比算出的边。两者都可能为 null。
 */
public class e {

    public a_2 a;
    public a_2 b;

    public e(a_2 leadingEdge, a_2 followingEdge) {
        a = leadingEdge;
        b = followingEdge;
    }
}
