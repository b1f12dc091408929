/*
 * Static tables that pair each shape's thumbnail drawable with its raw template resource by index.
 * ShapeViewBuilder gives thumbnail i the view id i. ShapeLoadTask looks up shapeResourceIds with
 * activity.gridStyle. So both arrays must keep the same length and order.
 */
package net.zaltanix.waterfallframes.shapecollagescreen.shapes;

import net.zaltanix.waterfallframes.R;

/**
 * Shape thumbnails and the resources of their templates.
 *
 */
public class ShapeConstants {

    /**
     * There are 18 entries. Adding a shape means inserting into both arrays at the same position.
     */
    public static final int[] shapeIcons = new int[]{
            R.drawable.shape_circle_icon,
            R.drawable.shape_heart_icon,
            R.drawable.shape_star_icon,
            R.drawable.shape_square_icon,
            R.drawable.shape_triangle_icon,
            R.drawable.shape_diamond_icon,
            R.drawable.shape_hexagon_icon,
            R.drawable.shape_pentagon_icon,
            R.drawable.shape_octagon_icon,
            R.drawable.shape_rounded_icon,
            R.drawable.shape_cross_icon,
            R.drawable.shape_arrow_icon,
            R.drawable.shape_star6_icon,
            R.drawable.shape_ellipse_icon,
            R.drawable.shape_drop_icon,
            R.drawable.shape_moon_icon,
            R.drawable.shape_leaf_icon,
            R.drawable.shape_shield_icon
    };

    public static final int[] shapeResourceIds = new int[]{
            R.raw.shape_circle,
            R.raw.shape_heart,
            R.raw.shape_star,
            R.raw.shape_square,
            R.raw.shape_triangle,
            R.raw.shape_diamond,
            R.raw.shape_hexagon,
            R.raw.shape_pentagon,
            R.raw.shape_octagon,
            R.raw.shape_rounded,
            R.raw.shape_cross,
            R.raw.shape_arrow,
            R.raw.shape_star6,
            R.raw.shape_ellipse,
            R.raw.shape_drop,
            R.raw.shape_moon,
            R.raw.shape_leaf,
            R.raw.shape_shield
    };

    /**
     * canvasWidth and canvasHeight are mutable statics shared across the process. They start at
     * 500 by 500.
     */
    public static int canvasWidth = 500;

    public static int canvasHeight = 500;

}
