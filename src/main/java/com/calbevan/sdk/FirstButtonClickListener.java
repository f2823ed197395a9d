/*
 * Click listener for the first button; it shows an interstitial through its parent.
 */
package com.calbevan.sdk;

import android.app.Activity;

public class FirstButtonClickListener extends InterstitialButtonClickListener {
	public FirstButtonClickListener(Activity activity) {
		super(activity);
	}
}
