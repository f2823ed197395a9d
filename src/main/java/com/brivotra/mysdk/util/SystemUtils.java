package com.brivotra.mysdk.util;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.brivotra.mysdk.ConstantSDK;

public class SystemUtils {

    public static String getDeviceId(Context context) {
        // This is ANDROID_ID. From Android 8 on, it differs per app signing key and per user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Package name of the app that installed this one, or null when it was side-loaded.
     */
    public static String getPackageInstallerName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /**
     * Maps an installer package name to its store label; anything unknown counts as the browser.
     */
    public static String getAppStoreName(Context context, String installerName) {
        // The constant comes first in equals, so a null installer name falls through to the
        // browser label instead of throwing.
        if (ConstantSDK.StorePackageName.GOOGLE_PLAY.getValue().equals(installerName)) {
            return ConstantSDK.InstallerType.GOOGLE_PLAY.getValue();
        } else if (ConstantSDK.StorePackageName.SAMSUNG_GALAXY.getValue().equals(installerName)) {
            return ConstantSDK.InstallerType.SAMSUNG_GALAXY.getValue();
        } else if (ConstantSDK.StorePackageName.AMAZON_APP.getValue().equals(installerName)
                || ConstantSDK.StorePackageName.AMAZON_UNDERGROUND.getValue().equals(installerName)) {
            return ConstantSDK.InstallerType.AMAZON_APP.getValue();
        }
        return ConstantSDK.InstallerType.BROWSER.getValue();
    }

    public static int getColor(Context context, int colorId) {
        // ContextCompat also works before API 23, where Context.getColor does not exist.
        return ContextCompat.getColor(context, colorId);
    }
}
