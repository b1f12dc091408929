/*
 * Registers a content provider whose query result has only a display-name column. The test then
 * checks that decodeSampledBitmap rejects a Uri from it with IllegalArgumentException and still
 * closes the cursor it was given.
 */
package net.zaltanix.waterfallframes.sprite;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Photos picked through a content provider are decoded from the file path it gives. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
    /**
     * Keeps the last cursor in a static field so the test can inspect it after the decode call
     * returns or throws.
     */
    public static class NoPathProvider extends ContentProvider {
        static MatrixCursor cursor;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The only column is "_display_name", with no file path column for the decoder to
            // read.
            cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {"photo.jpg"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aProviderWithoutAFilePathFailsTheDecodeAndItsCursorIsClosed() {
        Robolectric.setupContentProvider(NoPathProvider.class, "photos");

        assertThrows(IllegalArgumentException.class, () -> BitmapUtils.decodeSampledBitmap(
                RuntimeEnvironment.getApplication(), 100, 100, true, Uri.parse("content://photos/1"), null));
        // The cursor has to be closed on the failing path too, not only after a successful decode.
        assertTrue(NoPathProvider.cursor.isClosed());
    }
}
