// Stand-in for Crashlytics, a closed crash-report service: exceptions are written to the log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
