/*
 * Tests the frame chooser: a pinch-zoom detector fed hand-built pointer events, and the pager of
 * frames that starts an editor for the tapped page. touches() builds multi-pointer MotionEvents
 * and tapPage() turns to a page, clicks it and returns the intent the screen started, or null. The
 * pager test changes shared state, FrameTemplates.urlCache and ImageLoader's network switch, and
 * its finally block turns network downloads back on so later tests can load images.
 */
package net.zaltanix.waterfallframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import net.zaltanix.waterfallframes.frame.FrameTemplates;
import net.zaltanix.waterfallframes.frame.PinchZoomDetector;

@RunWith(RobolectricTestRunner.class)
public class FrameSelectionScreenTest {

    /**
     * Turns to the page without animation, clicks the pager and returns the next started activity
     * from the shadow's queue, null when the click started none.
     */
    private static Intent tapPage(FrameSelectionScreen screen, int page) {
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(page, false);
        pager.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** One event of pointers with these ids, side by side at these x; the action's pointer is number index. */
    private static MotionEvent touches(int action, int index, int[] ids, float... xs) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // The pointer index is shifted into the action's index bits, so POINTER_UP with index 0
        // lifts the first listed pointer; every pointer sits at y 100, so spans are x differences.
        return MotionEvent.obtain(0, 0, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT, ids.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchGoesOnWhenItsFirstFingerLiftsAndAnotherTouches() {
        PinchZoomDetector pinch = new PinchZoomDetector(null);
        // Fingers 0 and 1 touch at 100 and 200; finger 0 lifts; finger 2 touches at 300 beside
        // finger 1 at 200, a span of 100; the move to 400 makes it 200, so the scale must be 200 /
        // 100 = 2.
        pinch.onTouchEvent(touches(MotionEvent.ACTION_DOWN, 0, new int[] {0}, 100));
        pinch.onTouchEvent(touches(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] {0, 1}, 100, 200));
        pinch.onTouchEvent(touches(MotionEvent.ACTION_POINTER_UP, 0, new int[] {0, 1}, 100, 200));
        pinch.onTouchEvent(touches(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] {1, 2}, 200, 300));
        pinch.onTouchEvent(touches(MotionEvent.ACTION_MOVE, 0, new int[] {1, 2}, 200, 400));
        assertEquals(2f, pinch.getScale(), 0.01f);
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
            // The pager must offer every entry of frameUrls even though urlCache now holds the
            // shorter list.
            assertEquals(FrameTemplates.frameUrls.length, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());

            // Page 2 must open the landscape editor and page 11 the portrait one; each intent
            // carries the page as frameindex, and isCollage is passed on from the chooser's own
            // intent.
            Intent bundled = tapPage(screen, 2);
            assertEquals(EditLandscapeScreen.class.getName(), bundled.getComponent().getClassName());
            assertEquals(2, bundled.getIntExtra("frameindex", -1));
            assertEquals(true, bundled.getBooleanExtra("isCollage", false));

            Intent portrait = tapPage(screen, 11);
            assertEquals(EditScreen.class.getName(), portrait.getComponent().getClassName());
            assertEquals(11, portrait.getIntExtra("frameindex", -1));

            // offline, a frame of the frames host that was never downloaded cannot be opened
            ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network and frame 12 gone from the disk cache, the tap must start
            // nothing and show the connection toast.
            shadowOf(network).setActiveNetworkInfo(null);
            ImageLoader.getInstance().getDiskCache().remove(FrameTemplates.frameUrls[12]);
            assertNull(tapPage(screen, 12));
            assertEquals("Please check internet connection and try again", ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even when an assertion fails, so downloads are never left denied for later
            // tests in the same process.
            ImageLoader.getInstance().denyNetworkDownloads(false);
        }
    }
}
