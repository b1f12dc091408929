/*
 * Robolectric tests for the cover editor. Each test builds a fresh FacebookCoverActivity with
 * AsyncTask work held on a paused executor. Tools are reached through the tool bar, and pickers
 * are answered with faked results. The tests then check the items on coverView, the saved 851x315
 * JPEG, the texture picker, the photo limit, delete by tap, back handling and the save folder.
 * Splitting idle from background.runAll shows that picked items reach the cover only when
 * main-thread work is run.
 */
package net.zaltanix.waterfallframes.fbcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.designerframe.DesignerFrameTest;
import net.zaltanix.waterfallframes.multiImagePicker.MultiSelection_GalleryActivity;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.stickers.StickerConfig;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

// A wide screen, so that every photo the cover places at random lands on the cover.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h400dp")
public class FacebookCoverTest {
    /**
     * RED is the picked photo colour. WATERFALL0 and WATERFALL1 are the colours the test expects
     * the cover background to take from textures 0 and 1.
     */
    private static final int RED = 0xFFDC1E1E;
    private static final int WATERFALL0 = 0xFF1565C0, WATERFALL1 = 0xFF00897B;

    private final PausedExecutorService background = new PausedExecutorService();
    private FacebookCoverActivity cover;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // A new cover per test, so items added in one test never reach another; idling lets its
        // layout settle.
        cover = Robolectric.buildActivity(FacebookCoverActivity.class).setup().get();
        idle();
    }

    @Test
    public void pickedPhotoIsSavedOverTheTextureAsACover() throws Exception {
        pickPhotos(photo("red", RED));
        assertEquals(1, overlayCount());

        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        tool(R.id.imageViewSave);
        runTasks();

        // The cover is expected to save as waterfalls*.jpg in DCIM/Camera at 851x315. More than
        // half the pixels must be texture 0, which is over 268065 / 2 = 134032, and more than 500
        // must be the red photo.
        assertEquals("Waterfalls Frame saved successfully to Gallery.", ShadowToast.getTextOfLatestToast());
        File[] saved = camera.listFiles((dir, name) -> name.startsWith("waterfalls") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(851, picture.getWidth());
        assertEquals(315, picture.getHeight());
        assertTrue(count(picture, RED) > 500);
        assertTrue(count(picture, WATERFALL0) > 851 * 315 / 2);
    }

    @Test
    public void textureChosenInThePickerBecomesTheBackground() {
        tool(R.id.imageViewTexture);
        ShadowActivity.IntentForResult request = shadowOf(cover).getNextStartedActivityForResult();
        // The texture tool is expected to use request code 200.
        assertEquals(200, request.requestCode);

        // The picker is built from the request's own intent, so it receives whatever extras the
        // cover sent.
        FrameSelectionScreen_Fb picker = Robolectric.buildActivity(FrameSelectionScreen_Fb.class, request.intent).setup().get();
        idle();
        picker.viewPager.setCurrentItem(1, false);
        idle();
        touch(picker, MotionEvent.ACTION_DOWN);
        touch(picker, MotionEvent.ACTION_UP);
        assertTrue(picker.isFinishing());
        // The picker's own result is handed back to the cover, just as the system would deliver
        // it.
        shadowOf(cover).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        Bitmap screen = Bitmap.createBitmap(cover.coverView.getWidth(), cover.coverView.getHeight(), Bitmap.Config.ARGB_8888);
        cover.coverView.draw(new Canvas(screen));
        // An exact match at (5, 5) is required, not a near one, because the texture is drawn
        // unscaled into the view at that corner.
        assertEquals(WATERFALL1, screen.getPixel(5, 5));
    }

    @Test
    public void pickedPhotosAndStickersReachTheCoverOnlyOnTheMainThread() throws Exception {
        tool(R.id.imageViewOpenImage);
        ShadowActivity.IntentForResult request = shadowOf(cover).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("red", RED));
        shadowOf(cover).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("arrayImage", picked));
        idle();
        // Running only the background part must not change the cover; the photo appears after the
        // next idle, so the list is only changed on the main thread.
        background.runAll();
        assertEquals(0, cover.coverView.getImages().size());
        idle();
        assertEquals(1, overlayCount());

        tool(R.id.imageViewSticker);
        request = shadowOf(cover).getNextStartedActivityForResult();
        ArrayList<String> stickers = new ArrayList<>();
        stickers.add("file://" + photo("sticker", RED));
        shadowOf(cover).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", stickers));
        idle();
        background.runAll();
        assertEquals(1, cover.coverView.getImages().size());
        idle();
        // Index 1 is the sticker, added after the one photo at index 0.
        assertTrue(cover.coverView.getImages().get(1) instanceof PhotoSprite);
    }

    @Test
    public void stickerPlacementPassesOverPhotosAndTexts() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        TextItem first = new TextItem("a", null, 30, Color.WHITE, "#FFFFFFFF", cover.getResources(), cover);
        TextItem selected = new TextItem("b", null, 30, Color.WHITE, "#FFFFFFFF", cover.getResources(), cover);
        selected.setSelected(true);
        cover.coverView.addItem(new TextOverlayItem(bitmap, cover.getResources()));
        cover.coverView.addItem(new PhotoSprite(bitmap, cover.getResources()));
        cover.coverView.addItem(first);
        cover.coverView.addItem(selected);

        // With a photo item, a sprite and two texts (one selected) already present, placement is
        // expected to leave the item count at four.
        cover.coverView.placeSticker(cover, false, new int[] {0, 0});

        assertEquals(4, cover.coverView.getImages().size());
    }

    @Test
    public void texturePickerComesBackToItsPageAfterAPause() {
        ActivityController<FrameSelectionScreen_Fb> controller = Robolectric.buildActivity(FrameSelectionScreen_Fb.class).setup();
        idle();
        controller.get().viewPager.setCurrentItem(2, false);
        idle();

        // A pause and resume must not reset the pager to its first page.
        controller.pause().resume();
        idle();

        assertEquals(2, controller.get().viewPager.getCurrentItem());
    }

    @Test
    public void photoToolShowsTheLimitOnceFifteenPhotosAreOnTheCover() throws Exception {
        String[] ten = new String[10];
        for (int i = 0; i < ten.length; i++) {
            ten[i] = photo("p" + i, RED);
        }
        // Ten picks, then five paths again; repeats still count, giving 15 items.
        pickPhotos(ten);
        pickPhotos(ten[0], ten[1], ten[2], ten[3], ten[4]);
        assertEquals(15, overlayCount());

        tool(R.id.imageViewOpenImage);

        // At 15 items the photo tool is expected to start no picker and show the limit message
        // instead.
        assertNull(shadowOf(cover).getNextStartedActivityForResult());
        assertEquals(cover.getString(R.string.msg_onClick_add_photo_onFreeForm_img_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnAPhotoOffersToDeleteIt() throws Exception {
        pickPhotos(photo("red", RED));
        TextOverlayItem item = (TextOverlayItem) cover.coverView.getImages().get(0);

        // A tap at the item's centre is expected to open a dialog whose yes button removes the
        // item and closes the dialog.
        tap(cover.coverView, item.getCenterX(), item.getCenterY());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonDialogYes).performClick();

        assertEquals(0, overlayCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backHidesTheToolBarFirstThenClearsTheCutFolderAndCloses() throws Exception {
        File cut = new File(StickerConfig.CUT_DIR);
        cut.mkdirs();
        new File(cut, "cut.png").createNewFile();
        // Opens the tool bar so the first back press has something to close.
        cover.findViewById(R.id.imageViewShowToolSDialog).performClick();

        cover.onBackPressed();
        assertFalse(cover.isFinishing());
        assertTrue(cut.exists());

        cover.onBackPressed();
        assertTrue(cover.isFinishing());
        assertFalse(cut.exists());
    }

    @Test
    public void withoutACameraFolderTheFullestOtherDcimFolderIsUsed() throws Exception {
        // Shots holds one file and Facebook three, yet Shots is the folder expected.
        File shots = DesignerFrameTest.dcimFolder("Shots", 1);
        DesignerFrameTest.dcimFolder("Facebook", 3);

        assertEquals(shots, cover.getSaveDirectory());
    }

    private void pickPhotos(String... paths) {
        tool(R.id.imageViewOpenImage);
        ShadowActivity.IntentForResult request = shadowOf(cover).getNextStartedActivityForResult();
        // The photo tool must launch the multi-select gallery; the answer carries the paths under
        // arrayImage.
        assertEquals(MultiSelection_GalleryActivity.class.getName(), request.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        for (String path : paths) {
            picked.add(path);
        }
        shadowOf(cover).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("arrayImage", picked));
        // Decoding runs in the background and placement on the main thread, so both must be
        // released before counting.
        runTasks();
    }

    /** Opens the tool bar and presses one of its tools. */
    private void tool(int id) {
        // Each tool sits in the tool bar, which has to be opened before the tool's click.
        cover.findViewById(R.id.imageViewShowToolSDialog).performClick();
        cover.findViewById(id).performClick();
        idle();
    }

    /**
     * Counts only TextOverlayItem entries, which picked photos become here, so stickers and texts
     * are left out.
     */
    private int overlayCount() {
        int n = 0;
        for (Object item : cover.coverView.getImages()) {
            if (item instanceof TextOverlayItem) {
                n++;
            }
        }
        return n;
    }

    private void runTasks() {
        idle();
        background.runAll();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Touches the pager at (50, 50), which lies on its current page.
     */
    private static void touch(FrameSelectionScreen_Fb picker, int action) {
        touch(picker.viewPager, action, 50, 50);
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Writes a 100x100 PNG named after name in the cache folder, so different names give separate
     * files.
     */
    private static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Counts pixels within 29 of the colour on each channel, with alpha ignored, to allow for JPEG
     * drift in the saved cover.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) < 30 && Math.abs(Color.green(c) - Color.green(color)) < 30
                        && Math.abs(Color.blue(c) - Color.blue(color)) < 30) {
                    n++;
                }
            }
        }
        return n;
    }
}
