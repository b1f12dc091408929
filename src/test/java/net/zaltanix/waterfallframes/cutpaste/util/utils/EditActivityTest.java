/*
 * Tests the editor for a saved cut: erasing with a stroke and undo or redo, flip and colour
 * effects, the two-finger pinch and rotation detectors, and Done, which crops the PNG to its
 * opaque content. Each test first writes a fixed 60x40 cut, so the expected colour at each known
 * pixel follows from its layout. Effect buttons are found by drawable resource ids, and the undo
 * and menu buttons by their view ids.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.holder.CurrentBitmapHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Rewritten before every test, so Done's overwrite in one test never carries into the next.
     */
    private File cut;

    /** A 60x40 cut: a 10 px transparent margin round red (top left), green (bottom left), blue (right). */
    @Before
    public void writeCut() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int y = 10; y < 30; y++) {
            for (int x = 10; x < 50; x++) {
                // The coloured block covers x 10 to 49 and y 10 to 29. Blue fills x 30 and up; on
                // the left, red is above y 20 and green from y 20 down.
                b.setPixel(x, y, x >= 30 ? Color.BLUE : y < 20 ? Color.RED : Color.GREEN);
            }
        }
        new File(CutPasteConstants.cutDirectory).mkdirs();
        cut = new File(CutPasteConstants.cutDirectory, "cut.png");
        try (FileOutputStream out = new FileOutputStream(cut)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private EditActivity open() {
        // The editor gets the cut's path in the editimagepath extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("editimagepath", cut.getPath());
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Maps a point in cut pixels to view coordinates, taking the bitmap as fitted by the smaller
     * of the two scales and centred. For example, a 600x200 view gives a scale of min(10, 5) = 5
     * and an x offset of (600 - 300) / 2 = 150, so bitmap x 12 lands at view x 210.
     */
    private static void touch(EraseView view, int action, float bx, float by) {
        float scale = Math.min(view.getWidth() / 60f, view.getHeight() / 40f);
        float x = (view.getWidth() - 60 * scale) / 2 + bx * scale;
        float y = (view.getHeight() - 40 * scale) / 2 + by * scale;
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void eraseStrokeClearsPixelsAndUndoBringsThemBack() {
        EditActivity activity = open();
        // Advances the main looper by 5 ms so work posted with a short delay runs before the
        // stroke.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
        // The stroke runs along row 20, where red gives way to green, from x 12 to x 48, crossing
        // both the left half and the blue block.
        touch(activity.eraseView, MotionEvent.ACTION_DOWN, 12, 20);
        touch(activity.eraseView, MotionEvent.ACTION_MOVE, 30, 20);
        touch(activity.eraseView, MotionEvent.ACTION_UP, 48, 20);
        Bitmap erased = activity.eraseView.getErasedBitmap();
        // (20,20) and (40,20) lie on the stroke and must be cleared. (20,10), ten rows above, must
        // stay red, so the brush must not reach that far.
        assertEquals(0, Color.alpha(erased.getPixel(20, 20)));
        assertEquals(0, Color.alpha(erased.getPixel(40, 20)));
        assertEquals(Color.RED, erased.getPixel(20, 10));

        activity.findViewById(R.id.imageView_undo).performClick();
        // Undo must bring back green at (20,20), since row 20 belongs to the lower left block;
        // redo must clear it again.
        assertEquals(Color.GREEN, activity.eraseView.getErasedBitmap().getPixel(20, 20));
        activity.findViewById(R.id.imageView_redo).performClick();
        assertEquals(0, Color.alpha(activity.eraseView.getErasedBitmap().getPixel(20, 20)));
    }

    /**
     * Opens a fresh editor and its effect menu, then clicks each id in turn, advancing 5 ms before
     * and idling fully after each click so every pick finishes first. The ids may include the menu
     * or undo buttons to reopen the menu or undo partway through. (2,2) lies in the transparent
     * margin, so every result must keep it clear.
     */
    private Bitmap applyEffects(int... effects) {
        EditActivity activity = open();
        activity.findViewById(R.id.textView_effect).performClick();
        for (int effect : effects) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            activity.findViewById(effect).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap result = activity.eraseView.getErasedBitmap();
        assertEquals("transparent stays transparent", 0, Color.alpha(result.getPixel(2, 2)));
        return result;
    }

    @Test
    public void effectsChangePixelsAsNamedAndKeepTransparency() {
        // A horizontal flip moves blue onto x 10 to 29, so (15,12) becomes blue. A vertical flip
        // brings the green rows to the top, so the same pixel becomes green.
        assertEquals(Color.BLUE, applyEffects(R.drawable.effect_fliphorizontal_normal).getPixel(15, 12));
        assertEquals(Color.GREEN, applyEffects(R.drawable.effect_flipvertical_normal).getPixel(15, 12));

        // Black and white must turn the red pixel into an opaque grey: equal channels, above zero.
        int gray = applyEffects(R.drawable.effect_blackandwhite_normal).getPixel(15, 12);
        assertEquals(255, Color.alpha(gray));
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray) && Color.red(gray) > 0);

        for (int warm : new int[]{R.drawable.effect_sepia_normal, R.drawable.effect_oldphoto_normal}) {
            // (40,20) is in the blue block, yet sepia and old photo must both give red above green
            // and green above blue.
            int p = applyEffects(warm).getPixel(40, 20);
            assertTrue(Integer.toHexString(p), Color.red(p) > Color.green(p) && Color.green(p) > Color.blue(p));
        }

        // A flip and a colour effect combine (and the effect task ends), in either order.
        int[][] orders = {{R.drawable.effect_fliphorizontal_normal, R.drawable.effect_blackandwhite_normal},
                {R.drawable.effect_blackandwhite_normal, R.drawable.effect_fliphorizontal_normal}};
        for (int[] order : orders) {
            int p = applyEffects(order).getPixel(15, 12);
            // Flipped blue in greyscale gives equal red and blue below 60, whichever effect is
            // applied first.
            assertTrue(Color.red(p) == Color.blue(p) && Color.red(p) < 60);
        }
        // Original after sepia must restore the cut's own red.
        assertEquals(Color.RED, applyEffects(R.drawable.effect_sepia_normal, R.drawable.effect_orignal_normal).getPixel(15, 12));
    }

    @Test
    public void eachPickStartsFromTheCutAsErasedOrUndoneWithTheEffectsChosen() {
        // The effect menu closes after each pick and is opened again for the next.
        int reopen = R.id.textView_effect;
        // Flip then sepia gives the flipped blue tinted warm, dark but with more red than blue.
        // Next, original after sepia must give red again. Last, undoing black and white must leave
        // the later flip showing pure blue.
        int p = applyEffects(R.drawable.effect_fliphorizontal_normal, reopen, R.drawable.effect_sepia_normal).getPixel(15, 12);
        assertTrue(Integer.toHexString(p), Color.red(p) < 60 && Color.red(p) > Color.blue(p));
        assertEquals(Color.RED, applyEffects(R.drawable.effect_sepia_normal, reopen, R.drawable.effect_orignal_normal).getPixel(15, 12));
        assertEquals(Color.BLUE, applyEffects(R.drawable.effect_blackandwhite_normal, R.id.imageView_undo, reopen,
                R.drawable.effect_fliphorizontal_normal).getPixel(15, 12));
    }

    @Test
    public void aColourEffectUnderAFlipStartsFromTheCutWhenTheCurrentBitmapWasRecycled() {
        EditActivity activity = open();
        // Before each pick, CurrentBitmapHolder.currentBitmap is replaced with a recycled bitmap,
        // so the effect must fall back to the cut itself.
        for (int effect : new int[]{R.drawable.effect_sepia_normal, R.drawable.effect_fliphorizontal_normal}) {
            Bitmap recycled = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            recycled.recycle();
            CurrentBitmapHolder.currentBitmap = recycled;
            activity.findViewById(R.id.textView_effect).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            activity.findViewById(effect).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Blue from the right half, flipped to the left, in sepia.
        int p = activity.eraseView.getErasedBitmap().getPixel(15, 12);
        assertTrue(Integer.toHexString(p), Color.alpha(p) == 255 && Color.red(p) > Color.blue(p));
    }

    /** A touch event with the given pointer ids at the given points; index is the action's pointer. */
    private static MotionEvent pointers(int action, int index, int[] ids, float[][] xy) {
        // Each id and point pair fills one PointerProperties and one PointerCoords.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        // The acting pointer's index is packed into the action with ACTION_POINTER_INDEX_SHIFT.
        // For example, POINTER_UP with index 0 lifts the first listed pointer.
        return MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids.length, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aFingerLiftedFirstLeavesTheOtherToPinchAndRotateWithANewOne() {
        // Both detectors get null listeners; only their getters are read.
        PinchZoomDetector pinch = new PinchZoomDetector(null);
        RotationGestureDetector rotation = new RotationGestureDetector(null);
        // Pointer 0 goes down and pointer 1 joins. Pointer 0 lifts, and pointer 2 joins level with
        // pointer 1. Then pointer 2 moves straight below pointer 1, so the scale and rotation must
        // come from the new pair, ids 1 and 2.
        MotionEvent[] gesture = {
                pointers(MotionEvent.ACTION_DOWN, 0, new int[]{0}, new float[][]{{0, 0}}),
                pointers(MotionEvent.ACTION_POINTER_DOWN, 1, new int[]{0, 1}, new float[][]{{0, 0}, {100, 100}}),
                pointers(MotionEvent.ACTION_POINTER_UP, 0, new int[]{0, 1}, new float[][]{{0, 0}, {100, 100}}),
                pointers(MotionEvent.ACTION_POINTER_DOWN, 1, new int[]{1, 2}, new float[][]{{100, 100}, {200, 100}}),
                pointers(MotionEvent.ACTION_MOVE, 0, new int[]{1, 2}, new float[][]{{100, 100}, {100, 300}})};
        for (MotionEvent e : gesture) {
            pinch.onTouchEvent(e);
            rotation.onTouchEvent(e);
        }
        // The span goes from 100 to 200 and the line between the fingers turns a quarter.
        assertEquals(2f, pinch.getScaleFactor(), 0.01f);
        // The absolute value is checked because the sign depends on the detector's direction
        // convention.
        assertEquals(90f, Math.abs(rotation.getAngle()), 0.01f);
    }

    @Test
    public void doneOverwritesThePngCroppedToItsContent() {
        EditActivity activity = open();
        activity.findViewById(R.id.imageButtonIcDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = BitmapFactory.decodeFile(cut.getPath());
        // Done must crop to the 40x20 coloured block and overwrite the same file. (0,0) is then
        // the former (10,10), which is red, and (39,19) is the former (49,29), which is blue.
        assertEquals(40, saved.getWidth());
        assertEquals(20, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(0, 0));
        assertEquals(Color.BLUE, saved.getPixel(39, 19));
        // The editor must finish after saving.
        assertTrue(activity.isFinishing());
    }
}
