/*
 * Click listener for the fifth button; it shows an interstitial through its parent.
 */
package com.calbevan.sdk;

import android.app.Activity;

public class FifthButtonClickListener extends InterstitialButtonClickListener {
	public FifthButtonClickListener(Activity activity) {
		super(activity);
	}
}
