/*
 * Drives the portrait frame editor under Robolectric on a 360x640dp screen, opening frame index 10
 * each time. One test follows a photo from the gallery round trip to a saved picture and checks
 * its hole by colour, one checks that a sticker tap starts exactly one sticker screen, and one
 * checks how a returned photo list reaches the view. The tasks field queues the editor's AsyncTask
 * work, so tasks.settle() follows each step whose effects are checked.
 */
package net.zaltanix.waterfallframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.stickers.StickerCategoryActivity;
import net.zaltanix.waterfallframes.stubserver.HostServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final FrameEditorSupport tasks = new FrameEditorSupport();

    @Test
    public void portraitFrameFromTheFramesHostTakesAPickedPhotoAndSavesIt() throws Exception {
        // HostServer is started before the editor is built, as frame 10 is taken by its url,
        // checked below.
        HostServer.start();
        File camera = FrameEditorSupport.cameraFolder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditScreen.class)
                .putExtra("frameindex", 10).putExtra("isCollage", false);
        EditScreen screen = Robolectric.buildActivity(EditScreen.class, intent).setup().get();
        tasks.settle();
        // currentFrame is static on EditScreen and is set from the frameindex extra of the screen
        // just opened.
        assertEquals("http://cdn.example/frames/waterfall10.jpg", EditScreen.currentFrame.getUrl());

        FrameEditorSupport.tapAddPhoto(screen.drawView, 0);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A 300x200 photo, so the hole is tested with a photo whose sides differ.
        String photo = FrameEditorSupport.writePhoto(folder.getRoot(), "photo.png", Color.RED, 300, 200);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo));
        tasks.settle();
        screen.findViewById(R.id.tv_save).performClick();
        tasks.settle();

        Bitmap saved = FrameEditorSupport.onlySavedPicture(camera);
        // waterfall10.jpg of the frames host is teal where its holes are cut
        Rect hole = FrameEditorSupport.assertPhotoSeenThroughRoundHole(saved, Color.RED, Color.rgb(2, 95, 100));
        // The red patch's box must be as tall as it is wide within 4 px, so the wider photo is
        // expected to cover the round hole both ways instead of leaving frame above and below.
        assertEquals("a 3:2 photo fills the round hole", hole.width(), hole.height(), 4);
    }

    @Test
    public void oneTapOnStickersOpensOneStickerScreen() {
        EditScreen screen = Robolectric.buildActivity(EditScreen.class, new Intent(RuntimeEnvironment.getApplication(), EditScreen.class)
                .putExtra("frameindex", 10).putExtra("isCollage", false)).setup().get();
        tasks.settle();

        FrameEditorSupport.tap(screen.findViewById(R.id.tv_addStickers));
        assertEquals(StickerCategoryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Null after the first start means the single tap opened exactly one sticker screen.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void aCancelledPhotoListChangesNothingAndAChosenOneIsPlacedOnTheUiThread() throws Exception {
        HostServer.start();
        EditScreen screen = Robolectric.buildActivity(EditScreen.class, new Intent(RuntimeEnvironment.getApplication(), EditScreen.class)
                .putExtra("frameindex", 10).putExtra("isCollage", false)).setup().get();
        tasks.settle();
        // A cancelled result with null data must leave the view untouched.
        screen.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertTrue(screen.drawView.getImages().isEmpty());

        ArrayList<String> list = new ArrayList<>(Arrays.asList(FrameEditorSupport.writePhoto(folder.getRoot(), "a.png", Color.GREEN)));
        screen.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("list", list));
        // Only the background work runs here; what it posts waits on the main looper, so an empty
        // view proves the photo is placed from the UI thread, and settle() then places the single
        // photo.
        tasks.runBackgroundOnly();
        assertTrue("the view is left to the UI thread", screen.drawView.getImages().isEmpty());
        tasks.settle();
        assertEquals(1, screen.drawView.getImages().size());
        assertFalse(screen.isFinishing());
    }
}
