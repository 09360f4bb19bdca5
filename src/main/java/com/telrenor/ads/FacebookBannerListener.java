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
     * The image button comes back as a placeholder. Codes 1000, 2000 and 2001 retry after
     * adReloadDelay; 1001 and 1002 retry after five times that, for example 30000 ms becomes
     * 150000 ms. Any other code gets no retry.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        activity.bannerLoaded = false;
        if (activity.showImageAd && activity.adImageButton != null) {
            activity.adImageButton.setVisibility(View.VISIBLE);
        }
        long delay;
        switch (adError.getErrorCode()) {
            case 1000:
            case 2000:
            case 2001:
                delay = RemoteConfigManager.adReloadDelay;
                activity.postDelayedToHandler(activity.facebookRetryRunnable, delay);
                break;
            case 1001:
            case 1002:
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
