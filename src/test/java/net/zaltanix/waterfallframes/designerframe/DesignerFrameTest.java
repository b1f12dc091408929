/*
 * Robolectric tests for the designer frame feature, run on an 800x480 dp screen by default.
 * AsyncTask work is held on a paused executor, and runTasks releases it, so each test decides when
 * loading and saving happen. The tests tap templates to check which editor opens, feed a fake
 * picker result into a slot, and save. They then decode the saved JPEG and check it by colour
 * regions. They also check sticker drawing, content bounds after a base image change, saving with
 * no photo, and the choice of save folder. dcimFolder is public and static because
 * FacebookCoverTest reuses it.
 */
package net.zaltanix.waterfallframes.designerframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.textoverimageview.BitmapSticker;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class DesignerFrameTest {
    /**
     * Colours the tests search for in output: the frame around the opening, the picked photo, and
     * the scene beyond the frame.
     */
    private static final int FRAME = 0xFFFAF0C8, PHOTO = 0xFF00C800, SCENE = 0xFFEF6C00;

    // Background work of the tasks runs when the test says, after the screen is laid out.
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * DCIM/Camera, where saves are expected to land while it exists.
     */
    private File camera;

    @Before
    public void setUp() {
        // Must run before any activity starts an AsyncTask, or that task would use the real
        // executor and run outside the test's control.
        ShadowPausedAsyncTask.overrideExecutor(background);
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
    }

    @Test
    public void tapOnATemplateOpensTheEditorOfItsOrientation() {
        // Idling after setup lets the template pager lay out its pages before they are tapped.
        FrameSelectionForDesignerFrame screen = Robolectric.buildActivity(FrameSelectionForDesignerFrame.class).setup().get();
        idle();

        // Page 0 is expected to open the landscape editor with frameindex 0 and one photo; page 3
        // opens the portrait editor with frameindex 3.
        Intent first = tapTemplate(screen, 0);
        assertEquals(ActivityDesignerFrameLandscape.class.getName(), first.getComponent().getClassName());
        assertEquals(0, first.getIntExtra("frameindex", -1));
        assertEquals(1, first.getIntExtra("fnumberofPhotoSelection", -1));

        Intent fourth = tapTemplate(screen, 3);
        assertEquals(ActivityDesignerFramePortrait.class.getName(), fourth.getComponent().getClassName());
        assertEquals(3, fourth.getIntExtra("frameindex", -1));
    }

    @Test
    public void pickedPhotoIsSavedInsideTheFrameOpening() throws Exception {
        ActivityDesignerFrameLandscape editor = openLandscapeEditor();
        // The screen shows the empty slot; a tap on it opens the photo picker.
        editor.drawView.draw(new Canvas(Bitmap.createBitmap(editor.drawView.getWidth(), editor.drawView.getHeight(), Bitmap.Config.ARGB_8888)));
        BitmapSticker slot = (BitmapSticker) editor.drawView.slots.get(0);
        // A single ACTION_DOWN at the slot's centre is enough to start the picker for result.
        touch(editor.drawView, MotionEvent.ACTION_DOWN, slot.bounds.centerX(), slot.bounds.centerY());
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), picker.intent.getComponent().getClassName());

        // Fakes the picker returning the path of a 200x200 green PNG under the extra name "path".
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo(PHOTO)));
        // The photo is loaded by background work that has to be released before saving; the second
        // runTasks does the same for the save.
        runTasks();
        editor.findViewById(R.id.imgViewSave).performClick();
        runTasks();

        assertEquals("Frame saved successfully to Gallery.", ShadowToast.getTextOfLatestToast());
        // Exactly one Taj*.jpg is expected, so the save must write a single file.
        File[] saved = camera.listFiles((dir, name) -> name.startsWith("Taj") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // Finds the frame-coloured region. Its centre should be photo, 2 px inside its left edge
        // should still be frame, and 4 px outside should be scene. For a box spanning x 100 to
        // 300, that means pixels 200, 102 and 96 on the middle row.
        int[] box = boundsOf(picture, FRAME);
        int midY = (box[1] + box[3]) / 2;
        assertColor(PHOTO, picture.getPixel((box[0] + box[2]) / 2, midY));
        assertColor(FRAME, picture.getPixel(box[0] + 2, midY));
        assertColor(SCENE, picture.getPixel(box[0] - 4, midY));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onADenseScreenThePhotoIsSavedInTheSlotWhereItLiesAtMdpi() throws Exception {
        // Frame index 3 is a portrait template, opened on an xhdpi screen so the layout is in
        // dense pixels.
        Intent intent = new Intent().putExtra("frameindex", 3).putExtra("fnumberofPhotoSelection", 1);
        ActivityDesignerFramePortrait editor = Robolectric.buildActivity(ActivityDesignerFramePortrait.class, intent).setup().get();
        runTasks();
        editor.drawView.draw(new Canvas(Bitmap.createBitmap(editor.drawView.getWidth(), editor.drawView.getHeight(), Bitmap.Config.ARGB_8888)));
        BitmapSticker slot = (BitmapSticker) editor.drawView.slots.get(0);
        touch(editor.drawView, MotionEvent.ACTION_DOWN, slot.bounds.centerX(), slot.bounds.centerY());
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo(PHOTO)));
        runTasks();
        editor.findViewById(R.id.imgViewSave).performClick();
        runTasks();

        File[] saved = camera.listFiles((dir, name) -> name.startsWith("Taj") && name.endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // Positions are compared as fractions of the saved picture's size, with a tolerance of
        // 0.03, so the check does not depend on the output resolution. For example, 420 / 800 =
        // 0.525 and 1000 / 1280 = 0.78125.
        int[] box = boundsOf(picture, PHOTO);
        // Frame 4's slot, widened 40 px right and down by the editor, is centred at (420, 1000) of its 800x1280 picture.
        assertEquals(420 / 800f, (box[0] + box[2]) / 2f / picture.getWidth(), 0.03);
        assertEquals(1000 / 1280f, (box[1] + box[3]) / 2f / picture.getHeight(), 0.03);
    }

    @Test
    public void aStickerOnTheFrameIsDrawnAndANewBaseImageDropsTheOldSideOffsets() {
        ActivityDesignerFrameLandscape editor = openLandscapeEditor();
        Bitmap sticker = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(PHOTO);
        PhotoSprite sprite = new PhotoSprite(sticker, editor.getResources());
        // Places the 60x60 green sprite at (0, 0) before it is added to the view.
        sprite.initialize(editor.getResources(), new int[] {0, 0});
        editor.drawView.addElement(sprite);
        Bitmap screen = Bitmap.createBitmap(editor.drawView.getWidth(), editor.drawView.getHeight(), Bitmap.Config.ARGB_8888);
        editor.drawView.draw(new Canvas(screen));
        int[] box = boundsOf(screen, PHOTO);
        // More than 30 px of green in the drawn screen shows the sticker was painted, not just
        // listed.
        assertTrue(box[2] - box[0] > 30);

        // A 1000x100 image is far wider than the view, so its content is expected to start left of
        // the view. A following 100x1000 image must reset left, right and clipRect.left to 0
        // rather than keep the previous offsets.
        editor.drawView.setBaseBitmap(Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888));
        assertTrue(editor.drawView.contentBounds.left < 0);
        editor.drawView.setBaseBitmap(Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888));
        assertEquals(0, editor.drawView.contentBounds.left, 0);
        assertEquals(0, editor.drawView.contentBounds.right, 0);
        assertEquals(0, editor.drawView.clipRect.left);
    }

    @Test
    public void saveWithoutThePhotoSavesNothing() {
        ActivityDesignerFrameLandscape editor = openLandscapeEditor();

        editor.findViewById(R.id.imgViewSave).performClick();
        runTasks();

        // The Camera folder exists from setUp, so an empty listing means nothing was written.
        assertEquals(0, camera.list().length);
        assertEquals(editor.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACameraFolderTheFullestOtherDcimFolderIsUsed() throws Exception {
        // The Camera folder is still empty here, so delete succeeds. Shots holds one file and
        // .thumbnails three, yet Shots is the folder expected.
        camera.delete();
        File shots = dcimFolder("Shots", 1);
        dcimFolder(".thumbnails", 3);

        assertEquals(shots, openLandscapeEditor().getSaveDirectory());
    }

    /**
     * Creates the folder under DCIM and fills it with empty files 0.jpg to (files - 1).jpg, so
     * only the file count varies between folders.
     */
    public static File dcimFolder(String name, int files) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        folder.mkdirs();
        for (int i = 0; i < files; i++) {
            new File(folder, i + ".jpg").createNewFile();
        }
        return folder;
    }

    private ActivityDesignerFrameLandscape openLandscapeEditor() {
        Intent intent = new Intent().putExtra("frameindex", 0).putExtra("fnumberofPhotoSelection", 1);
        ActivityDesignerFrameLandscape editor = Robolectric.buildActivity(ActivityDesignerFrameLandscape.class, intent).setup().get();
        // Lets the editor's background loading finish, so callers get a ready screen.
        runTasks();
        return editor;
    }

    private Intent tapTemplate(FrameSelectionForDesignerFrame screen, int page) {
        // Switching without smooth scroll, then idling, leaves the chosen page laid out under (50,
        // 50) before the DOWN and UP arrive.
        screen.framePager.setCurrentItem(page, false);
        idle();
        touch(screen.framePager, MotionEvent.ACTION_DOWN, 50, 50);
        touch(screen.framePager, MotionEvent.ACTION_UP, 50, 50);
        // Taking the started intent removes it, so the next tap's check sees only the next launch.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /**
     * The first idle runs main-thread work that queues tasks, runAll runs their background parts,
     * and the last idle delivers their results back on the main thread.
     */
    private void runTasks() {
        idle();
        background.runAll();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, with no meta state. The event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Each call overwrites the same photo.png in the cache folder and returns its path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** left, top, right, bottom of the pixels near the colour. */
    private static int[] boundsOf(Bitmap bitmap, int color) {
        // The box starts inverted (left and top at the size, right and bottom at -1), so the first
        // match sets all four sides. If nothing matches, right stays -1 and the assertion fails,
        // naming the colour.
        int[] box = {bitmap.getWidth(), bitmap.getHeight(), -1, -1};
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (near(color, bitmap.getPixel(x, y))) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        assertTrue("no pixel of " + Integer.toHexString(color), box[2] >= 0);
        return box;
    }

    private static boolean near(int expected, int actual) {
        // Each channel must be within 39 of the expected value, and alpha is ignored; this absorbs
        // JPEG and scaling drift. Pixel (10, 190, 20) is near PHOTO (0, 200, 0).
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " expected, was " + Integer.toHexString(actual), near(expected, actual));
    }
}
