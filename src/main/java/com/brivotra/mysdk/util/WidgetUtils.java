/*
 * Holds only a private logging tag; no widget helpers are defined.
 */
package com.brivotra.mysdk.util;

public class WidgetUtils {
    private final static String TAG = WidgetUtils.class.getSimpleName();
}
