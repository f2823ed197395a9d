package com.brivotra.mysdk.ads;

import android.app.Activity;

import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;

/**
 * Holds a StartApp native ad and one listener for when a native ad is ready.
 */
public class StartAppNativeHelper {
    public static final String TAG = StartAppNativeHelper.class.getSimpleName();

    StartAppNativeAd mStartAppNativeAd;
    StartAppNativeHelperListener mListener;

    public StartAppNativeHelper(Activity c) {
    }

    public interface StartAppNativeHelperListener {
        public void onNativeAdAlready(NativeAdDetails nad);
    }

    public void addStartAppHelperListener(StartAppNativeHelperListener listener) {
        // Replaces any earlier listener, so only one is kept.
        mListener = listener;
    }

    public void requestNativeAd() {
    }
}
