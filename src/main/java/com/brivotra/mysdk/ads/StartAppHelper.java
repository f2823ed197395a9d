/*
 * Gates StartApp splash ads behind the ConfigAds switches and a random draw, and keeps one shared
 * StartAppAd in a static field for getInstance. showSplash hands the library a splash config that
 * uses the caller's logo resource as a custom screen.
 */
package com.brivotra.mysdk.ads;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.Random;

public class StartAppHelper {
    public static final String TAG = StartAppHelper.class.getSimpleName();
    private static String START_APP_APP_ID, START_APP_ACC_ID;

    private static StartAppAd mStartAppAd;

    public static void showSplash(Activity mActivity, Bundle savedInstanceState,
                                  int splashLogoResourceId, int randCount) {
        if (ConfigAds.hasAd && ConfigAds.startAppOn && ConfigAds.startAppSplashOn) {
            Random rd = new Random();
            // nextInt(10) gives 0 to 9, so randCount 4 shows the splash on five draws in ten.
            int rand = rd.nextInt(10);
            if (rand <= randCount) {
                StartAppAd.showSplash(mActivity, savedInstanceState,
                        new SplashConfig()
                                .setTheme(SplashConfig.Theme.USER_DEFINED)
                                .setCustomScreen(splashLogoResourceId)
                );
            }
        }
    }

    public static StartAppAd getInstance(Activity mActivity) {
        // init runs only while the shared field is null, and it is passed the static account and
        // app ids.
        if (mStartAppAd == null) {
            init(mActivity, START_APP_ACC_ID, START_APP_APP_ID);
        }
		return mStartAppAd;
	}

	public static void init(Activity mActivity, String accId, String appId) {
	}
}
