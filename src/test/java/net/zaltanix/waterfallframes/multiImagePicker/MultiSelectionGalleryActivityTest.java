/*
 * Tests the gallery picker activity. PhotoStoreProvider writes single-colour photos into a
 * temporary album and installs their paths for the activity to list. The activity's
 * layoutGalleryPhoto holds the album list as child 0 and the photo grid as child 1. With
 * multi_selection, taps toggle photos up to the max extra, and Done returns the picks in tap order
 * under arrayImage. Without that extra, one tap returns the photo at once as original_image_path.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.PhotoStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectionGalleryActivityTest {
    /**
     * A fresh folder per test, removed afterwards, so albums never leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void returnsThePickedPathsInOrderAndRefusesMoreThanMax() throws Exception {
        File album = new File(folder.getRoot(), "Trip");
        String p0 = PhotoStoreProvider.writePhoto(album, "t0.png", Color.RED);
        String p1 = PhotoStoreProvider.writePhoto(album, "t1.png", Color.GREEN);
        String p2 = PhotoStoreProvider.writePhoto(album, "t2.png", Color.BLUE);
        PhotoStoreProvider.install(Arrays.asList(p0, p1, p2));

        // Multi-selection capped at two photos; isfilmstrip is off.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiSelection_GalleryActivity.class)
                .putExtra("isfilmstrip", false).putExtra("multi_selection", true).putExtra("max", 2);
        MultiSelection_GalleryActivity activity =
                Robolectric.buildActivity(MultiSelection_GalleryActivity.class, intent).setup().get();
        LinearLayout panes = activity.findViewById(R.id.layoutGalleryPhoto);
        ListView albums = (ListView) panes.getChildAt(0);
        GridView photos = (GridView) panes.getChildAt(1);

        // Opening album 0 fills the grid with its three photos.
        albums.performItemClick(null, 0, 0);
        // Positions 2 then 0 are picked; the third tap, on 1, exceeds max 2 and is refused with a
        // toast.
        photos.performItemClick(null, 2, 2);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        // Idles the looper so the toast is processed before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Maximum 2 photos can be selected.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnDone).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> picked = shadowOf(activity).getResultIntent().getStringArrayListExtra("arrayImage");
        // Tap order is kept: p2 before p0, and the refused p1 is absent.
        assertEquals(Arrays.asList(p2, p0), picked);
    }

    @Test
    public void tappingAPickedPhotoAgainTakesItOffAndSingleSelectionReturnsAtOnce() throws Exception {
        String p0 = PhotoStoreProvider.writePhoto(new File(folder.getRoot(), "Trip"), "t0.png", Color.RED);
        PhotoStoreProvider.install(Arrays.asList(p0));
        Intent multi = new Intent(RuntimeEnvironment.getApplication(), MultiSelection_GalleryActivity.class)
                .putExtra("multi_selection", true);
        MultiSelection_GalleryActivity activity =
                Robolectric.buildActivity(MultiSelection_GalleryActivity.class, multi).setup().get();
        LinearLayout panes = activity.findViewById(R.id.layoutGalleryPhoto);
        ((ListView) panes.getChildAt(0)).performItemClick(null, 0, 0);
        GridView photos = (GridView) panes.getChildAt(1);
        photos.performItemClick(null, 0, 0);
        // A second tap on the same photo takes it off, leaving nothing picked, so Done below does
        // not finish.
        photos.performItemClick(null, 0, 0);
        activity.findViewById(R.id.btnDone).performClick();
        assertFalse(activity.isFinishing());

        // No extras means single selection: the first grid tap returns its path straight away.
        Intent single = new Intent(RuntimeEnvironment.getApplication(), MultiSelection_GalleryActivity.class);
        activity = Robolectric.buildActivity(MultiSelection_GalleryActivity.class, single).setup().get();
        panes = activity.findViewById(R.id.layoutGalleryPhoto);
        ((ListView) panes.getChildAt(0)).performItemClick(null, 0, 0);
        ((GridView) panes.getChildAt(1)).performItemClick(null, 0, 0);
        assertEquals(p0, shadowOf(activity).getResultIntent().getStringExtra("original_image_path"));
    }
}
