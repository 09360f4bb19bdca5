/*
 * Initializes the Audience Network SDK at most once per process, through a static instance created
 * on the first initialize call; SDK errors are swallowed so the caller carries on.
 */
package com.telrenor.ads;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class AudienceNetworkInit {
    private static AudienceNetworkInit instance;
    private static final String TAG = "AudienceNetworkInit";

    public static void initialize(Context context) {
        if (instance == null)
            instance = new AudienceNetworkInit(context);
    }

    private AudienceNetworkInit(Context context) {
        try {
            AudienceNetworkAds.initialize(context);
        } catch (Throwable ignored) {
        }
    }
}
