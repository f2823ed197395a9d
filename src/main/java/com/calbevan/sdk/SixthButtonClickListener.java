/*
 * Click listener for the sixth button; it shows an interstitial through its parent.
 */
package com.calbevan.sdk;

import android.app.Activity;

public class SixthButtonClickListener extends InterstitialButtonClickListener {
	public SixthButtonClickListener(Activity activity) {
		super(activity);
	}
}
