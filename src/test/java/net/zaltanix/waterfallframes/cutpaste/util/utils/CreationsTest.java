/*
 * Covers the saved-picture flows of the cut-and-paste feature: listing and deleting finished
 * pictures, saving a paste and finding it through the hub, and opening a stored cut to edit or
 * delete it. Before each test, AsyncTasks are made to run on the calling thread, so by the time a
 * click returns the grids are filled and the files are written. Files go under Robolectric's
 * external storage. After a delete, each list screen is paused and resumed to check that it
 * reloads from disk.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import net.zaltanix.waterfallframes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    @Before
    public void syncTasks() {
        // Runnable::run executes each task at once on the caller, so background loading in the
        // screens under test finishes synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Creates the folder if needed and writes a blank 20x20 PNG into it. The file is returned so
     * tests can compare paths and later check that it was deleted.
     */
    private static File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Presses the positive button of the most recent alert dialog, which is the delete
     * confirmation, then idles so the delete and finish take effect.
     */
    private static void confirmDelete() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletingACreationRemovesItFromTheGridAndTheDisk() throws Exception {
        // This is the output folder the list screen reads. With both files written into it, the
        // grid must show two items.
        File dir = new File(Environment.getExternalStorageDirectory(), "photostudio/PhotoCutPaste/Output");
        File first = png(dir, "Photo_20261216101500.png");
        png(dir, "Photo_20261216111500.png");
        ActivityController<ImageListActivity> list = Robolectric.buildActivity(ImageListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) list.get().findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());

        // The grid order is not assumed; the position of the first file is found from the item's
        // path.
        int position = ((GalleryItem) grid.getAdapter().getItem(0)).getPath().equals(first.getPath()) ? 0 : 1;
        // Clicking that position must start the display screen with the same path in the imgPath
        // extra.
        grid.performItemClick(null, position, 0);
        Intent show = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(first.getPath(), show.getStringExtra("imgPath"));
        ImageDisplayScreen screen = Robolectric.buildActivity(ImageDisplayScreen.class, show).setup().get();
        screen.findViewById(R.id.buttonDelete).performClick();
        confirmDelete();
        assertFalse(first.exists());
        assertTrue(screen.isFinishing());

        // Pausing and resuming makes the list reload, so the count drops from 2 to 1 once the file
        // is gone.
        list.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aSavedPasteIsListedByViewCreationsAndScanned() {
        Intent paste = new Intent(Intent.ACTION_MAIN).putExtra("paste_photo", true).putExtra("frameindex", 0);
        // paste_photo with frameindex 0 opens the editor on the first frame. Saving with nothing
        // pasted must still write a picture.
        StickerActivity editor = Robolectric.buildActivity(StickerActivity.class, paste).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CutPasteFrames hub = Robolectric.buildActivity(CutPasteFrames.class).setup().get();
        // Called directly with a null view, the way a click handler would be, and it must start
        // ImageListActivity.
        hub.onViewCreations(null);
        Intent list = shadowOf(hub).getNextStartedActivity();
        assertEquals(ImageListActivity.class.getName(), list.getComponent().getClassName());
        GridView grid = (GridView) Robolectric.buildActivity(ImageListActivity.class, list).setup().get().findViewById(R.id.gridView);
        shadowOf(Looper.getMainLooper()).idle();
        String path = ((GalleryItem) grid.getAdapter().getItem(0)).getPath();
        // The saved name must be Photo_ followed by fourteen digits, and that same path must have
        // been passed to the media scanner.
        assertTrue(path, new File(path).getName().matches("Photo_\\d{14}\\.png"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void cutGalleryOpensACutToEditOrDelete() throws Exception {
        // A PNG placed in the cut folder must show up in the edit gallery. Its position is
        // searched for because the folder may hold other cuts.
        File cut = png(new File(CutPasteConstants.cutDirectory), "1.png");
        ActivityController<EditGalleryActivity> gallery = Robolectric.buildActivity(EditGalleryActivity.class).setup();
        GridView grid = (GridView) gallery.get().findViewById(R.id.gridView);
        int position = 0;
        while (!((GalleryItem) grid.getAdapter().getItem(position)).getPath().equals(cut.getPath())) {
            position++;
        }
        grid.performItemClick(null, position, 0);
        Intent show = shadowOf(gallery.get()).getNextStartedActivity();
        assertEquals(AdvancedImageDisplayScreen.class.getName(), show.getComponent().getClassName());

        AdvancedImageDisplayScreen screen = Robolectric.buildActivity(AdvancedImageDisplayScreen.class, show).setup().get();
        screen.findViewById(R.id.buttonEdit).performClick();
        assertEquals(cut.getPath(), shadowOf(screen).getNextStartedActivity().getStringExtra("editimagepath"));

        // A second screen is built from the same intent, so the delete runs on a screen untouched
        // by the edit click.
        screen = Robolectric.buildActivity(AdvancedImageDisplayScreen.class, show).setup().get();
        screen.findViewById(R.id.buttonDelete).performClick();
        confirmDelete();
        assertFalse(cut.exists());
        // The count is read after the file is gone but before the reload, so resume must drop
        // exactly one item.
        int before = grid.getAdapter().getCount();
        gallery.pause().resume();
        assertEquals(before - 1, grid.getAdapter().getCount());
    }
}
