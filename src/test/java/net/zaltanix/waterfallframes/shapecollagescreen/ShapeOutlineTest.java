package net.zaltanix.waterfallframes.shapecollagescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.km.shape.ShapeHelper;
import com.km.shape.ShapePaths;
import com.km.svg.SvgParser;
import com.km.svg.SvgPaths;

import net.zaltanix.waterfallframes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shape outlines: SVG path data from a raw resource, mapped onto the view's centred square. */
@RunWith(RobolectricTestRunner.class)
public class ShapeOutlineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        SvgPaths.paths.clear();
    }

    private static RectF bounds(Path path) {
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        return rect;
    }

    private static void assertBounds(float l, float t, float r, float b, Path path) {
        RectF rect = bounds(path);
        assertEquals(l, rect.left, 0.5f);
        assertEquals(t, rect.top, 0.5f);
        assertEquals(r, rect.right, 0.5f);
        assertEquals(b, rect.bottom, 0.5f);
    }

    private static boolean inside(Path path, int x, int y) {
        Region region = new Region();
        region.setPath(path, new Region(-2000, -2000, 4000, 4000));
        return region.contains(x, y);
    }

    @Test
    public void squareAndCircleAreParsedOnTheShapeCanvasAndPlacedOnTheViewsCentredSquare() {
        SvgParser.parse(context, R.raw.shape_square); // M40 40 H460 V460 H40 Z
        SvgParser.parse(context, R.raw.shape_circle); // radius 230 round (250, 250), cubic arcs
        assertEquals(2, SvgPaths.paths.size());
        assertBounds(40, 40, 460, 460, SvgPaths.paths.get(0));
        assertBounds(20, 20, 480, 480, SvgPaths.paths.get(1));
        assertTrue(inside(SvgPaths.paths.get(1), 250, 250));
        assertFalse(inside(SvgPaths.paths.get(1), 40, 40)); // inside the square, outside the circle

        // A 1000x1200 view: the 500 canvas becomes the centred 1000 square, 100 px down.
        new ShapeHelper(context).setViewSize(1000, 1200);
        assertEquals(2, ShapePaths.paths.size());
        assertBounds(80, 180, 920, 1020, ShapePaths.paths.get(0));
        assertBounds(40, 140, 960, 1060, ShapePaths.paths.get(1));
        assertTrue(inside(ShapePaths.paths.get(1), 500, 600));
        assertFalse(inside(ShapePaths.paths.get(1), 90, 190));
        assertTrue(inside(ShapePaths.paths.get(0), 90, 190));
    }

    @Test
    public void relativeCommandsContinueFromTheCurrentPoint() {
        SvgParser.parse(context, R.raw.shape_cross); // M180 30 h140 v150 ... z
        SvgParser.parse(context, R.raw.shape_diamond); // M250 20 l220 230 l-220 230 l-220 -230 z
        SvgParser.parse(context, R.raw.shape_leaf); // quadratic curves
        assertBounds(30, 30, 470, 470, SvgPaths.paths.get(0));
        assertFalse(inside(SvgPaths.paths.get(0), 100, 100)); // a cut-away corner of the cross
        assertTrue(inside(SvgPaths.paths.get(0), 100, 250));
        assertBounds(30, 20, 470, 480, SvgPaths.paths.get(1));
        assertTrue(inside(SvgPaths.paths.get(2), 250, 250));
        assertFalse(inside(SvgPaths.paths.get(2), 430, 430));
    }
}
