/*
 * Holds static tables that tie six designs together by index: a frame overlay, its black mask, a
 * background photo, the rectangle the frame takes on that photo, and more bounds and canvas sizes.
 * Callers pass an index from 0 to 5 into the parallel arrays. They can also pass a photo resource
 * id to getModelRects or getScaledModelRects to get that photo's rectangle. All of it is static
 * and shared across the process, including the mutable selectedFrames list.
 */
package net.zaltanix.waterfallframes.designerframe;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class FrameData {
    /**
     * Masks drawn with DST_OUT to cut the opening into a photo; entry i belongs to frameResIds[i]
     * and waterfallResIds[i], so the three arrays must keep the same length and order.
     */
    public static final int[] blackFrameResIds = {
            R.drawable.framelandscape1_black_16x_12y,
            R.drawable.framelandscape2_black_85x_76y,
            R.drawable.framelandscape3_black_261x_94y,
            R.drawable.frameportrait1_black_73x_46y,
            R.drawable.frameportrait2_black_212x_237y,
            R.drawable.frameportrait3_black_94x_81y
    };
    public static final int[] frameResIds = {
            R.drawable.framelandscape1_16x_12y,
            R.drawable.framelandscape2_85x_76y,
            R.drawable.framelandscape3_261x_94y,
            R.drawable.frameportrait1_73x_46y,
            R.drawable.frameportrait2_212x_237y,
            R.drawable.frameportrait3_94x_81y
    };

    /**
     * These ids are also the switch keys in getModelRects and getScaledModelRects, so a photo
     * added here needs a matching case and rect row in both.
     */
    public static final int[] waterfallResIds = {
            R.drawable.waterfall3,
            R.drawable.waterfall0,
            R.drawable.waterfall1,
            R.drawable.fairy_falls5,
            R.drawable.fairy_falls3,
            R.drawable.fairy_falls4
    };

    // Frame rects per waterfall image: x, y: centre, w: width, h: height
    static float[][][] modelRects = {
            {{170, 305, 281, 318}},
            {{205, 239, 250, 328}},
            {{420, 250, 306, 278}},
            {{400, 980, 523, 428}},
            {{395, 855, 420, 380}},
            {{402, 1024, 570, 380}}
    };

    // Variant of modelRects used when composing the frame previews
    static float[][][] scaledModelRects = {
            {{170, 305, 281, 318}},
            {{205, 239, 250, 328}},
            {{420, 270, 306, 278}},
            {{400, 980, 523, 428}},
            {{370, 855, 420, 380}},
            {{380, 1024, 600, 380}}
    };

    /**
     * Keys are the ids in waterfallResIds, and each returned row holds a single rect. Any other id
     * returns null, and a caller that indexes the result then throws NullPointerException.
     */
    public static float[][] getModelRects(int frameId) {
        float[][] rects;
        switch (frameId) {
            case R.drawable.waterfall3:
                rects = modelRects[0];
                break;
            case R.drawable.waterfall0:
                rects = modelRects[1];
                break;
            case R.drawable.waterfall1:
                rects = modelRects[2];
                break;
            case R.drawable.fairy_falls5:
                rects = modelRects[3];
                break;
            case R.drawable.fairy_falls3:
                rects = modelRects[4];
                break;
            case R.drawable.fairy_falls4:
                rects = modelRects[5];
                break;
            default:
                rects = null;
        }
        return rects;
    }

    /**
     * Same mapping over scaledModelRects, which differs from modelRects in rows 2, 4 and 5;
     * waterfall1, for example, gets centre y 270 instead of 250.
     */
    public static float[][] getScaledModelRects(int frameId) {
        float[][] rects;
        switch (frameId) {
            case R.drawable.waterfall3:
                rects = scaledModelRects[0];
                break;
            case R.drawable.waterfall0:
                rects = scaledModelRects[1];
                break;
            case R.drawable.waterfall1:
                rects = scaledModelRects[2];
                break;
            case R.drawable.fairy_falls5:
                rects = scaledModelRects[3];
                break;
            case R.drawable.fairy_falls3:
                rects = scaledModelRects[4];
                break;
            case R.drawable.fairy_falls4:
                rects = scaledModelRects[5];
                break;
            default:
                rects = null;
        }
        return rects;
    }

    /**
     * Raw, static and mutable, so every user of the class shares the same list.
     */
    public static ArrayList selectedFrames = new ArrayList();
    public static String[] thumbnailUris = {
            "drawable://2130837862",
            "drawable://2130837859",
            "drawable://2130837860",
            "drawable://2130837676",
            "drawable://2130837674",
            "drawable://2130837675"};

    /**
     * Each of overlayBounds and frameBounds has six rows of four ints, one row per design index.
     */
    public static final int[][] overlayBounds = {{100, 160, 100, 5}, {204, 240, 70, 35}, {410, 250, 80, 40}, {360, 960, 80, 40}, {400, 860, 100, 40}, {386, 960, 80, 40}};
    public static final int[][] frameBounds = {{630, 320, 65, 40}, {630, 320, 65, 40}, {650, 150, 80, 40}, {250, 340, 80, 40}, {750, 150, 80, 40}, {380, 600, 80, 40}};

    /**
     * One width and height pair per design index: the first three are 800x480, wider than tall,
     * and the last three 800x1280, taller than wide.
     */
    public static final int[][] canvasSizes = {{800, 480}, {800, 480}, {800, 480}, {800, 1280}, {800, 1280}, {800, 1280}};
    private static final int[][][] boundsTables = new int[][][]{
            overlayBounds,
            frameBounds
    };
    private static final int[][][] defaultBoundsTable = new int[][][]{
            overlayBounds
    };
}
