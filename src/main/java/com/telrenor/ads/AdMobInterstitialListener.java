package com.telrenor.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.telrenor.component.RemoteConfigManager;

class AdMobInterstitialListener extends AdListener {
    private final AdMobInterstitial interstitialAd;

    AdMobInterstitialListener(AdMobInterstitial interstitialAd) {
        super();
        this.interstitialAd = interstitialAd;
    }

    /**
     * Internal, invalid-request and network errors retry after adReloadDelay; no-fill retries
     * after five times that. Other codes stop retrying.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                this.interstitialAd.postDelayedToHandler(interstitialAd.retryRunnable, RemoteConfigManager.adReloadDelay);
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                this.interstitialAd.postDelayedToHandler(interstitialAd.retryRunnable, RemoteConfigManager.adReloadDelay * 5L);
                break;
        }
    }

    /**
     * Reloads at once on close so the next show can find a fresh ad.
     */
    @Override
    public void onAdClosed() {
        this.interstitialAd.postToHandler(interstitialAd.retryRunnable);
    }
}
