package net.zaltanix.waterfallframes.shapecollagescreen.shapes;

/**
 * The shape strip's thumbnails and the SVG resources they stand for, index for index.
 */
public class ShapeResources {

    public static final int[] icons = ShapeConstants.shapeIcons;

    public static final int[] shapes = ShapeConstants.shapeResourceIds;
}
