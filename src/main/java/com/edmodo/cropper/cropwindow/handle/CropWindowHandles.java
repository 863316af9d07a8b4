package com.edmodo.cropper.cropwindow.handle;

/**
 * Builds the nine handles over the edges of one shared cropper, so every handle moves the same
 * edge objects.
 */
public class CropWindowHandles {

    com.edmodo.cropper.util.Cropper j;

    public Handle a;
    public Handle b;
    public Handle c;
    public Handle d_3;
    public Handle e;
    public Handle f;
    public Handle g;
    public Handle h;
    public Handle i;

    public CropWindowHandles(com.edmodo.cropper.util.Cropper cropper) {
        this.j = cropper;

        com.edmodo.cropper.cropwindow.edge.CropWindowEdges cropWindowEdgeCoordinates = this.j.getEdges();

        // Corner handles take field top or bottom first and field left or right second, matching the
        // (horizontal, vertical) order of the constructor in HandleHelper.
        a = new Handle(new CornerHandleHelper(cropWindowEdgeCoordinates.top, cropWindowEdgeCoordinates.left, this.j),
                HandleType.TOP_LEFT);
        b = new Handle(new CornerHandleHelper(cropWindowEdgeCoordinates.top, cropWindowEdgeCoordinates.right, this.j),
                HandleType.TOP_RIGHT);
        c = new Handle(new CornerHandleHelper(cropWindowEdgeCoordinates.bottom, cropWindowEdgeCoordinates.left, this.j),
                HandleType.BOTTOM_LEFT);
        d_3 = new Handle(new CornerHandleHelper(cropWindowEdgeCoordinates.bottom, cropWindowEdgeCoordinates.right, this.j),
                HandleType.BOTTOM_RIGHT);
        // VerticalHandleHelper gets left or right as its edge; HorizontalHandleHelper gets top or bottom.
        e = new Handle(new VerticalHandleHelper(cropWindowEdgeCoordinates.left, this.j), HandleType.LEFT);
        f = new Handle(new HorizontalHandleHelper(cropWindowEdgeCoordinates.top, this.j), HandleType.TOP);
        g = new Handle(new VerticalHandleHelper(cropWindowEdgeCoordinates.right, this.j), HandleType.RIGHT);
        h = new Handle(new HorizontalHandleHelper(cropWindowEdgeCoordinates.bottom, this.j), HandleType.BOTTOM);
        i = new Handle(new CenterHandleHelper(this.j), HandleType.CENTER);
    }
}
