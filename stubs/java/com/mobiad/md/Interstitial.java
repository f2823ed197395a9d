// Stand-in for the com.mobiad SDK's interstitial: it never has an ad, so show() tells the registered listener so.
package com.mobiad.md;

import android.app.Activity;

public class Interstitial {
    public interface AdsListener {
        void onNoAd();
    }

    private static AdsListener sListener;

    public static void setAdsListener(AdsListener listener) {
        sListener = listener;
    }

    public static void show(Activity activity) {
        if (sListener != null) {
            sListener.onNoAd();
        }
    }
}
