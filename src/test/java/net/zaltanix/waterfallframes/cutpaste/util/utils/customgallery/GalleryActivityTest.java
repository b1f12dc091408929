/*
 * Checks the custom gallery from end to end. Real PNG files are written into two folders, and
 * PhotoStoreProvider serves their paths as the media store. The gallery is then opened, and the
 * test checks that the folders become albums, that a tapped album fills the photo grid, and that a
 * tapped photo returns its path with RESULT_OK and finishes the activity.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.zaltanix.waterfallframes.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheAlbumsOpensOneAndReturnsTheTappedPhotosPath() throws Exception {
        File root = folder.getRoot();
        String zoo = PhotoStoreProvider.writePhoto(new File(root, "Zoo"), "z1.png", Color.RED);
        String beach1 = PhotoStoreProvider.writePhoto(new File(root, "Beach"), "b1.png", Color.BLUE);
        String beach2 = PhotoStoreProvider.writePhoto(new File(root, "Beach"), "b2.png", Color.GREEN);
        // Installing sets the provider's path list, so the activity's media query sees exactly
        // these three files.
        PhotoStoreProvider.install(Arrays.asList(zoo, beach1, beach2));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("editScreen", true);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        LinearLayout panes = activity.findViewById(R.id.layoutGalleryPhoto);
        // The panes layout is expected to hold the album list as its first child and the photo
        // grid as its second.
        ListView albums = (ListView) panes.getChildAt(0);
        GridView photos = (GridView) panes.getChildAt(1);

        // Two folders give two albums. Beach is expected first even though the Zoo file was listed
        // first.
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals("Beach", ((AlbumItem) albums.getAdapter().getItem(0)).getAlbumName());
        assertEquals("Zoo", ((AlbumItem) albums.getAdapter().getItem(1)).getAlbumName());

        // Position 0 is Beach; idling lets the grid fill before its count is checked.
        albums.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, photos.getAdapter().getCount());
        // Position 1 of Beach is b2.png, so beach2 is the path expected in the result.
        photos.performItemClick(null, 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(beach2, shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertEquals(true, activity.isFinishing());
    }
}
