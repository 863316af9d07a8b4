package com.edmodo.cropper.cropwindow.b;

/**
 * Builds the nine handles over the edges of one shared cropper, so every handle moves the same
 * edge objects.
 */
public class f {

    com.edmodo.cropper.util.Cropper j;

    public c a;
    public c b;
    public c c;
    public c d_3;
    public c e;
    public c f;
    public c g;
    public c h;
    public c i;

    public f(com.edmodo.cropper.util.Cropper cropper) {
        this.j = cropper;

        com.edmodo.cropper.cropwindow.a.d cropWindowEdgeCoordinates = this.j.getEdges();

        // Corner handles take field b or d first and field a or c_3 second, matching the
        // (horizontal, vertical) order of the constructor in e.
        a = new c(new b(cropWindowEdgeCoordinates.b, cropWindowEdgeCoordinates.a, this.j),
                d.TOP_LEFT);
        b = new c(new b(cropWindowEdgeCoordinates.b, cropWindowEdgeCoordinates.c_3, this.j),
                d.TOP_RIGHT);
        c = new c(new b(cropWindowEdgeCoordinates.d, cropWindowEdgeCoordinates.a, this.j),
                d.BOTTOM_LEFT);
        d_3 = new c(new b(cropWindowEdgeCoordinates.d, cropWindowEdgeCoordinates.c_3, this.j),
                d.BOTTOM_RIGHT);
        // h receives a or c_3 as its vertical edge; g receives b or d as its horizontal edge.
        e = new c(new h(cropWindowEdgeCoordinates.a, this.j), d.LEFT);
        f = new c(new g(cropWindowEdgeCoordinates.b, this.j), d.TOP);
        g = new c(new h(cropWindowEdgeCoordinates.c_3, this.j), d.RIGHT);
        h = new c(new g(cropWindowEdgeCoordinates.d, this.j), d.BOTTOM);
        i = new c(new a_2(this.j), d.CENTER);
    }
}
