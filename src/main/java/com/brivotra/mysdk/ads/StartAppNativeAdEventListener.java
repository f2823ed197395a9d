/*
 * Receives StartApp native ad load results for one StartAppNativeHelper and forwards them to that
 * helper's current listener. It reads the helper's package-private ad and listener fields at
 * callback time, so a listener set after the request but before the result still hears it.
 */
package com.brivotra.mysdk.ads;

import com.brivotra.mysdk.tracking.Logging;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;

import java.util.ArrayList;

class StartAppNativeAdEventListener implements AdEventListener {
    final StartAppNativeHelper helper;

    StartAppNativeAdEventListener(StartAppNativeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        ArrayList<NativeAdDetails> ads = helper.mStartAppNativeAd.getNativeAds();
        // An empty result notifies no one; the single-ad forms get the first ad.
        if (ads.size() > 0) {
            NativeAdDetails nativeAd = ads.get(0);
            // On success the listener gets, in this order, the pre-cache notice, the first ad
            // twice, the full list, then both completion forms.
            if (helper.mListener != null) {
                helper.mListener.onPreCached();
                helper.mListener.onNativeAdAlready(nativeAd);
                helper.mListener.onFetchSuccess(nativeAd);
                helper.mListener.onResultAlready(ads);
                helper.mListener.onRequestCompleted();
                helper.mListener.onRequestCompleted(ads);
            }
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        // The failure is logged even when there is no listener; then the two failure forms are
        // called in order.
        Logging.writeLog(StartAppNativeHelper.TAG, "Error while loading Native Ad");
        if (helper.mListener != null) {
            helper.mListener.onFetchFailure("Error while loading Native Ad");
            helper.mListener.onRequestFailed();
        }
    }
}
