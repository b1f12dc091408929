package net.zaltanix.waterfallframes.shapecollagescreen.shapes;

/**
 * Shape thumbnails and the resources of their templates.
 *
 */
public class ShapeConstants {

    /**
     * Entry i is the thumbnail for the template at shapeResourceIds[i]. Both arrays must keep the
     * same length and order.
     */
    public static final int[] shapeIcons = new int[]{
            2130837738,
            2130837740,
            2130837741,
            2130837742,
            2130837743,
            2130837744,
            2130837745,
            2130837728,
            2130837729,
            2130837730,
            2130837731,
            2130837732,
            2130837733,
            2130837734,
            2130837735,
            2130837736,
            2130837737,
            2130837739
    };

    public static final int[] shapeResourceIds = new int[]{
            2131099658,
            2131099660,
            2131099661,
            2131099662,
            2131099663,
            2131099664,
            2131099665,
            2131099648,
            2131099649,
            2131099650,
            2131099651,
            2131099652,
            2131099653,
            2131099654,
            2131099655,
            2131099656,
            2131099657,
            2131099659
    };

    /**
     * Mutable statics, so any change is seen by every user of these fields.
     */
    public static int canvasWidth = 500;

    public static int canvasHeight = 500;

}
