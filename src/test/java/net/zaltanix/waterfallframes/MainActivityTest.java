/*
 * Checks that the app has exactly one launcher entry, that it resolves to MainActivity, and that
 * the home screen shows its bottom ad view. It then checks that each of the eight home buttons
 * starts its own screen. Each button goes through opens: it clicks the button and reads the intent
 * Robolectric recorded in place of a real launch. It compares the target class and the exact set
 * of extras, then builds and idles the started screen, so a crash while that screen sets up also
 * fails the test.
 */
package net.zaltanix.waterfallframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import net.zaltanix.waterfallframes.cutpaste.util.utils.CutPasteFrames;
import net.zaltanix.waterfallframes.designerframe.FrameSelectionForDesignerFrame;
import net.zaltanix.waterfallframes.fbcover.FacebookCoverActivity;
import net.zaltanix.waterfallframes.lwp.WallpaperMainActivity;
import net.zaltanix.waterfallframes.shapecollagescreen.FrameSelectionForShapeCollageScreen;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theLauncherOpensTheHomeScreenWhoseEightButtonsEachStartTheirScreen() {
        // The query is limited to this package, so only the app's own launcher activities are
        // counted, and the size check requires exactly one.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, entries.size());
        assertEquals(MainActivity.class.getName(), entries.get(0).activityInfo.name);
        // setup() takes the activity through create, start, resume and visible, so the buttons and
        // the ad view exist before any click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertNotNull(home.findViewById(R.id.adViewBottom));

        // Extras are passed as alternating key and value pairs. For example, shape collage must
        // carry exactly isCollage=false and isShapeCollage=true and nothing more.
        opens(home, R.id.btnPhotoFrames, FrameSelectionScreen.class, "isCollage", false);
        opens(home, R.id.btnFrameCollage, FrameSelectionScreen.class, "isCollage", true);
        opens(home, R.id.btnBlendPhotos, FrameSelectionScreen.class, "blend_photo", true);
        opens(home, R.id.btnDesignerFrame, FrameSelectionForDesignerFrame.class);
        opens(home, R.id.btnShapeCollage, FrameSelectionForShapeCollageScreen.class, "isCollage", false, "isShapeCollage", true);
        opens(home, R.id.btnFbCover, FacebookCoverActivity.class, "isCollage", false, "isFbCover", true);
        opens(home, R.id.btnWallpaper, WallpaperMainActivity.class);
        opens(home, R.id.btnCutPhoto, CutPasteFrames.class);
    }

    /** Clicks the button, checks the screen it starts and the extras, and starts that screen. */
    private static void opens(MainActivity home, int button, Class<? extends Activity> screen, Object... extras) {
        home.findViewById(button).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // getExtras returns null for an intent without extras. Using an empty Bundle then lets
        // such a launch pass only when no pairs were expected.
        Bundle bundle = started.getExtras() == null ? new Bundle() : started.getExtras();
        // Comparing the count makes any unexpected extra fail: a four-element pair array demands
        // exactly two keys.
        assertEquals(extras.length / 2, bundle.size());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], bundle.get((String) extras[i]));
        }
        // The started screen is built from the very intent that was recorded, and draining the
        // main looper runs anything it posted during setup.
        Robolectric.buildActivity(screen, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
