/*
 * Tests the frame editor's DrawView directly. setUp lays out a 300x400 view, records each tapped
 * item in taps, and fits a 100x100 photo into the box 100..200, so its centre is (150, 150). touch
 * builds multi-pointer MotionEvents from x,y pairs so the tests can script drags, pinches and
 * turns. Other tests cover frame masks on a locked view, text laid out again, drawing of emptied
 * items, and which sprite initializeSprite places.
 */
package net.zaltanix.waterfallframes.textoverimageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.InputDevice;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.zaltanix.waterfallframes.frame.FrameInfo;
import net.zaltanix.waterfallframes.frame.Spot;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;

/** The frame editor's view: photos dragged, pinched, turned and tapped; frame masks cut holes. */
@RunWith(RobolectricTestRunner.class)
public class DrawViewTest {
    /**
     * Action code for the second pointer (index 1) going down: ACTION_POINTER_DOWN with the index
     * shifted into the pointer-index bits.
     */
    private static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private Context context;
    private DrawView view;
    private TextOverlayItem photo;
    /**
     * One entry per tap: the item hit, or null when the tap hit no item.
     */
    private final List<Object> taps = new ArrayList<Object>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        view = new DrawView(context);
        view.layout(0, 0, 300, 400);
        view.setOnTapListener((item, point) -> taps.add(item));
        photo = new TextOverlayItem(solid(100, 100, Color.BLUE), context.getResources());
        view.addItem(photo);
        view.adjustLastItem(context, new RectF(100, 100, 200, 200));
    }

    @Test
    public void oneFingerDragsThePhotoByTheFingersDistanceWithoutTapping() {
        touch(MotionEvent.ACTION_DOWN, 0, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 50, 190, 170);
        touch(MotionEvent.ACTION_UP, 100, 190, 170);

        // The finger moved (+40, +20) from the photo's centre at (150, 150), so the centre lands
        // on (190, 170); a finger that moved is not a tap.
        assertEquals(190, photo.getCenterX(), 0.01);
        assertEquals(170, photo.getCenterY(), 0.01);
        assertEquals(1, photo.getScaleX(), 0.001);
        assertTrue(taps.isEmpty());
    }

    @Test
    public void pinchScalesThePhotoByTheRatioOfTheFingerSpans() {
        touch(MotionEvent.ACTION_DOWN, 0, 120, 150);
        touch(POINTER_1_DOWN, 10, 120, 150, 180, 150);
        touch(MotionEvent.ACTION_MOVE, 50, 90, 150, 210, 150);

        // The span goes from 180−120 = 60 to 210−90 = 120, ratio 2. The midpoint stays at x 150
        // and both fingers stay level, so there is no turn.
        assertEquals(2, photo.getScaleX(), 0.001);
        assertEquals(200, photo.getWidth(), 0.01);
        assertEquals(150, photo.getCenterX(), 0.01);
        assertEquals(0, photo.getRotation(), 0.001);
    }

    @Test
    public void twoFingersTurningTurnThePhotoAndItsHitArea() {
        TextOverlayItem wide = new TextOverlayItem(solid(100, 50, Color.GREEN), context.getResources());
        view.addItem(wide);
        // A 100x50 item fitted to 100..200 × 125..175, also centred at (150, 150).
        view.adjustLastItem(context, new RectF(100, 125, 200, 175));

        touch(MotionEvent.ACTION_DOWN, 0, 110, 150);
        touch(POINTER_1_DOWN, 10, 110, 150, 190, 150);
        touch(MotionEvent.ACTION_MOVE, 50, 150, 110, 150, 190);

        // The finger line turns from horizontal to vertical, a quarter turn (π/2). Its length
        // stays 80, so the scale stays 1.
        assertEquals(Math.PI / 2, wide.getRotation(), 0.001);
        assertEquals(1, wide.getScaleX(), 0.001);
        // After the turn the long side runs vertically, so (150, 190), 40 below the centre, lies
        // inside; (190, 150), beyond the 25-px half-height, does not.
        assertTrue(wide.contains(150, 190));
        assertFalse(wide.contains(190, 150));
    }

    @Test
    public void tapReportsThePhotoUnderTheFingerAndNothingOutsideEveryItem() {
        touch(MotionEvent.ACTION_DOWN, 0, 20, 350);
        touch(MotionEvent.ACTION_UP, 100, 20, 350);
        touch(MotionEvent.ACTION_DOWN, 1000, 150, 150);
        touch(MotionEvent.ACTION_UP, 1100, 152, 151);

        // (20, 350) is outside every item and reports null. The second tap moves only 2 and 1 px
        // within 100 ms, so it still counts as a tap on the photo.
        assertEquals(Arrays.asList(null, photo), taps);
    }

    @Test
    public void frameMaskClearsTheFrameWhereItIsOpaqueSoThePhotoShowsThrough() {
        DrawView frameView = new DrawView(context);
        frameView.layout(0, 0, 200, 200);
        frameView.locked = true;
        frameView.setBitmap(solid(200, 200, Color.RED));
        // A 40x40 mask, opaque only in its left half (x 0..20).
        Bitmap mask = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        maskCanvas.clipRect(0, 0, 20, 40);
        maskCanvas.drawColor(Color.BLACK);
        FrameInfo frame = new FrameInfo();
        frame.setWidth(200);
        frame.setHeight(200);
        Spot spot = new Spot();
        spot.setCenterX(100);
        spot.setCenterY(100);
        // One spot at the frame's centre; the mask centred there puts x = 90 under its opaque half
        // and x = 110 under its clear half.
        frame.setSpots(Arrays.asList(spot));

        frameView.populateFromTemplate(mask, frame);
        // Flattening bakes the mask cut into the bitmap that getBitmap returns.
        frameView.flattenToBitmap();

        Bitmap flat = frameView.getBitmap();
        assertEquals(0, Color.alpha(flat.getPixel(90, 100)));
        assertEquals(Color.RED, flat.getPixel(110, 100));
        // Opaque mask pixels clear the frame at (90, 100); the clear half and (10, 10), outside
        // the mask, keep the frame colour.
        assertEquals(Color.RED, flat.getPixel(10, 10));

        TextOverlayItem inSlot = new TextOverlayItem(solid(80, 80, Color.BLUE), context.getResources());
        frameView.addItem(inSlot);
        frameView.adjustLastItem(context, new RectF(60, 60, 140, 140));
        Bitmap shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        frameView.draw(new Canvas(shown));
        // The photo in the slot shows only through the cleared hole; at (110, 100) the frame still
        // covers it.
        assertEquals(Color.BLUE, shown.getPixel(90, 100));
        assertEquals(Color.RED, shown.getPixel(110, 100));
    }

    @Test
    public void textLaidOutAgainKeepsTheCentreOfItsNewBox() {
        TextItem text = text("Hi");
        view.addItem(text);
        view.adjustLastItem(context, new RectF(100, 100, 200, 200));
        view.adjustLastItem(context, new RectF(100, 200, 200, 300));

        // The second box spans y 200..300, so the text's y follows the new centre, 250.
        assertEquals(250, text.getY(), 0.01);
    }

    @Test
    public void releasedPhotoAndClearedTextDrawNothingAndLeaveTheCanvasToWhatFollows() {
        PhotoSprite sprite = new PhotoSprite(solid(50, 50, Color.GREEN), context.getResources());
        // Placed at offset {0, 0} before its bitmap is released.
        sprite.initialize(context.getResources(), new int[] {0, 0});
        sprite.releaseBitmap();
        TextItem text = text("Hi");
        text.clearText();
        view.addItem(sprite);
        view.addItem(text);
        Bitmap shown = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);

        view.draw(canvas);
        // If drawing the emptied items left a clip or transform on the canvas, this fill could
        // miss (10, 10).
        canvas.drawColor(Color.RED);

        assertEquals(Color.RED, shown.getPixel(10, 10));
    }

    @Test
    public void applyingColoursPlacesTheLastPhotoAndTakesNoTextOrSlotPhotoForOne() {
        PhotoSprite first = new PhotoSprite(solid(50, 50, Color.GREEN), context.getResources());
        PhotoSprite last = new PhotoSprite(solid(50, 50, Color.GREEN), context.getResources());
        view.addItem(first);
        view.addItem(last);

        // Offsets {10, 20} place only the last PhotoSprite: its centre x is 10 + 50/2 = 35, while
        // the first stays at 0. The TextOverlayItem from setUp comes before both.
        view.initializeSprite(context, false, new int[] {10, 20});
        assertEquals(0, first.getCenterX(), 0);
        assertEquals(35, last.getCenterX(), 0.01);

        view.addItem(text("Hi"));
        view.addItem(text("Yo"));
        // Texts added after the sprites must not become the placed item; the last PhotoSprite
        // keeps centre x 35.
        view.initializeSprite(context, false, new int[] {10, 20});
        assertEquals(0, first.getCenterX(), 0);
        assertEquals(35, last.getCenterX(), 0.01);
    }

    /**
     * xy holds one x,y pair per pointer, and pointer i gets id i. Every event has downTime 0 and
     * the given eventTime, and is recycled after dispatch.
     */
    private void touch(int action, long time, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private TextItem text(String s) {
        return new TextItem(s, null, 30, Color.WHITE, s, context.getResources(), context);
    }

    /**
     * A bitmap of the given size filled with one colour, so any sampled pixel is predictable.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }
}
