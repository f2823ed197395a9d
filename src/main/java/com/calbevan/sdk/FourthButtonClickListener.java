/*
 * Click listener for the fourth button; it shows an interstitial through its parent.
 */
package com.calbevan.sdk;

import android.app.Activity;

public class FourthButtonClickListener extends InterstitialButtonClickListener {
	public FourthButtonClickListener(Activity activity) {
		super(activity);
	}
}
