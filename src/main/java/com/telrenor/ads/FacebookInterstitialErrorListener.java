package com.telrenor.ads;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.telrenor.component.RemoteConfigManager;

/**
 * Attached at init. It schedules retries by error code and reloads on dismissal.
 */
class FacebookInterstitialErrorListener extends AbstractAdListener {

    final FacebookInterstitial owner;


    FacebookInterstitialErrorListener(FacebookInterstitial owner) {
        this.owner = owner;
    }


    @Override
    public void onError(Ad ad, AdError adError) {

        // Network, server and internal errors wait adReloadDelay. No fill and too-frequent loads
        // wait five times that, e.g. 30000 ms for a 6000 ms delay. Other codes schedule nothing.
        switch (adError.getErrorCode()) {
            case AdError.NETWORK_ERROR_CODE:
                //Ad failed to load due to network timeout or disconnectivity
                owner.postDelayedToHandler(owner.retryRunnable, RemoteConfigManager.adReloadDelay);

                break;
            case AdError.NO_FILL_ERROR_CODE:
            case AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE:
                //Ad request was sent too frequently
                owner.postDelayedToHandler(owner.retryRunnable, 5L * RemoteConfigManager.adReloadDelay);

                break;
            case AdError.SERVER_ERROR_CODE:
                //Server error returned from Facebook Ads server
            case AdError.INTERNAL_ERROR_CODE:
                owner.postDelayedToHandler(owner.retryRunnable, RemoteConfigManager.adReloadDelay);

                break;
        }

    }


    @Override
    public void onInterstitialDismissed(Ad ad) {
        //Reload after the ad is dismissed.
        owner.postToHandler(owner.retryRunnable);
    }
}
