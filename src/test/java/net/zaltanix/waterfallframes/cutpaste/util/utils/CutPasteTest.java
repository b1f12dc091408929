/*
 * Exercises the cut and paste flows end to end. Picking a photo from the hub opens the lasso cut
 * screen, and a closed loop drawn over the photo writes a PNG with transparent edges into the cut
 * folder. Pasting a cut or text onto a frame and saving writes a framed picture. Each test starts
 * with an empty cut folder and synchronous AsyncTasks, so file counts and toasts can be checked
 * right after a click. Touch points are given as fractions of the photo's rectangle in the view,
 * so they land on the same part of the photo whatever size the view is.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import net.zaltanix.waterfallframes.FrameSelectionScreen;
import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.cutpastenew.CutActivity;
import net.zaltanix.waterfallframes.text.TextArtActivity_New;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CutPasteTest {
    /**
     * Solid fill of the test photo; a cut pixel inside the loop must equal it exactly.
     */
    private static final int PHOTO = 0xFFFF9800;
    private final File cutDir = new File(CutPasteConstants.cutDirectory);

    @Before
    public void emptyCutFolder() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        cutDir.mkdirs();
        for (File f : cutDir.listFiles()) {
            f.delete();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an orange photo on the hub's Cut and returns the cut screen it opens. */
    private static StickerActivity openCutScreen() throws Exception {
        // A 200x300 photo in one solid colour; the lasso tests derive the expected cut size from
        // these dimensions.
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        Bitmap b = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CutPasteFrames hub = Robolectric.buildActivity(CutPasteFrames.class).setup().get();
        hub.onCut(null);
        Intent pick = shadowOf(hub).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult feeds the hub the picker's answer, with the photo's path in the "path"
        // extra. The hub must then start CutActivity.
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        Intent cut = shadowOf(hub).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        // The result is held as a StickerActivity, so CutActivity is a subclass of it, and the
        // tests reach drawingView through it.
        StickerActivity activity = Robolectric.buildActivity(CutActivity.class, cut).setup().get();
        idle();
        return activity;
    }

    /** Draws a closed loop through the given points, as fractions of the photo's place in the view. */
    private static void lasso(CutPasteView view, float[][] points) {
        Rect r = view.getImageRect();
        for (int i = 0; i < points.length; i++) {
            // The first point is a press, the last a release and every other point a move, so a
            // loop needs at least two points to get both a press and a release.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each fraction maps into view coordinates. For example, 0.5 of a rect 400 wide
            // starting at left 40 gives x = 240.
            MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    r.left + points[i][0] * r.width(), r.top + points[i][1] * r.height(), 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling runs the work posted on release, so the result dialog or the toast exists when
        // lasso returns.
        idle();
    }

    @Test
    public void lassoRoundTheMiddleWritesAPngOpaqueInsideAndTransparentOutside() throws Exception {
        StickerActivity activity = openCutScreen();
        // The diamond's corners sit at fractions 0.25 and 0.75 each way, so it spans half the
        // photo in each direction: 100 by 150 pixels. The last point, at 0.26, ends just beside
        // the first to close the loop.
        lasso(activity.drawingView, new float[][]{{0.5f, 0.25f}, {0.75f, 0.5f}, {0.5f, 0.75f}, {0.25f, 0.5f}, {0.5f, 0.26f}});
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        result.findViewById(R.id.imageViewCutDone).performClick();
        idle();

        File[] cuts = cutDir.listFiles();
        assertEquals(1, cuts.length);
        Bitmap cut = BitmapFactory.decodeFile(cuts[0].getPath());
        // The slack of 2 and 3 pixels covers rounding when the loop is mapped back from view
        // pixels to photo pixels.
        assertEquals(100, cut.getWidth(), 2);
        assertEquals(150, cut.getHeight(), 3);
        assertEquals(PHOTO, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        // The bounding box's corners lie outside the diamond, so they must be fully transparent;
        // testing 3 or 4 pixels in keeps clear of the very edge.
        assertEquals(0, Color.alpha(cut.getPixel(3, 3)));
        assertEquals(0, Color.alpha(cut.getPixel(cut.getWidth() - 4, cut.getHeight() - 4)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tinyLassoWritesNothingAndSaysSo() throws Exception {
        StickerActivity activity = openCutScreen();
        Rect r = activity.drawingView.getImageRect();
        // d is 4 view pixels expressed as a fraction of the rect width, so the loop encloses about
        // a 4x4 pixel square, which must be rejected.
        float d = 4f / r.width();
        lasso(activity.drawingView, new float[][]{{0.5f, 0.5f}, {0.5f + d, 0.5f}, {0.5f + d, 0.5f + d}, {0.5f, 0.5f}});
        assertEquals(activity.getString(R.string.msg_select_some_Area), ShadowToast.getTextOfLatestToast());
        assertEquals(0, cutDir.listFiles().length);
    }

    @Test
    @Config(qualifiers = "land")
    public void loopOutsideThePhotoIsRefusedAndTheNextLoopCuts() throws Exception {
        StickerActivity activity = openCutScreen();
        lasso(activity.drawingView, new float[][]{{-0.5f, 0.3f}, {-0.1f, 0.3f}, {-0.1f, 0.6f}, {-0.5f, 0.6f}, {-0.5f, 0.31f}});
        // That loop must be refused with a toast and no dialog. The screen must still accept the
        // second loop, drawn inside the photo, and show the result dialog.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Too small area to Cut"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        lasso(activity.drawingView, new float[][]{{0.3f, 0.3f}, {0.7f, 0.3f}, {0.7f, 0.7f}, {0.3f, 0.7f}, {0.3f, 0.31f}});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pasteWithNoCutsOpensStart() {
        CutPasteFrames hub = Robolectric.buildActivity(CutPasteFrames.class).setup().get();
        // With the cut folder empty, paste starts Start with isPaste set to true instead of
        // opening the frame list.
        hub.onPaste(null);
        Intent start = shadowOf(hub).getNextStartedActivity();
        assertEquals(Start.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("isPaste", false));
    }

    @Test
    public void aCutFolderThatCannotBeListedCountsAsNoCuts() throws Exception {
        // A plain file where the cut folder should be: it exists, but lists nothing.
        cutDir.delete();
        try {
            // createNewFile succeeds because the directory, emptied in the setup step, was just
            // deleted. File.listFiles on a plain file returns null, and the hub and paste screen
            // must treat that as no cuts.
            assertTrue(cutDir.createNewFile());
            CutPasteFrames hub = Robolectric.buildActivity(CutPasteFrames.class).setup().get();
            hub.onPaste(null);
            Intent start = shadowOf(hub).getNextStartedActivity();
            assertEquals(Start.class.getName(), start.getComponent().getClassName());
            // Advanced also falls back when there are no cuts, starting a screen with isTrim set
            // to true.
            hub.onAdvanced(null);
            assertTrue(shadowOf(hub).getNextStartedActivity().getBooleanExtra("isTrim", false));
            // Start, handed the paste intent with no cuts available, must stay open rather than
            // finish.
            assertFalse(Robolectric.buildActivity(Start.class, start).setup().get().isFinishing());

            Intent paste = new Intent(Intent.ACTION_MAIN).putExtra("paste_photo", true).putExtra("frameindex", 0);
            StickerActivity activity = Robolectric.buildActivity(StickerActivity.class, paste).setup().get();
            idle();
            // The sticker strip stays empty rather than failing on the unlistable folder.
            assertEquals(0, ((LinearLayout) activity.findViewById(R.id.stickerList)).getChildCount());
        } finally {
            // Restores the folder as a directory so the next test's setup can list and empty it.
            cutDir.delete();
            cutDir.mkdirs();
        }
    }

    @Test
    public void pastingACutOnAFrameAndSavingGivesAPictureWithTheCutOverTheFrame() throws Exception {
        // A 120x120 solid red cut is the only file in the folder, so the paste screen's sticker
        // strip must hold exactly one child.
        Bitmap cut = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(cutDir, "1.png"))) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CutPasteFrames hub = Robolectric.buildActivity(CutPasteFrames.class).setup().get();
        hub.onPaste(null);
        Intent frames = shadowOf(hub).getNextStartedActivity();
        assertEquals(FrameSelectionScreen.class.getName(), frames.getComponent().getClassName());
        // With a cut present, paste goes to FrameSelectionScreen with paste_photo set. The test
        // then starts StickerActivity itself with frameindex 0 rather than driving the frame list.
        assertTrue(frames.getBooleanExtra("paste_photo", false));

        Intent paste = new Intent(hub, StickerActivity.class).putExtra("paste_photo", true).putExtra("frameindex", 0);
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class, paste).setup().get();
        idle();
        LinearLayout cuts = (LinearLayout) activity.findViewById(R.id.stickerList);
        assertEquals(1, cuts.getChildCount());
        // Clicking the thumbnail places the cut on the frame; saving then writes the picture to
        // the output folder and shows the toast.
        cuts.getChildAt(0).performClick();
        activity.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("Warerfalls Frame saved successfully to Gallery.", ShadowToast.getTextOfLatestToast());

        File[] saved = new File(Environment.getExternalStorageDirectory(), "photostudio/PhotoCutPaste/Output").listFiles();
        assertNotNull(saved);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), R.drawable.waterfall0);
        // The saved picture must keep the frame's width-to-height ratio within 0.02. Its centre
        // must be the red cut and the pixel at 10,10 the frame's colour, with both colours
        // compared loosely through assertClose.
        assertEquals(frame.getWidth() / (float) frame.getHeight(), picture.getWidth() / (float) picture.getHeight(), 0.02f);
        assertClose(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertClose(0xFF1565C0, picture.getPixel(10, 10));
    }

    @Test
    public void textFromTheTextEditorIsPastedOnThePhoto() throws Exception {
        File text = new File(Environment.getExternalStorageDirectory(), "text.png");
        Bitmap art = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(text)) {
            art.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent paste = new Intent(Intent.ACTION_MAIN).putExtra("paste_photo", true).putExtra("frameindex", 0);
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class, paste).setup().get();
        idle();
        // One tap, down then up, opens the editor once.
        activity.findViewById(R.id.btnText).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.findViewById(R.id.btnText).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextArtActivity_New.class.getName(), editor.getComponent().getClassName());
        // A second poll must return null, so the single tap started the editor once, not twice.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The editor's answer carries the PNG path in textimgurl. The 80x40 green image must then
        // appear at the centre of the texture bitmap, with the frame colour still at the corner.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("textimgurl", text.getPath()));
        Bitmap picture = activity.drawingView.getTextureBitmap();
        assertClose(Color.GREEN, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertClose(0xFF1565C0, picture.getPixel(10, 10));
    }

    /**
     * Compares the red, green and blue channels within 11 either way and ignores alpha, since
     * scaling and compression shift colours slightly. For example, an expected red of 255 passes
     * with 244 but fails with 243.
     */
    private static void assertClose(int expected, int actual) {
        String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) < 12);
        assertTrue(msg, Math.abs(Color.green(expected) - Color.green(actual)) < 12);
        assertTrue(msg, Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
