// Stand-in for the com.mobiad SDK's start: does nothing and sends nothing.
package com.mobiad.sdk;

import android.content.Context;

public class Start {
    public static void run(Context context, String appId, String channel) {
    }
}
