/*
 * Tests GLWallpaperService and the GLEngine it creates. Creating the engine loads the wallpaper. A
 * landscape configuration change sets rotation to 270 and reloads. A set saved while the engine is
 * hidden is read once it is visible again. Bitmap widths tell the pictures apart: 480 is the
 * portrait default, 800 the landscape default, and 36 the stored test picture.
 */
package net.zaltanix.waterfallframes.lwp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import net.zaltanix.waterfallframes.lwp.bean.DrawableRegistry;
import net.zaltanix.waterfallframes.sprite.WallpaperLoader;

@RunWith(RobolectricTestRunner.class)
public class GLWallpaperServiceTest {

    /**
     * Resets the static rotation that the rotation test leaves at 270.
     */
    @After
    public void portrait() {
        DrawableRegistry.rotation = 0;
    }

    @Test
    public void theServiceCreatesItsEngineWhichLoadsTheWallpaperAndReloadsOnRotation() {
        GLWallpaperService service = Robolectric.setupService(GLWallpaperService.class);

        WallpaperService.Engine engine = service.onCreateEngine();
        // onCreate runs the first load; with nothing saved, it loads the 480-wide portrait
        // default.
        engine.onCreate(null);

        assertTrue(engine instanceof GLEngine);
        Bitmap shown = (Bitmap) WallpaperLoader.wallpapers.get(0);
        assertEquals(480, shown.getWidth());

        Configuration landscape = new Configuration(service.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The service itself handles the change: it sets rotation to 270 and reloads the 800-wide
        // default.
        service.onConfigurationChanged(landscape);

        assertEquals(270, DrawableRegistry.rotation);
        assertEquals(800, ((Bitmap) WallpaperLoader.wallpapers.get(0)).getWidth());
    }

    @Test
    public void aSetChosenWhileHiddenIsLoadedWhenTheWallpaperShowsAgain() throws Exception {
        GLWallpaperService service = Robolectric.setupService(GLWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        // Hidden first, so the set below is chosen while the engine is not visible.
        engine.onVisibilityChanged(false);

        File set = new File(service.getFilesDir(), "wallpapers/3/portrait");
        set.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(set, "1.jpg"))) {
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        service.getSharedPreferences("MyPrefs", 0).edit().putInt("background_wallpaper", 3).commit();
        // Only this visibility change can pick up set 3, since nothing else reloads between the
        // save and the assert.
        engine.onVisibilityChanged(true);

        // 36 pixels wide is the stored picture, not the 480 default, so set 3 was read.
        assertEquals(36, ((Bitmap) WallpaperLoader.wallpapers.get(0)).getWidth());
    }
}
