package net.zaltanix.waterfallframes.cutpaste.util.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zaltanix.waterfallframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationControllerTest {

    @Test
    public void manifestApplicationInitialisesTheImageLoaderForTheAppsOwnDrawables() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationController);
        assertTrue(ImageLoader.getInstance().isInited());

        // loadImageSync decodes on the calling thread, so the centre pixel can be read as soon as
        // it returns.
        Bitmap frame = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.waterfall0);

        assertEquals(0xFF1565C0, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }
}
