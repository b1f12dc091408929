package net.zaltanix.waterfallframes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.zaltanix.waterfallframes.textoverimageview.BitmapSticker;
import net.zaltanix.waterfallframes.textoverimageview.DrawView;

/**
 * For the frame editor tests: background work of the editors' AsyncTasks runs only when settle() is
 * called, as it does on a phone after the screen has been laid out.
 */
final class FrameEditorSupport {
    private final List<Runnable> background = new ArrayList<>();

    FrameEditorSupport() {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /** Runs the queued background work and what it posts back, until nothing is left. */
    void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!background.isEmpty()) {
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the queued background work only; what it posts waits for the main looper. */
    void runBackgroundOnly() {
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
    }

    static String writePhoto(File dir, String name, int color) throws Exception {
        return writePhoto(dir, name, color, 200, 200);
    }

    static String writePhoto(File dir, String name, int color, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Draws the editor's view as the screen would, then touches its add-photo button number slot. */
    static void tapAddPhoto(DrawView drawView, int slot) {
        drawView.draw(new Canvas(Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888)));
        BitmapSticker button = (BitmapSticker) drawView.overlays.get(slot);
        long now = SystemClock.uptimeMillis();
        drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                button.bounds.centerX(), button.bounds.centerY(), 0));
    }

    /** One tap (down, then up) dispatched through the window at the middle of the view. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static File cameraFolder() {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        return camera;
    }

    /** The one picture saved into the folder, which was handed to the media store. */
    static Bitmap onlySavedPicture(File folder) {
        File[] saved = folder.listFiles((dir, name) -> name.startsWith("waterfalls") && name.endsWith(".jpg"));
        assertTrue("one picture saved", saved != null && saved.length == 1);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    /** The pixels of one colour form one round patch with the frame colour all around it; returns the patch's box. */
    static Rect assertPhotoSeenThroughRoundHole(Bitmap picture, int photo, int frame) {
        Rect patch = assertPhotoSeenThroughHole(picture, photo, frame);
        assertTrue("frame in the corners of the hole's box",
                near(picture.getPixel(patch.left + 2, patch.top + 2), frame) && near(picture.getPixel(patch.right - 2, patch.bottom - 2), frame));
        return patch;
    }

    /** The box around the pixels of one colour. */
    static Rect patchOf(Bitmap picture, int color) {
        Rect patch = new Rect(picture.getWidth(), picture.getHeight(), -1, -1);
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (near(picture.getPixel(x, y), color)) {
                    patch.union(x, y);
                }
            }
        }
        return patch;
    }

    /** The pixels of one colour form one patch with the frame colour around it; returns the patch's box. */
    static Rect assertPhotoSeenThroughHole(Bitmap picture, int photo, int frame) {
        Rect patch = patchOf(picture, photo);
        assertTrue("photo shows: " + patch, patch.width() > 20 && patch.height() > 20);
        assertTrue(near(picture.getPixel(patch.centerX(), patch.centerY()), photo));
        assertTrue("frame around the hole", near(picture.getPixel(patch.right + 6, patch.centerY()), frame)
                && near(picture.getPixel(patch.centerX(), patch.bottom + 6), frame));
        assertTrue(near(picture.getPixel(picture.getWidth() - 1, picture.getHeight() - 1), frame));
        return patch;
    }
}
