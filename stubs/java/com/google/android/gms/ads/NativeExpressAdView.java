/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView: the ad service is not rebuilt here. Like the
 * AdView stand-in it shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
