/*
 * Test content provider registered under the media store's authority. writePhoto puts real 8x8
 * single-colour PNGs on disk, and install records their paths and registers the provider. query
 * then answers every request with one row per recorded path. It fills only the image data column,
 * which is where the path goes. The write operations change nothing.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stands in for the phone's media store: answers image queries from real files written by tests. */
public class PhotoStoreProvider extends ContentProvider {
    /**
     * Static, so the paths set by install are seen by whatever provider instance Robolectric
     * creates; each query emits one row per entry, in list order.
     */
    static final List<String> PATHS = new ArrayList<String>();

    /** Registers the provider for MediaStore's authority, listing the given photo files. */
    public static void install(List<String> paths) {
        // Clearing first keeps paths from an earlier test out of this one.
        PATHS.clear();
        PATHS.addAll(paths);
        // Registering under MediaStore.AUTHORITY sends the app's media store queries to this
        // class.
        Robolectric.setupContentProvider(PhotoStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a small real PNG in one solid colour. */
    public static String writePhoto(File dir, String name, int color) throws IOException {
        // The parent folder must exist before the file is opened. In the gallery test its name is
        // the album name the gallery shows, such as Beach.
        dir.mkdirs();
        File file = new File(dir, name);
        // 8x8 keeps the file tiny while still decoding as a real image.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Columns follow the caller's projection, so any column set works. Only the DATA column
        // gets the path; every other cell stays null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String path : PATHS) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (MediaStore.Images.Media.DATA.equals(projection[i])) {
                    row[i] = path;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports PNG, matching what writePhoto produces.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update are no-ops: null and 0 report that nothing was written.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
