/*
 * Holds only a log tag equal to this class's simple name.
 */
package com.brivotra.mysdk.ads;

public class MobileCoreHelper {
    public static final String TAG = MobileCoreHelper.class.getSimpleName();
}
