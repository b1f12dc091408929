/*
 * Applies one of four colour effects in a single pass over a copy of the pixels. apply reads every
 * pixel into an int array and replaces its red, green and blue as the chosen effect requires. It
 * keeps the alpha, clamps each channel to 0..255 and writes the array into a new bitmap. The
 * public methods only choose the effect constant.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.graphics.Bitmap;

/**
 * Colour effects for cut photos. Each returns a new ARGB_8888 bitmap of the same size and keeps
 * every pixel's alpha, so transparent parts of a cut stay transparent.
 */
public class GLImageProcessing {
    private static final int BLACK_AND_WHITE = 0;
    private static final int SEPIA = 1;
    private static final int OLD_PHOTO = 2;
    private static final int INVERT = 3;

    public static Bitmap blackAndWhite(Bitmap src) {
        return apply(src, BLACK_AND_WHITE);
    }

    public static Bitmap sepia(Bitmap src) {
        return apply(src, SEPIA);
    }

    /**
     * A faded sepia with lower contrast and corners darkened toward the edges.
     */
    public static Bitmap oldPhoto(Bitmap src) {
        return apply(src, OLD_PHOTO);
    }

    public static Bitmap invert(Bitmap src) {
        return apply(src, INVERT);
    }

    private static Bitmap apply(Bitmap src, int effect) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float cx = w / 2f, cy = h / 2f;
        // The squared distance from the centre to a corner, the largest any pixel can have; e.g.
        // 200 x 100 gives 100² + 50² = 12500.
        float maxDist = cx * cx + cy * cy;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = pixels[i];
                // An unsigned shift keeps alpha in 0..255 even for opaque pixels, whose top bit is
                // set.
                int a = c >>> 24;
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                float nr, ng, nb;
                switch (effect) {
                    case BLACK_AND_WHITE:
                        // Weighted luminance; e.g. pure red (255, 0, 0) becomes about 76 in all
                        // three channels.
                        nr = ng = nb = 0.299f * r + 0.587f * g + 0.114f * b;
                        break;
                    case INVERT:
                        nr = 255 - r;
                        ng = 255 - g;
                        nb = 255 - b;
                        break;
                    default:
                        // Sepia sums can exceed 255 (white gives about 345 in red), and clamp caps
                        // them.
                        nr = 0.393f * r + 0.769f * g + 0.189f * b;
                        ng = 0.349f * r + 0.686f * g + 0.168f * b;
                        nb = 0.272f * r + 0.534f * g + 0.131f * b;
                        if (effect == OLD_PHOTO) {
                            float dx = x - cx, dy = y - cy;
                            // The shade falls from 1 at the centre to 0.6 at the corners.
                            float shade = 1f - 0.4f * (dx * dx + dy * dy) / maxDist;
                            // Caps the value first, then compresses it to 70% and lifts it; e.g. a
                            // red of 255 at the centre becomes 228.5, stored as 228.
                            nr = (Math.min(nr, 255) * 0.7f + 50) * shade;
                            ng = (Math.min(ng, 255) * 0.7f + 40) * shade;
                            nb = (Math.min(nb, 255) * 0.7f + 20) * shade;
                        }
                        break;
                }
                pixels[i] = (a << 24) | (clamp(nr) << 16) | (clamp(ng) << 8) | clamp(nb);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Truncates toward zero; values outside 0..255 are pinned to the nearest end.
     */
    private static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : (int) v);
    }
}
