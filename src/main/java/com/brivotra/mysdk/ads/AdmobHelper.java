/*
 * Wraps AdMob start-up, interstitial and banner requests behind the switches in ConfigAds, so a
 * call does nothing unless hasAd, admobOn and that format's own flag are all true. init stores the
 * app id in a static field and initializes MobileAds. showInterstitial builds a new interstitial
 * on each call and shows it from its load callback. showBanner loads into a view the caller
 * supplies.
 */
package com.brivotra.mysdk.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class AdmobHelper {
    public static final String TAG = AdmobHelper.class.getSimpleName();
    private static String ADMOB_APP_ID;

    public static void init(Activity mActivity, String admobKey) {
        ADMOB_APP_ID = admobKey;
        if (ConfigAds.hasAd && ConfigAds.admobOn) {
            MobileAds.initialize(mActivity, ADMOB_APP_ID);
        }
    }

    public static void showInterstitial(Activity mActivity, String admobId, int randCount) {
        if (ConfigAds.hasAd && ConfigAds.admobOn && ConfigAds.admobInterstitialOn) {
            // Interstitial app request.
            Random rd = new Random();
            // nextInt(10) gives 0 to 9, so randCount sets the odds: randCount 2 passes on 0, 1 or
            // 2, three times in ten; 9 or more always passes, and a negative value never does.
            int rand = rd.nextInt(10);
            if (rand <= randCount) {
                final InterstitialAd interstitialAd = new InterstitialAd(mActivity);
                interstitialAd.setAdUnitId(admobId);

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Showing waits for this load callback, because an interstitial can only
                        // be shown once its ad has loaded.
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                requestNewInterstitial(interstitialAd);
            }
        }
    }

    private static void requestNewInterstitial(InterstitialAd interstitialAd) {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        interstitialAd.loadAd(adRequest);
    }

    public static void showBanner(AdView adView) {
        if (ConfigAds.hasAd && ConfigAds.admobOn && ConfigAds.admobBannerOn) {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
            // The view is made visible as soon as loading starts, not when the ad arrives.
            adView.setVisibility(View.VISIBLE);
        }
    }
}
