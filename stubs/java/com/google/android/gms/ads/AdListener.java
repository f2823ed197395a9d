// Stand-in for AdMob's ad listener: no-op callbacks; no ad is ever served, so none is called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
