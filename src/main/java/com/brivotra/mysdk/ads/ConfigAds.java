/*
 * Holds public, mutable on/off switches for ads, all starting true; the helpers check hasAd, then
 * the network's flag, then the format's flag before any request.
 */
package com.brivotra.mysdk.ads;

public class ConfigAds {
    public static boolean hasAd = true;

    public static boolean startAppOn = true;
    public static boolean startAppBannerOn = true;
    public static boolean startAppSplashOn = true;
    public static boolean startAppNativeOn = true;
    public static boolean startAppInterstitialOn = true;

    public static boolean mobileCoreOn = true;

    public static boolean admobOn = true;
    public static boolean admobBannerOn = true;
    public static boolean admobInterstitialOn = true;
}
