/*
 * Holds only a logging tag taken from the class name; no bitmap methods are defined.
 */
package com.brivotra.mysdk.util;

public class BitmapUtil {
    public final static String TAG = BitmapUtil.class.getSimpleName();
}
