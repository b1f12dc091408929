/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView: the ad service is not rebuilt here. Like the
 * AdView stand-in it inflates from XML and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
