/*
 * Stand-in for Google Mobile Ads' AdSize: the ad service is not rebuilt here. It only holds the size
 * in dp that a caller asks for.
 */
package com.google.android.gms.ads;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
