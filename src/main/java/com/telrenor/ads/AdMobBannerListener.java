/*
 * Handles AdMob banner load results for a BaseAdActivity by writing its bannerLoaded flag and
 * showing or hiding the image button that stands in while no banner is loaded. A failure may
 * schedule the activity's admobRetryRunnable, which reloads the same banner view.
 */
package com.telrenor.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.telrenor.component.RemoteConfigManager;

class AdMobBannerListener extends AdListener {
    private final BaseAdActivity activity;

    AdMobBannerListener(BaseAdActivity baseAdActivity) {
        super();
        this.activity = baseAdActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.bannerLoaded = false;
        if (activity.showImageAd && activity.adImageButton != null) {
            activity.adImageButton.setVisibility(View.VISIBLE);
        }
        long delay;
        // Internal, invalid-request and network errors retry after adReloadDelay; no fill waits
        // five times that, for example 30000 ms becomes 150000 ms. Any other code schedules
        // nothing, so the placeholder stays up.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                delay = RemoteConfigManager.adReloadDelay;
                activity.postDelayedToHandler(activity.admobRetryRunnable, delay);
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                delay = RemoteConfigManager.adReloadDelay * 5L;
                activity.postDelayedToHandler(activity.admobRetryRunnable, delay);
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        activity.bannerLoaded = true;
        if (activity.showImageAd && activity.adImageButton != null) {
            activity.adImageButton.setVisibility(View.GONE);
        }
    }
}
