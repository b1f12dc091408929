/*
 * Robolectric tests for the sticker category and selection screens, run against a local HostServer
 * that serves category JSON files and images under HOST. setUp starts the server and empties the
 * static StickerConfig lists so data loaded by one test cannot satisfy the next. Downloads finish
 * off the test thread and post back, so waitFor polls a condition while idling the main looper,
 * and shown tells a loaded image from the placeholder. The tests cover the category grid, choosing
 * two stickers and passing their URLs back through both screens, Done before loading, and the
 * failure and offline callbacks.
 */
package net.zaltanix.waterfallframes.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.stubserver.HostServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerScreensTest {

    /**
     * Base URL of the served files; the expected jsonPath and sticker URLs are built by appending
     * to it.
     */
    private static final String HOST = "http://stickers.sticker-host.example/v1/";

    @Before
    public void setUp() throws Exception {
        HostServer.start();
        StickerConfig.categories.clear();
        StickerConfig.selections.clear();
    }

    /**
     * Gives the condition up to 15 s. Each round idles the main looper, so results posted from
     * background downloads run, then sleeps 20 ms; on timeout it fails naming what.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The host's picture, not the grey loading placeholder that the image loader shows first. */
    private static boolean shown(ImageView view) {
        // Before loading, the view may hold a drawable that is not a bitmap, or a bitmap whose
        // centre pixel is the grey checked below. Only that centre pixel is compared.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) != 0xFF9E9E9E;
    }

    private StickerCategoryActivity openCategories() throws InterruptedException {
        StickerCategoryActivity activity = Robolectric.buildActivity(StickerCategoryActivity.class,
                new Intent().putExtra("orientation", false)).setup().get();
        GridView grid = activity.findViewById(R.id.gridStickersCategory);
        // Ready means three grid children and all three icons past the placeholder, so assertions
        // never see a half-filled grid.
        waitFor("the categories", () -> grid.getChildCount() == 3
                && shown(grid.getChildAt(0).findViewById(R.id.imageView1))
                && shown(grid.getChildAt(1).findViewById(R.id.imageView1))
                && shown(grid.getChildAt(2).findViewById(R.id.imageView1)));
        return activity;
    }

    @Test
    public void categoryScreenListsTheHostsCategoriesWithTheirIcons() throws Exception {
        StickerCategoryActivity activity = openCategories();
        GridView grid = activity.findViewById(R.id.gridStickersCategory);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.textview_category_name)).getText().toString());
        }
        // Names are expected in this order, one per grid child.
        assertEquals(Arrays.asList("Animals", "Hearts", "Stars"), names);
        // the Hearts icon is the host's pink square
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) grid.getChildAt(1).findViewById(R.id.imageView1)).getDrawable();
        assertEquals(0xFFE91E63, icon.getBitmap().getPixel(icon.getBitmap().getWidth() / 2, icon.getBitmap().getHeight() / 2));
    }

    @Test
    public void choosingTwoStickersReturnsTheirUrlsToTheCaller() throws Exception {
        StickerCategoryActivity categories = openCategories();
        GridView categoryGrid = categories.findViewById(R.id.gridStickersCategory);
        // Clicking position 1 (Hearts) must start the selection screen with hearts.json as its
        // jsonPath.
        categoryGrid.performItemClick(categoryGrid.getChildAt(1), 1, 1);
        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals(HOST + "hearts.json", open.getStringExtra("jsonPath"));

        // The selection screen is launched with the same intent the category screen started, as it
        // would be in the app.
        StickerSelectionActivity selection = Robolectric.buildActivity(StickerSelectionActivity.class, open).setup().get();
        GridView grid = selection.findViewById(R.id.gridStickersCategory);
        // Only stickers 0 and 2 are toggled, so only their images are waited for.
        waitFor("the stickers", () -> grid.getChildCount() == 3
                && shown(grid.getChildAt(0).findViewById(R.id.imageView1))
                && shown(grid.getChildAt(2).findViewById(R.id.imageView1)));
        ((ToggleButton) grid.getChildAt(0).findViewById(R.id.toggleButton1)).performClick();
        ((ToggleButton) grid.getChildAt(2).findViewById(R.id.toggleButton1)).performClick();
        selection.findViewById(R.id.btn_sticker_done).performClick();

        assertTrue(selection.isFinishing());
        Intent chosen = shadowOf(selection).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        // The first and third stickers, in the order they were toggled.
        List<String> expected = Arrays.asList(HOST + "stickers/hearts/1.png", HOST + "stickers/hearts/3.png");
        assertEquals(expected, chosen.getStringArrayListExtra("StickerpathList"));

        // Feeding the selection result to the category screen must make it finish OK with the same
        // list, forwarding it to its caller.
        shadowOf(categories).receiveResult(open, Activity.RESULT_OK, chosen);
        assertTrue(categories.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        assertEquals(expected, shadowOf(categories).getResultIntent().getStringArrayListExtra("StickerpathList"));
    }

    @Test
    public void doneBeforeTheStickersHaveLoadedAsksForStickersAndKeepsTheScreenOpen() throws Exception {
        // The paused executor holds every AsyncTask until runAll, so Done is pressed while no
        // sticker has loaded.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        StickerSelectionActivity selection = Robolectric.buildActivity(StickerSelectionActivity.class,
                new Intent().putExtra("filename", "Hearts").putExtra("jsonPath", HOST + "hearts.json")).setup().get();
        selection.findViewById(R.id.btn_sticker_done).performClick();

        assertFalse(selection.isFinishing());
        assertEquals("Please select Stickers", ShadowToast.getTextOfLatestToast());
        // Releasing the held downloads must still fill the grid, so the early Done left the screen
        // usable.
        downloads.runAll();
        GridView grid = selection.findViewById(R.id.gridStickersCategory);
        waitFor("the stickers", () -> grid.getChildCount() == 3);
    }

    @Test
    public void failedDownloadsReachTheListenerOnTheMainThreadAndCloseTheScreens() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A thread-safe list, so a callback from any thread can be recorded while waitFor reads
        // its size.
        List<String> calls = new CopyOnWriteArrayList<>();
        StickerListener listener = new StickerListener() {
            // Tags each call with whether it ran on the main looper, which the assertions below
            // require.
            private String thread() {
                return Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main";
            }
            public void onLoadFailed() { calls.add("failed" + thread()); }
            public void onNoNetwork() { calls.add("offline" + thread()); }
            public void onStickersLoaded(String fileName, ArrayList stickers) { calls.add("stickers"); }
            public void onCategoriesLoaded(ArrayList categories) { calls.add("categories"); }
        };
        // a category file the host does not have
        new StickerLoader().startDownload(screen, listener, "Gone", HOST + "gone.json");
        // gone.json is not served, so the only expected call is onLoadFailed.
        waitFor("the failed download", () -> calls.size() == 1);
        assertEquals("failed on main", calls.get(0));

        // no network: the loader says so, and both screens show check_ntwrk and close
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next download report onNoNetwork instead of fetching.
        shadowOf(manager).setActiveNetworkInfo(null);
        new StickerLoader().startDownload(screen, listener, "Stars", HOST + "stars.json");
        waitFor("the offline download", () -> calls.size() == 2);
        assertEquals("offline on main", calls.get(1));
        String message = RuntimeEnvironment.getApplication().getString(R.string.check_ntwrk);

        // With no network, the category screen is expected to finish during setup and show
        // check_ntwrk.
        StickerCategoryActivity categories = Robolectric.buildActivity(StickerCategoryActivity.class).setup().get();
        assertTrue(categories.isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());

        // Reset so the toast checked at the end can only come from the selection screen.
        ShadowToast.reset();
        StickerSelectionActivity selection = Robolectric.buildActivity(StickerSelectionActivity.class,
                new Intent().putExtra("filename", "Stars").putExtra("jsonPath", HOST + "stars.json")).setup().get();
        // The selection screen finishes only after its offline callback runs, so this waits
        // instead of asserting at once.
        waitFor("the offline download", selection::isFinishing);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
