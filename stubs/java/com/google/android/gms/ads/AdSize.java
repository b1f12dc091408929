/*
 * Stand-in for Google Mobile Ads' AdSize: the ad service is not rebuilt here. It only takes the size
 * in dp that a caller asks for.
 */
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
