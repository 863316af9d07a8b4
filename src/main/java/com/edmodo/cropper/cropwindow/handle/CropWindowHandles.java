/*
 * Builds the nine drag handles of a crop window on the four edges of the given Cropper. Each
 * Handle pairs a HandleType with a helper that moves the matching edges. Corner helpers get two
 * edges, side helpers get one, and the center helper gets only the cropper. All helpers share the
 * same edge objects, so a move through any handle shows in the others.
 */
package com.edmodo.cropper.cropwindow.handle;

public class CropWindowHandles {

    com.edmodo.cropper.util.Cropper cropper;

    /**
     * Public so that Cropper.pressHandle can test them in its order: corners first, then sides,
     * then the center.
     */
    public Handle topLeft;
    public Handle topRight;
    public Handle bottomLeft;
    public Handle bottomRight;
    public Handle left;
    public Handle top;
    public Handle right;
    public Handle bottom;
    public Handle center;

    public CropWindowHandles(com.edmodo.cropper.util.Cropper cropper) {
        this.cropper = cropper;

        // getEdges() must already return the edges here, since Cropper assigns them before it
        // calls this constructor.
        com.edmodo.cropper.cropwindow.edge.CropWindowEdges cropWindowEdgeCoordinates = this.cropper.getEdges();

        // Corner handles take field top or bottom first and field left or right second, matching the
        // (horizontal, vertical) order of the constructor in HandleHelper.
        topLeft = new Handle(new CornerHandleHelper(cropWindowEdgeCoordinates.top, cropWindowEdgeCoordinates.left, this.cropper),
                HandleType.TOP_LEFT);
        topRight = new Handle(new CornerHandleHelper(cropWindowEdgeCoordinates.top, cropWindowEdgeCoordinates.right, this.cropper),
                HandleType.TOP_RIGHT);
        bottomLeft = new Handle(new CornerHandleHelper(cropWindowEdgeCoordinates.bottom, cropWindowEdgeCoordinates.left, this.cropper),
                HandleType.BOTTOM_LEFT);
        bottomRight = new Handle(new CornerHandleHelper(cropWindowEdgeCoordinates.bottom, cropWindowEdgeCoordinates.right, this.cropper),
                HandleType.BOTTOM_RIGHT);
        // VerticalHandleHelper gets left or right as its edge; HorizontalHandleHelper gets top or bottom.
        left = new Handle(new VerticalHandleHelper(cropWindowEdgeCoordinates.left, this.cropper), HandleType.LEFT);
        top = new Handle(new HorizontalHandleHelper(cropWindowEdgeCoordinates.top, this.cropper), HandleType.TOP);
        right = new Handle(new VerticalHandleHelper(cropWindowEdgeCoordinates.right, this.cropper), HandleType.RIGHT);
        bottom = new Handle(new HorizontalHandleHelper(cropWindowEdgeCoordinates.bottom, this.cropper), HandleType.BOTTOM);
        // The center reaches the edges only through the cropper.
        center = new Handle(new CenterHandleHelper(this.cropper), HandleType.CENTER);
    }
}
