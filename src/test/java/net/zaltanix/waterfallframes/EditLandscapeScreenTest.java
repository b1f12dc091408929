/*
 * Drives the landscape frame editor under Robolectric through its user paths: picking a photo for
 * a hole, choosing a hole shape, filling a two-slot collage, removing a placed photo, adding
 * stickers, receiving a photo list and saving with nothing placed. Each test opens frame index 0
 * through open(), then hands results back through the shadow activity as the gallery or sticker
 * screen would. The tasks field holds the editor's AsyncTask work in a queue, so each step that
 * starts background work is followed by tasks.settle() before its effects are checked. Saved
 * pictures are read back from the camera folder and judged by pixel colour.
 */
package net.zaltanix.waterfallframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.stickers.StickerCategoryActivity;
import net.zaltanix.waterfallframes.stubserver.HostServer;
import net.zaltanix.waterfallframes.textoverimageview.BitmapSticker;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h360dp-land")
public class EditLandscapeScreenTest {
    /**
     * Colour the tests expect frame 0 to show around its holes; each pixel check compares against
     * it with FrameEditorSupport.near, which lets each channel differ by up to 39.
     */
    private static final int FRAME0 = 0xFF1565C0;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Its constructor routes AsyncTask execution into its own list, so no editor work runs until
     * settle() or runBackgroundOnly() is called.
     */
    private final FrameEditorSupport tasks = new FrameEditorSupport();

    /**
     * Opens frame 0 as a collage or a single frame and settles, so the frame and its add-photo
     * buttons exist before a test touches them.
     */
    private EditLandscapeScreen open(boolean collage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditLandscapeScreen.class)
                .putExtra("frameindex", 0).putExtra("isCollage", collage);
        EditLandscapeScreen screen = Robolectric.buildActivity(EditLandscapeScreen.class, intent).setup().get();
        // setup() only runs the lifecycle; the frame's loading work stays queued until this call.
        tasks.settle();
        return screen;
    }

    /**
     * One photo round trip for a slot: tap its button, check that the gallery was requested and
     * told the screen is landscape, write a solid 200x200 PNG into the temporary folder and return
     * its path as the "path" extra.
     */
    private void pickPhoto(EditLandscapeScreen screen, int slot, int color) throws Exception {
        FrameEditorSupport.tapAddPhoto(screen.drawView, slot);
        // Each call takes the next request off the shadow's queue, so a second pick in the same
        // test sees its own picker.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertTrue(picker.intent.getBooleanExtra("isLandscape", false));
        String photo = FrameEditorSupport.writePhoto(folder.getRoot(), "photo" + slot + ".png", color);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo));
        // The result only queues the photo's loading; settling places it before the caller saves.
        tasks.settle();
    }

    @Test
    public void aPickedPhotoIsSavedBehindTheFramesHole() throws Exception {
        // Made before the screen opens, so onlySavedPicture can later demand exactly one saved
        // picture in it.
        File camera = FrameEditorSupport.cameraFolder();
        EditLandscapeScreen screen = open(false);

        pickPhoto(screen, 0, Color.GREEN);
        screen.findViewById(R.id.tv_save).performClick();
        tasks.settle();

        Bitmap saved = FrameEditorSupport.onlySavedPicture(camera);
        FrameEditorSupport.assertPhotoSeenThroughRoundHole(saved, Color.GREEN, FRAME0);
        assertEquals("Waterfalls Frame saved successfully to Gallery.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRectangleShapeCutsASquareHole() throws Exception {
        File camera = FrameEditorSupport.cameraFolder();
        EditLandscapeScreen screen = open(false);
        // Opens the shape panel; the test takes child 3 as the rectangle, whose hole must reach
        // its box's corners, unlike the round hole where the corners show the frame.
        screen.findViewById(R.id.txtView_shapeSelection).performClick();
        ViewGroup shapes = screen.findViewById(R.id.layoutShapeselection);
        assertEquals(View.VISIBLE, shapes.getVisibility());
        shapes.getChildAt(3).performClick();
        tasks.settle();

        pickPhoto(screen, 0, Color.GREEN);
        screen.findViewById(R.id.tv_save).performClick();
        tasks.settle();

        Bitmap saved = FrameEditorSupport.onlySavedPicture(camera);
        Rect hole = FrameEditorSupport.assertPhotoSeenThroughHole(saved, Color.GREEN, FRAME0);
        // assertPhotoSeenThroughHole leaves the corners unchecked; these two pixels just inside
        // opposite corners being the photo colour is what makes the hole square-cornered.
        assertTrue(FrameEditorSupport.near(saved.getPixel(hole.left + 2, hole.top + 2), Color.GREEN));
        assertTrue(FrameEditorSupport.near(saved.getPixel(hole.right - 2, hole.bottom - 2), Color.GREEN));
    }

    /**
     * Only this test runs on an 800x360dp xhdpi screen, so the frame is drawn at a scale of its
     * own.
     */
    @Test
    @Config(qualifiers = "w800dp-h360dp-land-xhdpi")
    public void aTwoSlotCollageOnADenseWideScreenSavesBothPhotosInHolesWhereItsSpotsLieOnTheFrame() throws Exception {
        File camera = FrameEditorSupport.cameraFolder();
        EditLandscapeScreen screen = open(true);
        // frameInfo is static on EditLandscapeScreen and reflects the screen just opened; collage
        // 0 must have two spots.
        assertEquals(2, EditLandscapeScreen.frameInfo.getSpots().size());

        pickPhoto(screen, 0, Color.GREEN);
        pickPhoto(screen, 1, Color.RED);
        screen.findViewById(R.id.tv_save).performClick();
        tasks.settle();

        Bitmap saved = FrameEditorSupport.onlySavedPicture(camera);
        // The box of the frame colour locates the drawn frame in the saved picture; cropping to it
        // lets hole centres be measured from the frame's own top-left.
        Rect drawn = FrameEditorSupport.patchOf(saved, FRAME0);
        Bitmap frame = Bitmap.createBitmap(saved, drawn.left, drawn.top, drawn.width() + 1, drawn.height() + 1);
        // Spots are given on an 800-wide frame; if the frame is drawn 1600 px wide, scale is 2 and
        // the green hole's centre must lie within 4 px of (1300, 260).
        float scale = drawn.width() / 800f; // collage 0: spots (650, 130) and (110, 260) on an 800x480 frame
        Rect green = FrameEditorSupport.assertPhotoSeenThroughRoundHole(frame, Color.GREEN, FRAME0);
        Rect red = FrameEditorSupport.assertPhotoSeenThroughRoundHole(frame, Color.RED, FRAME0);
        assertEquals(650 * scale, green.exactCenterX(), 4);
        assertEquals(130 * scale, green.exactCenterY(), 4);
        assertEquals(110 * scale, red.exactCenterX(), 4);
        assertEquals(260 * scale, red.exactCenterY(), 4);
    }

    @Test
    public void tappingAPlacedPhotoAndChoosingRemoveTakesItOutAndShowsItsAddPhotoButtonAgain() throws Exception {
        EditLandscapeScreen screen = open(false);
        pickPhoto(screen, 0, Color.GREEN);
        TextOverlayItem photo = (TextOverlayItem) screen.drawView.getImages().get(0);
        BitmapSticker button = (BitmapSticker) screen.drawView.overlays.get(0);
        // Picking a photo flips the slot's add-photo button; removing the photo must turn it back.
        assertTrue(button.flipped);

        // A down and an up 50 ms later at the photo's centre make one tap, which opens a dialog
        // whose item 0 is taken as the remove choice.
        long now = SystemClock.uptimeMillis();
        screen.drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, photo.getCenterX(), photo.getCenterY(), 0));
        screen.drawView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, photo.getCenterX(), photo.getCenterY(), 0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertTrue(screen.drawView.getImages().isEmpty());
        assertFalse(button.flipped);
    }

    @Test
    public void oneTapOnStickersOpensOneStickerScreenAndTheChosenStickersArePlacedAsTwoItems() throws Exception {
        // HostServer is started before the screen opens.
        HostServer.start();
        EditLandscapeScreen screen = open(false);
        FrameEditorSupport.tap(screen.findViewById(R.id.tv_addStickers));
        ShadowActivity.IntentForResult stickers = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(StickerCategoryActivity.class.getName(), stickers.intent.getComponent().getClassName());
        // Null means the queue is empty, so the single tap started the sticker screen once.
        assertNull("one tap, one sticker screen", shadowOf(screen).getNextStartedActivityForResult());

        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(
                "http://stickers.sticker-host.example/v1/stickers/hearts/1.png",
                "http://stickers.sticker-host.example/v1/stickers/hearts/3.png"));
        // The chosen urls come back under "StickerpathList"; after settling each becomes its own
        // PhotoSprite, in the given order.
        shadowOf(screen).receiveResult(stickers.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", chosen));
        tasks.settle();

        assertEquals(2, screen.drawView.getImages().size());
        assertTrue(screen.drawView.getImages().get(0) instanceof PhotoSprite);
        assertTrue(screen.drawView.getImages().get(1) instanceof PhotoSprite);
    }

    @Test
    public void aCancelledPhotoListChangesNothingAndAChosenOneIsPlacedOnTheUiThread() throws Exception {
        EditLandscapeScreen screen = open(false);
        // A cancelled result with null data must leave the view empty and not throw.
        screen.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertTrue(screen.drawView.getImages().isEmpty());

        ArrayList<String> list = new ArrayList<>(Arrays.asList(FrameEditorSupport.writePhoto(folder.getRoot(), "a.png", Color.GREEN),
                FrameEditorSupport.writePhoto(folder.getRoot(), "b.png", Color.RED)));
        screen.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("list", list));
        // Runs the decoding without idling the main looper; the view still being empty shows the
        // items are added by work posted to the UI thread, which settle() then delivers.
        tasks.runBackgroundOnly();
        assertTrue("the view is left to the UI thread", screen.drawView.getImages().isEmpty());
        tasks.settle();
        assertEquals(2, screen.drawView.getImages().size());
        // Receiving the list must not close the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void savingWithNoPhotoPlacedSavesNothingAndSaysSo() {
        File camera = FrameEditorSupport.cameraFolder();
        EditLandscapeScreen screen = open(false);

        // With no photo placed, save must write nothing into the camera folder and show
        // toast_msg_save_clicked instead.
        screen.findViewById(R.id.tv_save).performClick();
        tasks.settle();

        assertEquals(0, camera.list().length);
        assertEquals(screen.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
    }
}
