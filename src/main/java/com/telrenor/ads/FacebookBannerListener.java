package com.telrenor.ads;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.telrenor.component.RemoteConfigManager;

class FacebookBannerListener extends AbstractAdListener {
    private final BaseAdActivity activity;

    FacebookBannerListener(BaseAdActivity baseAdActivity) {
        super();
        this.activity = baseAdActivity;
    }

    /**
     * The image button comes back as a placeholder. Network, server and internal errors retry
     * after adReloadDelay; no fill and too-frequent loads retry after five times that, for example
     * 30000 ms becomes 150000 ms. Any other code gets no retry.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        activity.bannerLoaded = false;
        if (activity.showImageAd && activity.adImageButton != null) {
            activity.adImageButton.setVisibility(View.VISIBLE);
        }
        long delay;
        switch (adError.getErrorCode()) {
            case AdError.NETWORK_ERROR_CODE:
            case AdError.SERVER_ERROR_CODE:
            case AdError.INTERNAL_ERROR_CODE:
                delay = RemoteConfigManager.adReloadDelay;
                activity.postDelayedToHandler(activity.facebookRetryRunnable, delay);
                break;
            case AdError.NO_FILL_ERROR_CODE:
            case AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE:
                delay = RemoteConfigManager.adReloadDelay * 5L;
                activity.postDelayedToHandler(activity.facebookRetryRunnable, delay);
                break;
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.bannerLoaded = true;
        if (activity.showImageAd && activity.adImageButton != null) {
            activity.adImageButton.setVisibility(View.GONE);
        }
    }
}
