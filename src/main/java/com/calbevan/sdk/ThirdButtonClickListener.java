/*
 * Click listener for the third button; it shows an interstitial through its parent.
 */
package com.calbevan.sdk;

import android.app.Activity;

public class ThirdButtonClickListener extends InterstitialButtonClickListener {
	public ThirdButtonClickListener(Activity activity) {
		super(activity);
	}
}
