/*
 * The test opens the editor on a frame index and waits for the collage view's cropRect, then adds
 * a red photo through a faked gallery result. It then saves, changes shape or background, or
 * deletes the photo, and checks pixels of the rendered view or the saved JPEG against the frame
 * colour and the photo colour. Frame 0 shows blue and frame 2 purple, so a probe pixel tells which
 * background is drawn. Saves land in getCameraDirectory(), and the success toast is the signal
 * that a save has finished.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The shape collage editor: a photo clipped into the shape, shape change, save, new background. */
@RunWith(RobolectricTestRunner.class)
public class ShapeCollageActivityTest {

    private static final int BLUE = 0xFF1565C0; // waterfall0, frame 0
    private static final int PURPLE = 0xFF6A1B9A; // waterfall2, frame 2
    private static final int RED = 0xFFE53935; // the picked photo

    /**
     * Polls the condition, idling the main looper and sleeping 10 ms between checks, and fails
     * with "timed out" after 10 s; it returns without idling if the condition already holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8, 16) and allows a difference of up to 11
     * each; alpha at shift 24 is skipped. For example, a red byte of 220 passes against RED's 0xE5
     * (229), since 9 < 12.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            int e = (expected >> shift) & 0xFF, a = (actual >> shift) & 0xFF;
            assertTrue(String.format("expected %08X got %08X", expected, actual), Math.abs(e - a) < 12);
        }
    }

    /**
     * Draws the view into a new bitmap of its own size; the view must already be laid out, since a
     * zero width or height makes createBitmap throw.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sends a single-pointer event straight to the given view, not through the window, and
     * recycles it afterwards.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the middle of a view through the activity's window, as a finger would. */
    private static void tap(Activity activity, View view) {
        // The view's window position plus half its size gives its centre in window coordinates,
        // which the decor view routes down to whatever child lies there.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, x, y);
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP, x, y);
        // Runs click handlers posted by the UP event before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor on a frame and waits until the shape outline and its add-photo button are in. */
    private static ShapeCollageActivity openEditor(int frameIndex) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShapeCollageActivity.class);
        // Index 0 is the blue frame that the pixel checks expect.
        intent.putExtra("frameindex", frameIndex);
        final ShapeCollageActivity activity =
                Robolectric.buildActivity(ShapeCollageActivity.class, intent).setup().get();
        // cropRect is filled once the shape outline is ready, and may be set after setup returns.
        waitFor(() -> activity.collageView.cropRect != null);
        return activity;
    }

    /** Taps the add-photo button in the shape and answers the gallery with a red photo. */
    private static void addPhoto(final ShapeCollageActivity activity) throws Exception {
        ShapeCollageView view = activity.collageView;
        render(view); // the first draw puts the add-photo button into the shape
        // A DOWN alone on the centre hits the add-photo button and starts the gallery; no UP is
        // needed.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());

        // A 300x300 red PNG in the files directory, returned under "path" as the gallery would
        // return it.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        File file = new File(activity.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers the result to the activity's onActivityResult, which loads the file into the
        // shape.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("path", file.getAbsolutePath()));
    }

    @Test
    public void photoAddedIntoTheCircleIsSavedAsJpegWithTheBackgroundOutsideTheCircle() throws Exception {
        final ShapeCollageActivity activity = openEditor(0);
        addPhoto(activity);
        // side is the collage square, the smaller of the view's two sides.
        int side = Math.min(activity.collageView.getWidth(), activity.collageView.getHeight());

        // Captured before saving so the listing below looks in the same place.
        final File folder = activity.getCameraDirectory();
        activity.findViewById(R.id.imgViewSave).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Waterfalls Frame saved successfully to Gallery.", ShadowToast.getTextOfLatestToast());

        // Exactly one file named waterfalls*.jpg must appear.
        File[] saved = folder.listFiles((dir, name) -> name.startsWith("waterfalls") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        // inJustDecodeBounds reads only the header, which is enough to get the MIME type.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The collage is the view's centred square; the circle is inscribed in it.
        assertEquals(side, jpeg.getWidth(), 2);
        int w = jpeg.getWidth(), h = jpeg.getHeight();
        // The centre, the top middle at 10% and the right middle at 90% all lie inside the
        // inscribed circle: the top middle is 0.4 side from the centre against a radius of 0.5.
        assertColor(RED, jpeg.getPixel(w / 2, h / 2));
        assertColor(RED, jpeg.getPixel(w / 2, h / 10));
        assertColor(RED, jpeg.getPixel(w * 9 / 10, h / 2));
        // The corners at 10% and 90% are about 0.57 side from the centre, beyond the radius, so
        // the frame shows there.
        assertColor(BLUE, jpeg.getPixel(w / 10, h / 10));
        assertColor(BLUE, jpeg.getPixel(w * 9 / 10, h * 9 / 10));
    }

    @Test
    public void choosingAnotherShapeMovesThePhotosClip() throws Exception {
        final ShapeCollageActivity activity = openEditor(0);
        addPhoto(activity);
        ShapeCollageView view = activity.collageView;
        int side = Math.min(view.getWidth(), view.getHeight());
        // 12% in from the square's corner: outside the circle, inside the square shape (8%).
        int x = (view.getWidth() - side) / 2 + side * 12 / 100;
        int y = (view.getHeight() - side) / 2 + side * 12 / 100;
        // Before the change, this point is outside the circle and shows the frame. With side 480
        // in a 480-wide view, x = 0 + 57 = 57, which is 0.38*sqrt(2) ≈ 0.54 side from the centre.
        assertColor(BLUE, render(view).getPixel(x, y));
        assertColor(RED, render(view).getPixel(view.getWidth() / 2, view.getHeight() / 2));

        activity.findViewById(R.id.imgViewChangeShapes).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_shapes_type).getVisibility());
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.ll_container_free_grid_style);
        // The strip offers 18 shapes; child 3 is the square.
        assertEquals(18, strip.getChildCount());
        strip.getChildAt(3).performClick(); // shape_square
        // The shape change may apply asynchronously, so the test waits until the probe pixel stops
        // being the frame colour.
        waitFor(() -> render(activity.collageView).getPixel(x, y) != BLUE);

        Bitmap after = render(view);
        assertColor(RED, after.getPixel(x, y));
        assertColor(RED, after.getPixel(view.getWidth() / 2, view.getHeight() / 2));
        // Outside the square shape the background shows.
        int edge = (view.getWidth() - side) / 2 + side * 3 / 100;
        // 3% in from the square's edge is outside the square shape, which starts at 8%.
        assertColor(BLUE, after.getPixel(edge, view.getHeight() / 2));
    }

    @Test
    public void aTextItemIsDrawnAndAPhotoItemOnlyOnce() throws Exception {
        ShapeCollageActivity activity = openEditor(0);
        ShapeCollageView view = activity.collageView;
        // A text item and a photo sprite are each added and followed by an effect call; the draw
        // below must paint each of them once.
        view.addItem(new TextItem("Falls", null, 40, Color.WHITE, "text", activity.getResources(), activity));
        view.applyEffect(activity, new RectF(150, 150, 250, 200), null);
        Bitmap sticker = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        view.addItem(new PhotoSprite(sticker, activity.getResources()));
        view.applyColorEffect(activity, true, new int[] {100, 100});

        // One-element arrays so the anonymous Canvas can increment the counts.
        int[] texts = {0}, photos = {0};
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.equals("Falls")) texts[0]++;
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                if (bitmap == sticker) photos[0]++;
                super.drawBitmap(bitmap, src, dst, paint);
            }
        });
        assertEquals(1, texts[0]);
        assertEquals(1, photos[0]);
    }

    @Test
    public void changeBackgroundReturnsTheChosenFrameIndexAndTheEditorShowsIt() throws Exception {
        ShapeCollageActivity editor = openEditor(0);
        View view = editor.collageView;
        // Horizontal centre, 5 px below the top of the centred square; with no photo added, the
        // frame shows there.
        int probeX = view.getWidth() / 2, probeY = (view.getHeight() - Math.min(view.getWidth(), view.getHeight())) / 2 + 5;
        assertColor(BLUE, render(view).getPixel(probeX, probeY));

        editor.findViewById(R.id.imgViewChangeBackground).performClick();
        // Started for a result, so the picker's answer can be fed back through receiveResult
        // below.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).getNextStartedActivity(); // the same start, from the list of all starts
        assertEquals(FrameSelectionForShapeCollageScreen.class.getName(), pick.getComponent().getClassName());

        // The picker is built from the very intent the editor started, including its extras.
        FrameSelectionForShapeCollageScreen picker =
                Robolectric.buildActivity(FrameSelectionForShapeCollageScreen.class, pick).setup().get();
        ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
        // Jumps to page 2 without smooth scrolling and idles so the page is in place before the
        // tap.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        touch(pager, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pager, MotionEvent.ACTION_UP, 50, 50);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertNotNull(result);
        assertEquals(2, result.getIntExtra("frameindex", -1));
        // The picker only returns a result and starts nothing else.
        assertEquals(null, shadowOf(picker).getNextStartedActivity());

        // Handing the result to the editor switches the background to frame 2, so the probe turns
        // purple.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertColor(PURPLE, render(view).getPixel(probeX, probeY));
    }

    @Test
    public void tappingThePhotoAsksToDeleteItAndYesBringsBackTheAddPhotoButton() throws Exception {
        ShapeCollageActivity activity = openEditor(0);
        addPhoto(activity);
        ShapeCollageView view = activity.collageView;
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        assertColor(RED, render(view).getPixel((int) cx, (int) cy));

        // A DOWN then UP on the photo opens the delete confirmation dialog.
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_UP, cx, cy);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.buttonDialogYes).performClick();

        assertFalse(dialog.isShowing());
        // After Yes, no ShapeItem is left among the view's images.
        for (Object item : view.getImages())
            assertFalse(item instanceof ShapeItem);
        int centre = render(view).getPixel((int) cx, (int) cy);
        // The centre is no longer the photo colour; the red and green channels are compared.
        assertFalse(Math.abs(Color.red(centre) - Color.red(RED)) < 12 && Math.abs(Color.green(centre) - Color.green(RED)) < 12);
        // The add-photo button answers again.
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShapeStripAndItsDoneAnswerTaps() throws Exception {
        ShapeCollageActivity activity = openEditor(0);
        // Taps go through the window rather than performClick, so hit-testing and layout position
        // matter.
        tap(activity, activity.findViewById(R.id.imgViewChangeShapes));
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.ll_container_free_grid_style);
        tap(activity, strip.getChildAt(2)); // the star
        // gridStyle records the index of the tapped strip entry.
        assertEquals(2, activity.gridStyle);
        tap(activity, activity.findViewById(R.id.imageViewShapeDone));
        // Done brings the main bottom bar back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottombar_mainOption).getVisibility());
    }

    @Test
    public void aShapeChosenFromTheStripIsSavedOnThePhotosSquare() throws Exception {
        final ShapeCollageActivity activity = openEditor(0);
        addPhoto(activity);
        // Keeps the current first image to detect when the shape change replaces it.
        Object photo = activity.collageView.getImages().get(0);
        activity.findViewById(R.id.imgViewChangeShapes).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lays out the strip; the view grows into the main bar's place
        ((ViewGroup) activity.findViewById(R.id.ll_container_free_grid_style)).getChildAt(3).performClick();
        // Choosing the square replaces the first image with a new object; the wait holds until
        // that has happened.
        waitFor(() -> activity.collageView.getImages().get(0) != photo);
        activity.findViewById(R.id.imageViewShapeDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saved after Done, once the main bar is showing again.
        activity.findViewById(R.id.imgViewSave).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        File[] saved = activity.getCameraDirectory().listFiles((dir, name) -> name.endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        int w = jpeg.getWidth(), h = jpeg.getHeight();
        // The square shape lies 8% in from the photo's square, the saved picture.
        assertColor(RED, jpeg.getPixel(w / 2, h * 11 / 100));
        // 94% down is below the square shape, which ends at 92%, so the frame colour shows there.
        assertColor(BLUE, jpeg.getPixel(w / 2, h * 94 / 100));
    }
}
