// Stand-in for the Unity Ads SDK, a closed ad service: every banner load answers "no fill" to the
// listener, posted on the main looper as the real SDK answers.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityBanners {
    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /**
     * activity is unused, and no banner view is ever made.
     */
    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUnityBannerError("No fill for placement " + placementId);
            }
        });
    }

    public static void destroy() {
    }
}
