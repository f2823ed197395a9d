/*
 * Holds only a log tag equal to this class's simple name.
 */
package com.brivotra.mysdk.ads;

public class MobileCoreNativeHelper {
    public static final String TAG = MobileCoreNativeHelper.class.getSimpleName();
}
