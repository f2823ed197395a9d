/*
 * Groups string constants as enums, each constant carrying one fixed value read through getValue:
 * store app package names, install source labels and a resource type name.
 */
package com.brivotra.mysdk;

public class ConstantSDK {
    /**
     * Each value is an Android application package name.
     */
    public enum StorePackageName {
        GOOGLE_PLAY("com.android.vending"),
        SAMSUNG_GALAXY("com.sec.android.app.samsungapps"),
        AMAZON_APP("com.amazon.venezia"),
        AMAZON_UNDERGROUND("com.amazon.mShop.android");

        private String value;
        private StorePackageName(String value) { this.value = value; }
        public String getValue() { return this.value; }
    }

    /**
     * Labels for install sources; BROWSER has no counterpart in StorePackageName.
     */
    public enum InstallerType {
        GOOGLE_PLAY("play_store"),
        SAMSUNG_GALAXY("samsung_galaxy"),
        AMAZON_APP("amazon_app_store"),
        BROWSER("browser");

        private String value;
        private InstallerType(String value) { this.value = value; }
        public String getValue() { return this.value; }
    }

    public enum ResType {
        DRAWABLE("drawable");

        private String value;
        private ResType(String value) { this.value = value; }
        public String getValue() { return this.value; }
    }
}
