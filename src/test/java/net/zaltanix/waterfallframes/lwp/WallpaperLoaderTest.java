/*
 * Tests WallpaperLoader.loadWallpapers. The loader reads the saved set from MyPrefs and fills the
 * static wallpapers list with that set's stored pictures for the current orientation. When the set
 * is not stored, it fills the list with a single default picture instead. The static
 * DrawableRegistry.rotation picks the orientation: 0 gives portrait and 270 gives landscape.
 */
package net.zaltanix.waterfallframes.lwp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import net.zaltanix.waterfallframes.lwp.bean.DrawableRegistry;
import net.zaltanix.waterfallframes.sprite.WallpaperLoader;

@RunWith(RobolectricTestRunner.class)
public class WallpaperLoaderTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * rotation is static and outlives a test, so it is put back to portrait after each one.
     */
    @After
    public void portrait() {
        DrawableRegistry.rotation = 0;
    }

    /**
     * Writes a 36x64 single-colour JPEG at quality 100 into wallpapers/<type>/portrait.
     */
    private static void store(Context context, int type, String name, int color) throws Exception {
        File dir = new File(context.getFilesDir(), "wallpapers/" + type + "/portrait");
        dir.mkdirs();
        Bitmap picture = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * Checks only the centre pixel, with each of red, green and blue allowed to differ by up to 8,
     * because JPEG shifts colours slightly; alpha is ignored.
     */
    private static void assertColor(int expected, Bitmap bitmap) {
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertEquals(Color.red(expected), Color.red(actual), 8);
        assertEquals(Color.green(expected), Color.green(actual), 8);
        assertEquals(Color.blue(expected), Color.blue(actual), 8);
    }

    @Test
    public void loadsTheStoredPicturesOfTheSavedChoiceInOrder() throws Exception {
        // Files are written out of name order, and set 2 holds a decoy. The list must follow name
        // order, 1.jpg green then 2.jpg red, and must contain only set 4.
        store(app, 4, "2.jpg", Color.RED);
        store(app, 4, "1.jpg", Color.GREEN);
        store(app, 2, "1.jpg", Color.BLUE);
        app.getSharedPreferences("MyPrefs", 0).edit().putInt("background_wallpaper", 4).commit();

        WallpaperLoader.loadWallpapers(app);

        assertEquals(2, WallpaperLoader.wallpapers.size());
        assertColor(Color.GREEN, (Bitmap) WallpaperLoader.wallpapers.get(0));
        assertColor(Color.RED, (Bitmap) WallpaperLoader.wallpapers.get(1));
    }

    @Test
    public void fallsBackToTheDefaultPictureOfTheOrientationWhenTheSetIsNotStored() {
        // Set 5 has no folder, so the defaults are used.
        app.getSharedPreferences("MyPrefs", 0).edit().putInt("background_wallpaper", 5).commit();

        WallpaperLoader.loadWallpapers(app);
        Bitmap portrait = (Bitmap) WallpaperLoader.wallpapers.get(0);
        // 270 turns the loader to landscape, and the same call now returns the landscape default.
        DrawableRegistry.rotation = 270;
        WallpaperLoader.loadWallpapers(app);
        Bitmap landscape = (Bitmap) WallpaperLoader.wallpapers.get(0);

        // One picture after two loads: each load replaces the list rather than appending to it.
        assertEquals(1, WallpaperLoader.wallpapers.size());
        assertEquals(480, portrait.getWidth());
        assertEquals(800, portrait.getHeight());
        assertEquals(800, landscape.getWidth());
        assertEquals(480, landscape.getHeight());
        // bg_default and bg_default_landscape: an amber block on slate.
        assertColor(0xFFFFB300, portrait);
        assertColor(0xFFFFB300, landscape);
        // A 20x20 crop from the top-left corner samples the surrounding colour, away from the
        // centre block.
        assertColor(0xFF37474F, Bitmap.createBitmap(portrait, 0, 0, 20, 20));
    }
}
