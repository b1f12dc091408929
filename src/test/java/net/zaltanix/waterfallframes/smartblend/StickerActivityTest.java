/*
 * Robolectric tests for the frame blending screen. Each activity scenario opens frame 0, writes a
 * solid PHOTO-coloured PNG into app storage and hands its path back as the gallery result, then
 * saves and reads back the newest JPEG. The check runs channel by channel and compares the pixel
 * at the photo's visible centre against a mix of photo and frame colours. The helpers depend on
 * call order: openFrameWithPickedPhoto sets the shared activity field that photoArea and save
 * read. The last two tests build a StickerView directly to check how a picture is fitted to a
 * square view and where recolouring puts a pasted photo.
 */
package net.zaltanix.waterfallframes.smartblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    /**
     * Colour written into the picked PNG; assertMix mixes it with FRAME channel by channel to
     * predict saved pixels.
     */
    private static final int PHOTO = 0xFFE53935;
    private static final int FRAME = 0xFF1565C0; // waterfall0, frame 0

    /**
     * Assigned only by openFrameWithPickedPhoto, so photoArea and save need that helper called
     * first in each test.
     */
    private StickerActivity activity;

    /** Frame 0 opened from the frame pager, then one photo picked through the gallery. */
    private void openFrameWithPickedPhoto() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class)
                .putExtra("frameindex", 0);
        // setup() drives the activity through create, start and resume, so its buttons exist
        // before they are clicked.
        activity = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
        File photo = new File(activity.getFilesDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the decoded photo keeps PHOTO exactly; the quality argument has
            // no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.btnBlendAddPhoto).performClick();
        // The Add Photo click has to start GalleryActivity; the popped intent is reused so the
        // result is matched to it.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The picked file reaches the activity only as the "path" extra of an OK result.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("path", photo.getPath()));
    }

    /** The middle of the part of the photo that lies in the view. */
    private Point photoArea() {
        // The picked photo is the first image. Its bounds are clamped to the view because it can
        // spill past the edges: minX -20, maxX 180 in a 150-wide view gives left 0, right 150,
        // centre x 75.
        TextOverlayItem item = (TextOverlayItem) activity.stickerView.getImages().get(0);
        int left = (int) Math.max(item.getMinX(), 0);
        int right = (int) Math.min(item.getMaxX(), activity.stickerView.getWidth());
        int top = (int) Math.max(item.getMinY(), 0);
        int bottom = (int) Math.min(item.getMaxY(), activity.stickerView.getHeight());
        // At least 10 px of photo in each direction keeps the sampled centre inside the photo and
        // off its blended edge.
        assertTrue(right - left > 10 && bottom - top > 10);
        return new Point((left + right) / 2, (top + bottom) / 2);
    }

    /** Saves through the Save button and returns the JPEG written to the gallery folder. */
    private Bitmap save() throws Exception {
        // Cleared first so the loop below waits for this save's toast, not an earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.btnBlendSave).performClick();
        // Saving ends with a toast, so this polls up to 500 times at 20 ms (about 10 s), idling
        // the main looper each round so posted work runs.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Warerfall Blended saved successfully to Gallery.", ShadowToast.getTextOfLatestToast());
        File newest = null;
        // Both the DCIM/Camera and Pictures folders are searched; the .jpg with the greatest name
        // by string comparison is taken as the newest.
        for (String folder : new String[] {Environment.DIRECTORY_DCIM + "/Camera", Environment.DIRECTORY_PICTURES}) {
            File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().endsWith(".jpg") && (newest == null || files[i].getName().compareTo(newest.getName()) > 0)) {
                    newest = files[i];
                }
            }
        }
        Bitmap saved = BitmapFactory.decodeFile(newest.getPath());
        // Deleting the read file lets a second save in the same test find its own JPEG rather than
        // this one.
        newest.delete();
        return saved;
    }

    /**
     * For the red, green and blue shifts, expected = (photo·alpha + frame·(255−alpha))/255, within
     * 10 for JPEG loss. Red at alpha 60: (229·60 + 21·195)/255 = 17835/255 = 69; alpha 0 gives the
     * frame channel alone.
     */
    private static void assertMix(int alpha, int actual) {
        int[] shifts = {16, 8, 0};
        for (int shift : shifts) {
            int photo = (PHOTO >> shift) & 0xFF;
            int frame = (FRAME >> shift) & 0xFF;
            int expected = (photo * alpha + frame * (255 - alpha)) / 255;
            assertEquals("channel " + shift + " of " + Integer.toHexString(actual), expected, (actual >> shift) & 0xFF, 10);
        }
    }

    @Test
    public void aFramePlusOnePickedPhotoSavesAJpegMixingPhotoAndFrameInThePhotosArea() throws Exception {
        openFrameWithPickedPhoto();
        Point p = photoArea();
        int strength = ((SeekBar) activity.findViewById(R.id.seekBarBlend)).getProgress();

        Bitmap saved = save();

        // A strength strictly between 0 and 255 makes the mix differ from both pure colours, so
        // the photo-area check means something.
        assertTrue(strength > 0 && strength < 255);
        assertMix(strength, saved.getPixel(p.x, p.y));
        // Pixel (1,1) is expected outside the photo, so it must be pure frame colour.
        assertMix(0, saved.getPixel(1, 1));
    }

    @Test
    public void movingTheSeekBarChangesTheMixInTheSavedPicture() throws Exception {
        openFrameWithPickedPhoto();
        Point p = photoArea();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBarBlend);

        // Each save uses the progress set just before it, so 60 and 230 must produce two different
        // mixes at the same point.
        seekBar.setProgress(60);
        assertMix(60, save().getPixel(p.x, p.y));
        seekBar.setProgress(230);
        assertMix(230, save().getPixel(p.x, p.y));
    }

    @Test
    public void deletingTheOnlyPhotoThroughTheDialogLeavesTheFrameAlone() throws Exception {
        openFrameWithPickedPhoto();
        Point p = photoArea();

        // A down and an up at the same point 50 ms apart form a tap on the photo, which must open
        // the dialog checked below.
        long now = SystemClock.uptimeMillis();
        activity.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        activity.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnBlendDelete).performClick();

        assertFalse(dialog.isShowing());
        // Delete has to both dismiss the dialog and remove the only sticker, leaving pure frame at
        // the photo's old centre.
        assertFalse(activity.stickerView.hasStickers());
        assertMix(0, save().getPixel(p.x, p.y));
    }

    @Test
    public void aTallPictureAfterAWideOneFillsTheViewFromItsLeftEdge() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        view.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.getTextureBitmap();
        // A 200x100 picture in a 100x100 view is scaled to height 100, keeping width 200, and
        // centred: left (100−200)/2 = −50.
        assertEquals(new Rect(-50, 0, 150, 100), view.imageBounds);

        view.setBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        view.getTextureBitmap();
        // The tall 100x200 picture must get fresh bounds rather than keep the wide one's offset:
        // top (100−200)/2 = −50.
        assertEquals(new Rect(0, -50, 100, 150), view.imageBounds);
    }

    @Test
    public void recolouringPlacesThePictureBeforeAPastedPhoto() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        PhotoSprite sprite = new PhotoSprite(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), view.getResources());
        view.addSticker(sprite);
        view.addSticker(new TextOverlayItem(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), view.getResources()));

        // The offsets {10, 20} become the sprite's top-left, so its centre is 10 + 200/2 = 110 and
        // 20 + 100/2 = 70. The TextOverlayItem added after it does not take this placement.
        view.applyColorsToImage(view.getContext(), false, new int[] {10, 20});

        assertEquals(110, sprite.getCenterX(), 0.01);
        assertEquals(70, sprite.getCenterY(), 0.01);
    }
}
