/*
 * Keeps a loading AdMob interstitial supplied: load errors schedule the owner's retryRunnable, and
 * a close posts a fresh load at once.
 */
package com.telrenor.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.telrenor.component.RemoteConfigManager;

class AdMobInterstitialListener extends AdListener {
    private final AdMobInterstitial interstitial;

    AdMobInterstitialListener(AdMobInterstitial interstitial) {
        super();
        this.interstitial = interstitial;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Internal, invalid-request and network errors retry after adReloadDelay, no fill after
        // five times that; other codes are not retried.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                this.interstitial.postDelayedToHandler(interstitial.retryRunnable, RemoteConfigManager.adReloadDelay);
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                this.interstitial.postDelayedToHandler(interstitial.retryRunnable, RemoteConfigManager.adReloadDelay * 5L);
                break;
        }
    }

    @Override
    public void onAdClosed() {
        // A shown interstitial cannot be shown again, so a new load is posted without delay.
        this.interstitial.postToHandler(interstitial.retryRunnable);
    }
}
