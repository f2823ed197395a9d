package com.calbevan.sdk;

import android.app.Activity;
import android.view.View;

import com.mobiad.md.Interstitial;

/**
 * Shared body of the six buttons: each asks the SDK to show an interstitial over the activity.
 */
class InterstitialButtonClickListener implements View.OnClickListener {
	private final Activity mActivity;

	InterstitialButtonClickListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored, so every button makes the same call.
		Interstitial.show(mActivity);
	}
}
