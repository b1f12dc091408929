/*
 * Robolectric tests for TextArtActivity_New. They type a word, pick a colour or texture, press the
 * button labelled Save, and decode the PNG whose path comes back in the "textimgurl" result extra,
 * counting pixels of the expected colour. findButton finds Save by its label in the view tree.
 * Further tests check that the saved art has as many non-transparent pixels as the static
 * previewText draws, that empty text is refused, and how StickerView fits a picture into a square
 * view.
 */
package net.zaltanix.waterfallframes.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import net.zaltanix.waterfallframes.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextArtActivityTest {

    private TextArtActivity_New start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextArtActivity_New.class)
                .putExtra("isLandscapeMode", false);
        return Robolectric.buildActivity(TextArtActivity_New.class, intent).setup().get();
    }

    /**
     * Depth-first search returning the first Button whose label equals text exactly, or null when
     * none matches; the callers click the result directly.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves the typed word and returns the saved picture. */
    private static Bitmap save(TextArtActivity_New activity) throws IOException {
        // Idling first applies work posted to the main looper after the text and style changes, so
        // the save sees them.
        shadowOf(Looper.getMainLooper()).idle();
        findButton(activity.getWindow().getDecorView(), "Save").performClick();
        // The result must be OK with a file path; the PNG is read from disk rather than from the
        // view.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("textimgurl");
        byte[] png = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /**
     * Visits every pixel column by column and counts those the predicate accepts.
     */
    private static int count(Bitmap picture, IntPredicate pixel) {
        int count = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (pixel.test(picture.getPixel(x, y))) {
                    count++;
                }
            }
        }
        return count;
    }

    private static int saveAndCount(TextArtActivity_New activity, int color) throws IOException {
        // Only exact ARGB matches count, so anti-aliased letter edges are left out; callers
        // therefore ask only for more than 20.
        return count(save(activity), pixel -> pixel == color);
    }

    @Test
    public void typedWordIsSavedInTheChosenColour() throws IOException {
        TextArtActivity_New activity = start();
        ((EditText) activity.findViewById(R.id.editText)).setText("Hello");
        ((LinearLayout) activity.findViewById(R.id.linearLayout_color)).getChildAt(1).performClick();

        // The second swatch in the colour row is expected to paint the letters this exact colour;
        // saving must also close the screen.
        assertTrue(saveAndCount(activity, 0xFFF44236) > 20);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenTextureTabPaintsTheLettersWithTheTexture() throws IOException {
        TextArtActivity_New activity = start();
        ((EditText) activity.findViewById(R.id.editText)).setText("Hello");
        // Opens the texture panel and the hot-metal tab, then picks its first texture; the click
        // needs no view.
        activity.findViewById(R.id.btnShader).performClick();
        activity.findViewById(R.id.hotMetalTab).performClick();
        GridView textures = activity.findViewById(R.id.gridShader);
        textures.performItemClick(null, 0, 0);

        assertTrue(saveAndCount(activity, 0xFFFF5722) > 20);
    }

    @Test
    public void theSavedArtKeepsEveryDrawnPixel() throws IOException {
        TextArtActivity_New activity = start();
        ((EditText) activity.findViewById(R.id.editText)).setText("Edge");
        // Idling lets previewText lay out "Edge" before it is drawn into a bitmap of its own size.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap drawn = Bitmap.createBitmap(TextArtActivity_New.previewText.getWidth(),
                TextArtActivity_New.previewText.getHeight(), Bitmap.Config.ARGB_8888);
        TextArtActivity_New.previewText.draw(new Canvas(drawn));

        // Equal non-transparent counts mean saving neither crops nor adds any drawn pixel.
        assertEquals(count(drawn, pixel -> pixel != Color.TRANSPARENT), count(save(activity), pixel -> pixel != Color.TRANSPARENT));
    }

    @Test
    public void savingEmptyTextAsksForTextAndReturnsNothing() {
        TextArtActivity_New activity = start();
        // Nothing is typed before Save.
        findButton(activity.getWindow().getDecorView(), "Save").performClick();

        assertEquals(activity.getString(R.string.msg_enter_some_txt), ShadowToast.getTextOfLatestToast());
        // Empty text must leave no result and keep the screen open, so the user can type.
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWidePictureAfterATallOneFillsTheViewFromItsLeftEdge() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        view.applyBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        view.getTextureBitmap();
        // A 100x200 picture in a 100x100 view is scaled to fit its height, giving 50x100, and
        // centred: left (100−50)/2 = 25.
        assertEquals(new Rect(25, 0, 75, 100), view.imageRect);

        view.applyBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.getTextureBitmap();
        // The wide 200x100 picture then becomes 100x50 with top (100−50)/2 = 25; the tall
        // picture's rectangle must not carry over.
        assertEquals(new Rect(0, 25, 100, 75), view.imageRect);
    }
}
