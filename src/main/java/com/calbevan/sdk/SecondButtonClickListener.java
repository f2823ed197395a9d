/*
 * Click listener for the second button; it shows an interstitial through its parent.
 */
package com.calbevan.sdk;

import android.app.Activity;

public class SecondButtonClickListener extends InterstitialButtonClickListener {
	public SecondButtonClickListener(Activity activity) {
		super(activity);
	}
}
