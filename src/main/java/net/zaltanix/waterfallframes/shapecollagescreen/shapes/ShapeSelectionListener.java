package net.zaltanix.waterfallframes.shapecollagescreen.shapes;

/**
 * shapeId is the position of the clicked thumbnail in the shapeIcons array given to
 * ShapeViewBuilder.
 */
public interface ShapeSelectionListener {
    /**
     * @param shapeId The index of the selected shape
     */
    public void onShapeSelected(int shapeId);
}
