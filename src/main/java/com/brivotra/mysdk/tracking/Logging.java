/*
 * Writes debug and error messages to Logcat only when ConfigAppSDK.isDebug is true; a null or
 * empty tag or message is dropped silently. The TextUtils used here is Android's, not the SDK's
 * own class.
 */
package com.brivotra.mysdk.tracking;

import android.text.TextUtils;
import android.util.Log;

import com.brivotra.mysdk.ConfigAppSDK;

public class Logging {
    public static void writeLog(String tag, String message) {
        if ((ConfigAppSDK.isDebug) && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            Log.d(tag, message);
        }
    }
    public static void writeErrorLog(String tag, String message) {
        if ((ConfigAppSDK.isDebug) && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            Log.e(tag, message);
        }
    }
}
