/*
 * Sends events to Firebase Analytics through static helpers: init gets the shared instance and
 * logs one startup event, and logEvent forwards later events. Each call catches any Throwable and
 * drops it.
 */
package com.telrenor.component;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    /**
     * Null until init runs; a logEvent call before then fails inside its own catch and logs
     * nothing.
     */
    public static FirebaseAnalytics analytics;
    private static final String TAG = "AnalyticsHelper";

    public static void init(Context ctx)
    {
        try {
            analytics=FirebaseAnalytics.getInstance(ctx);
            logInitEvent(ctx);
        } catch (Throwable th){
        }
    }

    private static void logInitEvent(Context ctx)
    {
        try {
            Bundle bundle=new Bundle();
            bundle.putString("pkg",ctx.getPackageName());
            analytics.logEvent("name", bundle);
        } catch (Throwable th){
        }
    }

    public static void logEvent(String name, Bundle bundle)
    {
        try {
            analytics.logEvent(name, bundle);
        } catch (Throwable th){
        }
    }
}
