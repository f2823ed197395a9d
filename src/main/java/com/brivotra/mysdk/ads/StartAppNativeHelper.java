/*
 * Requests StartApp native ads for an activity and relays the results to one listener through
 * StartAppNativeAdEventListener. Callers register a listener and then call requestNativeAd. The
 * result arrives later through the event listener.
 */
package com.brivotra.mysdk.ads;

import android.app.Activity;

import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;

public class StartAppNativeHelper {
    public static final String TAG = StartAppNativeHelper.class.getSimpleName();

    /**
     * StartAppNativeAdEventListener reads this to get the loaded ads.
     */
    StartAppNativeAd mStartAppNativeAd;
    StartAppNativeHelperListener mListener;

    public StartAppNativeHelper(Activity c) {
        mStartAppNativeAd = new StartAppNativeAd(c);
    }

    /**
     * Callers implement the forms they need; all are told of each result.
     */
    public interface StartAppNativeHelperListener {
        default void onNativeAdAlready(NativeAdDetails nad) {}
        default void onFetchSuccess(NativeAdDetails response) {}
        default void onResultAlready(ArrayList<NativeAdDetails> response) {}
        default void onPreCached() {}
        default void onRequestCompleted() {}
        default void onRequestCompleted(ArrayList<NativeAdDetails> response) {}
        default void onFetchFailure(String reason) {}
        default void onRequestFailed() {}
    }

    public void addStartAppHelperListener(StartAppNativeHelperListener listener) {
        // Only one listener is held, so a later call replaces the earlier one, and passing null
        // silences results.
        mListener = listener;
    }

    public void requestNativeAd() {
        // With any switch off nothing loads, and no callback of either kind fires.
        if (ConfigAds.hasAd && ConfigAds.startAppOn && ConfigAds.startAppNativeOn) {
            mStartAppNativeAd.loadAd(new StartAppNativeAdEventListener(this));
        }
    }
}
