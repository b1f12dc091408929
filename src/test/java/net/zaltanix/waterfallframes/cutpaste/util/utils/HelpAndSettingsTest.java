/*
 * Robolectric tests for two screens. The help screen is expected to replay a lasso on its cut view
 * and then show its image once the loop reaches the activity. The settings screen is expected to
 * flip each stored magnifier flag when its checkbox view is clicked; the flag is read back through
 * MagnifySettings.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.helpview.HelpCutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSettingsTest {
    @Test
    public void helpReplaysTheLassoAndThenShowsTheCut() {
        HelpScreenActivity help = Robolectric.buildActivity(HelpScreenActivity.class).setup().get();
        // Runs the work that setup posted, so the starting visibility is checked after the screen
        // has settled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, help.helpImage.getVisibility());
        HelpCutView cutView = (HelpCutView) help.findViewById(R.id.helpCutView);
        // The closed loop reaches the listener as drawn, not emptied.
        RectF drawn = new RectF();
        // Records the bounds of the path at the moment it is delivered, then forwards to onCut so
        // the activity still reacts as it would on a device.
        cutView.setOnActionListener((bounds, path, points) -> {
            path.computeBounds(drawn, false);
            help.onCut(bounds, path, points);
        });
        // The replay starts on the view's first draw, as on a screen.
        cutView.draw(new Canvas(Bitmap.createBitmap(cutView.getWidth(), cutView.getHeight(), Bitmap.Config.ARGB_8888)));
        // The paused main looper only runs delayed steps once its clock moves, so six seconds are
        // advanced to let the whole replay finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, help.helpImage.getVisibility());
        // More than 10 px each way shows the loop arrived with a real shape; the rect's text
        // becomes the failure message.
        assertTrue(drawn.toString(), drawn.width() > 10 && drawn.height() > 10);
    }

    @Test
    public void settingsSwitchesFlipTheMagnifiers() {
        SettingScreen settings = Robolectric.buildActivity(SettingScreen.class).setup().get();
        // The cut magnifier is expected to start enabled, and one click on its checkbox view
        // should turn the stored flag off.
        assertTrue(MagnifySettings.isCutMagnifyEnabled(settings));
        settings.findViewById(R.id.imageview_checkbox_mgnify_cut).performClick();
        assertFalse(MagnifySettings.isCutMagnifyEnabled(settings));
        assertTrue(MagnifySettings.isAdvEditMagnifyEnabled(settings));
        settings.findViewById(R.id.imageview_checkbox_mgnify_adv_edit).performClick();
        assertFalse(MagnifySettings.isAdvEditMagnifyEnabled(settings));
    }
}
