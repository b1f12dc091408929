package net.zaltanix.waterfallframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import net.zaltanix.waterfallframes.frame.FrameTemplates;

@RunWith(RobolectricTestRunner.class)
public class FrameSelectionScreenTest {

    private static Intent tapPage(FrameSelectionScreen screen, int page) {
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(page, false);
        pager.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void tappingAFrameOpensItsEditorWithItsIndex() {
        // the cover maker leaves its shorter list of frame urls behind
        FrameTemplates.urlCache.clear();
        Collections.addAll(FrameTemplates.urlCache, FrameTemplates.shortFrameUrls);
        // no frame of the frames host gets downloaded while this runs
        ImageLoader.getInstance().denyNetworkDownloads(true);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameSelectionScreen.class).putExtra("isCollage", true);
            FrameSelectionScreen screen = Robolectric.buildActivity(FrameSelectionScreen.class, intent).setup().get();
            assertEquals(FrameTemplates.frameUrls.length, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());

            Intent bundled = tapPage(screen, 2);
            assertEquals(EditLandscapeScreen.class.getName(), bundled.getComponent().getClassName());
            assertEquals(2, bundled.getIntExtra("frameindex", -1));
            assertEquals(true, bundled.getBooleanExtra("isCollage", false));

            Intent portrait = tapPage(screen, 11);
            assertEquals(EditScreen.class.getName(), portrait.getComponent().getClassName());
            assertEquals(11, portrait.getIntExtra("frameindex", -1));

            // offline, a frame of the frames host that was never downloaded cannot be opened
            ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(network).setActiveNetworkInfo(null);
            ImageLoader.getInstance().getDiskCache().remove(FrameTemplates.frameUrls[12]);
            assertNull(tapPage(screen, 12));
            assertEquals("Please check internet connection and try again", ShadowToast.getTextOfLatestToast());
        } finally {
            ImageLoader.getInstance().denyNetworkDownloads(false);
        }
    }
}
