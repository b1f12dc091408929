/*
 * Tests for the Flickr search screen, with HostServer started before each test. Results arrive
 * from threads outside the main looper, so waitFor polls while idling the looper instead of
 * running a paused executor. The tests check title filtering by a search word, which editor a
 * tapped photo opens for its orientation, the size and colour of the saved file, and that the file
 * is not left open. They also check an empty result and the offline warning.
 */
package net.zaltanix.waterfallframes.flickr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.zaltanix.waterfallframes.EditLandscapeScreen;
import net.zaltanix.waterfallframes.EditScreen;
import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.stubserver.HostServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlickrSearchTest {

    private FlickrActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        HostServer.start();
        activity = Robolectric.buildActivity(FlickrActivity.class, new Intent()).setup().get();
        grid = activity.findViewById(R.id.gridView);
        // the search box has the focus, as on a device (the search hides the keyboard from it)
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.txtViewSearch));
    }

    /**
     * Polls for up to 15 s: each pass runs posted main-thread work, then sleeps 20 ms so the
     * background threads can progress, and fails with the given name on timeout.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The colour of the bitmap's top left corner (the photos are one colour with a white disc). */
    private static boolean cornerIs(Bitmap bitmap, int rgb) {
        // Pixel (2, 2) lies outside the disc. The loop compares blue, green and red in that order
        // (shifts 0, 8 and 16), each within 8, and ignores alpha; for 0xEF6C00, shift 16 checks
        // red against 0xEF.
        int pixel = bitmap.getPixel(2, 2);
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((pixel >> shift) & 0xFF) - ((rgb >> shift) & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }

    private static Bitmap decode(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Whether this process still holds the file open (Linux lists its open files in /proc/self/fd). */
    private static boolean heldOpen(String path) throws IOException {
        // Canonical form matches how the links in /proc name their targets. A descriptor closed
        // between listing and reading throws, and is skipped.
        String target = new File(path).getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(target)) return true;
            } catch (IOException closedMeanwhile) {
            }
        }
        return false;
    }

    private static boolean thumbnailIs(View row, int rgb) {
        ImageView image = row.findViewById(R.id.image);
        // False until the row's image holds a bitmap, so waitFor keeps polling while thumbnails
        // load.
        return image.getDrawable() instanceof BitmapDrawable
                && cornerIs(((BitmapDrawable) image.getDrawable()).getBitmap(), rgb);
    }

    private void typeAndSearch(String text) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.txtViewSearch)).setText(text);
        activity.findViewById(R.id.btn_flickr_search).performClick();
    }

    @Test
    public void searchShowsOnlyThePhotosWhoseTitleHasTheWord() throws Exception {
        typeAndSearch("lake");

        // Waits for a single row whose thumbnail is already orange, so the check does not race the
        // image load.
        waitFor("the results", () -> grid.getChildCount() == 1 && thumbnailIs(grid.getChildAt(0), 0xEF6C00));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Mountain lake at sunrise", ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // A search is expected to hide the category buttons.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_categories).getVisibility());
    }

    private Intent pickOnlyPhoto(String title) throws InterruptedException {
        // Waits for exactly one row with the given title, so a leftover row from an earlier
        // category cannot be tapped.
        waitFor("the results", () -> grid.getChildCount() == 1
                && title.equals(((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString()));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Waits because the file is saved before the editor starts.
        waitFor("the editor", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappingAPhotoOpensTheFrameEditorForItsOrientationWithTheSavedFileAndItsPage() throws Exception {
        // The category button runs a search of its own. A portrait result (426x640) is expected to
        // open EditScreen, with the photo's page as license and the saved file as url.
        activity.findViewById(R.id.yosemite).performClick();
        Intent portrait = pickOnlyPhoto("Yosemite Waterfalls in spring");

        assertEquals(EditScreen.class.getName(), portrait.getComponent().getClassName());
        assertEquals("https://www.flickr.com/photos/10002@N01/5102/", portrait.getStringExtra("license"));
        Bitmap saved = decode(portrait.getStringExtra("url"));
        assertEquals(426, saved.getWidth());
        assertEquals(640, saved.getHeight());
        assertTrue(cornerIs(saved, 0x2E7D32));
        // The saved file must already be closed when the editor intent is sent.
        assertFalse(heldOpen(portrait.getStringExtra("url")));

        activity.findViewById(R.id.niagara).performClick();
        // A landscape result is expected to open EditLandscapeScreen instead.
        Intent landscape = pickOnlyPhoto("Niagara Waterfalls at dusk");

        assertEquals(EditLandscapeScreen.class.getName(), landscape.getComponent().getClassName());
        assertEquals("https://www.flickr.com/photos/10001@N01/5101/", landscape.getStringExtra("license"));
        saved = decode(landscape.getStringExtra("url"));
        assertEquals(640, saved.getWidth());
        assertTrue(cornerIs(saved, 0x0277BD));
    }

    @Test
    public void searchesThatFindNothingLeaveAnEmptyGridOrWarnWhenOffline() throws Exception {
        typeAndSearch("lake");
        // Waiting for the lake result first means the empty search below must replace a filled
        // grid.
        waitFor("the results", () -> grid.getChildCount() == 1);

        typeAndSearch("desert");
        waitFor("the empty result", () -> grid.getAdapter().getCount() == 0);
        // Lets the grid drop its old child views after the adapter empties.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getChildCount());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the search is expected to show the offline toast at once, so one
        // idle is enough.
        shadowOf(manager).setActiveNetworkInfo(null);
        typeAndSearch("lake");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast());
    }
}
