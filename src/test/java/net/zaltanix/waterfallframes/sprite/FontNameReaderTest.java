package net.zaltanix.waterfallframes.sprite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import org.junit.Test;

/** The font list reads a name from each font file and lets go of the file. */
public class FontNameReaderTest {
    @Test
    public void readingANameClosesTheFontFile() throws Exception {
        File font = File.createTempFile("font", ".ttf");
        font.deleteOnExit();
        FontNameReader reader = new FontNameReader();

        assertNull(reader.readFontName(font.getPath()));

        Field file = FontNameReader.class.getDeclaredField("file");
        file.setAccessible(true);
        assertFalse(((RandomAccessFile) file.get(reader)).getFD().valid());
    }
}
