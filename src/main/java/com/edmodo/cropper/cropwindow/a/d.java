package com.edmodo.cropper.cropwindow.a;

/**
 * 一个裁剪框的四条边（视图坐标）。每个裁剪器持有自己的一组，操作类移动的都是这几个对象。
 */
public class d {

    public final a_2 a;    // left
    public final a_2 b;    // top
    public final a_2 c_3;  // right
    public final a_2 d;    // bottom

    public d() {
        a = new a_2(this, a_2.LEFT);
        b = new a_2(this, a_2.TOP);
        c_3 = new a_2(this, a_2.RIGHT);
        d = new a_2(this, a_2.BOTTOM);
    }
}
