package com.brivotra.mysdk;

/**
 * Holds the SDK-wide debug switch.
 */
public class ConfigAppSDK {
    /** set debug setting for sdk */
    public static boolean isDebug = false;
}
