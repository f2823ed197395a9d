// Stand-in for Fabric: accepts the kits and starts nothing; no crash data is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
