/*
 * Stand-in for the maker's interstitial ad client: the ad service is not rebuilt here. It is set up
 * once by the app and never has an ad ready, so callers always take their no-ad branch.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdClient {

    public static void init(Application application) {
    }

    public static boolean isAdReady(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
