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

        com.edmodo.cropper.cropwindow.edge.CropWindowEdges cropWindowEdgeCoordinates = this.j.getEdges();

        // Corner handles take field top or bottom first and field left or right second, matching the
        // (horizontal, vertical) order of the constructor in e.
        a = new c(new b(cropWindowEdgeCoordinates.top, cropWindowEdgeCoordinates.left, this.j),
                d.TOP_LEFT);
        b = new c(new b(cropWindowEdgeCoordinates.top, cropWindowEdgeCoordinates.right, this.j),
                d.TOP_RIGHT);
        c = new c(new b(cropWindowEdgeCoordinates.bottom, cropWindowEdgeCoordinates.left, this.j),
                d.BOTTOM_LEFT);
        d_3 = new c(new b(cropWindowEdgeCoordinates.bottom, cropWindowEdgeCoordinates.right, this.j),
                d.BOTTOM_RIGHT);
        // h receives left or right as its vertical edge; g receives top or bottom as its horizontal edge.
        e = new c(new h(cropWindowEdgeCoordinates.left, this.j), d.LEFT);
        f = new c(new g(cropWindowEdgeCoordinates.top, this.j), d.TOP);
        g = new c(new h(cropWindowEdgeCoordinates.right, this.j), d.RIGHT);
        h = new c(new g(cropWindowEdgeCoordinates.bottom, this.j), d.BOTTOM);
        i = new c(new a_2(this.j), d.CENTER);
    }
}
