/*
 * Application subclass that, at process start, stores itself in a static field and then
 * initialises remote config followed by analytics, both with the application context.
 */
package com.telrenor.component;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application
{
    private static final String TAG="MyApplication";
    public static MyApplication instance;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RemoteConfigManager.init(getApplicationContext());
        AnalyticsHelper.init(getApplicationContext());
    }

    @Override public Context getApplicationContext() {
        return super.getApplicationContext();
    }
}
