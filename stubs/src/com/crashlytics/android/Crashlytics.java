/*
 * Stand-in for the Crashlytics crash reporter (not served by any registry, and its reporting
 * service can't be had here): starting it does nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }
}
