// Stand-in for the Crashlytics kit: an empty kit that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
