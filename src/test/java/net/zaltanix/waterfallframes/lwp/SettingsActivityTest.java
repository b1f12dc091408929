/*
 * Robolectric tests of the wallpaper settings screen. Each test opens the activity with the
 * fromMainActivity extra, may move its pager, then clicks Done. It then checks the files under the
 * app's files directory, the int stored as background_wallpaper in MyPrefs, and the activity
 * started next. Pager pages and saved set numbers are offset by one: page 1 saves 2, and a saved 3
 * opens on page 2. The download test needs HostServer running, and it compares each stored file
 * with the one the server reads from stubs/server/data.
 */
package net.zaltanix.waterfallframes.lwp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.lwp.service.GLWallpaperService;
import net.zaltanix.waterfallframes.stubserver.HostServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Application context shared by the helpers and tests; its preferences and files directory are
     * the ones the activity reads and writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() drives the activity through its whole start-up, so the pager and the Done button
     * exist when the test uses them.
     */
    private SettingsActivity open() {
        Intent intent = new Intent(app, SettingsActivity.class).putExtra("fromMainActivity", true);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 s in all, and idles the main looper each
     * round so work posted from a background thread runs here; returns at once if already true,
     * and the final assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns -1 when nothing was saved, which the no-network test relies on.
     */
    private int savedChoice() {
        return app.getSharedPreferences("MyPrefs", 0).getInt("background_wallpaper", -1);
    }

    @Test
    public void doneOnASetNotStoredDownloadsItsFilesInBothOrientationsSavesTheChoiceAndOpensTheWallpaperScreen() throws Exception {
        // Started before Done is clicked, because that click starts the download from this server.
        HostServer.start();
        SettingsActivity activity = open();
        // Page 1 is set 2, as the assert on the saved choice below shows.
        activity.pager.setCurrentItem(1);

        activity.findViewById(R.id.btnDone).performClick();
        // Finishing marks the end of the download thread, so the files are complete once this
        // returns.
        waitFor(activity::isFinishing);

        // Both orientations: the wallpaper shows the one the screen is turned to.
        for (String orientation : new String[] {"portrait", "landscape"}) {
            File stored = new File(app.getFilesDir(), "wallpapers/2/" + orientation);
            File served = new File("stubs/server/data/cdn.example/wallpapers/2/" + orientation);
            String[] names = served.list();
            // Three pictures per orientation; each stored copy must equal the served file byte for
            // byte.
            assertEquals(3, names.length);
            for (String name : names) {
                assertArrayEquals(Files.readAllBytes(new File(served, name).toPath()),
                        Files.readAllBytes(new File(stored, name).toPath()));
            }
        }
        assertEquals(2, savedChoice());
        // After saving, Done opens the system live wallpaper chooser with this app's
        // GLWallpaperService already set as the component.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, next.getAction());
        assertEquals(new ComponentName(activity, GLWallpaperService.class),
                next.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void theScreenOpensOnTheSavedSet() {
        // commit() writes synchronously, so the activity sees 3 when it is created on the next
        // line.
        app.getSharedPreferences("MyPrefs", 0).edit().putInt("background_wallpaper", 3).commit();

        assertEquals(2, open().pager.getCurrentItem());
    }

    @Test
    public void doneOnAStoredSetDownloadsNothing() throws Exception {
        // Only the portrait folder is made, holding one dummy file, and that is enough for set 3
        // to count as stored.
        File stored = new File(app.getFilesDir(), "wallpapers/3/portrait");
        stored.mkdirs();
        Files.write(new File(stored, "1.jpg").toPath(), new byte[] {1, 2, 3});
        SettingsActivity activity = open();
        // Page 2 is set 3.
        activity.pager.setCurrentItem(2);

        activity.findViewById(R.id.btnDone).performClick();

        // No download thread: the choice is saved and the screen closes at once.
        assertTrue(activity.isFinishing());
        assertEquals(3, savedChoice());
        // The folder still holds only the dummy file and no ".part" sibling exists, so nothing was
        // fetched or staged.
        assertArrayEquals(new String[] {"1.jpg"}, stored.list());
        assertFalse(new File(stored.getPath() + ".part").exists());
    }

    @Test
    public void withoutANetworkDoneShowsTheConnectionMessageAndStoresNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the activity.
        shadowOf(manager).setActiveNetworkInfo(null);
        SettingsActivity activity = open();

        activity.findViewById(R.id.btnDone).performClick();
        // The toast may come from another thread, so the looper is idled until it appears.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Nothing is saved and the screen stays open; set 1, the first page, gets no folder.
        assertEquals(-1, savedChoice());
        assertFalse(new File(app.getFilesDir(), "wallpapers/1/portrait").exists());
    }
}
