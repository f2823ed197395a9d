package com.calbevan.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.mobiad.md.Interstitial;
import com.wang.avi.R;

/**
 * Tells the user in a toast that the SDK had no interstitial to show.
 */
public class InterstitialAdListener implements Interstitial.AdsListener {
	private final Activity mActivity;

	public InterstitialAdListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onNoAd() {
		// Only the no-ad case is handled here. The string comes from the com.wang.avi R class.
		Toast.makeText(mActivity, R.string.sdk_no_interstitial, Toast.LENGTH_SHORT).show();
	}
}
