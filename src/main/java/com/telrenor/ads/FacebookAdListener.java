/*
 * Receives Facebook native ad callbacks for a NativeAdController and works directly on its
 * package-visible pendingFacebookAd, config and runnables. A failed load frees the pending ad and
 * schedules a retry on the controller's handler. A successful load schedules the inline show when
 * the frequency gate allows it.
 */
package com.telrenor.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.telrenor.component.RemoteConfigManager;

class FacebookAdListener implements NativeAdListener {
    private final NativeAdController owner;

    FacebookAdListener(NativeAdController owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Clearing the slot matters because loadFacebookAd does nothing while pendingFacebookAd is
        // set, so the retry would otherwise never send a request.
        if (owner.pendingFacebookAd != null) {
            owner.pendingFacebookAd.unregisterView();
            owner.pendingFacebookAd.destroy();
            owner.pendingFacebookAd = null;
        }

        // No-fill and rate-limit errors wait five times adReloadDelay, so a 2000 ms base gives
        // 10000 ms. Server, internal and network errors wait the base delay, and any other code
        // schedules no retry.
        switch (adError.getErrorCode()) {
            case AdError.NO_FILL_ERROR_CODE:
            case AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE:
                owner.postDelayed(owner.loadRunnable, RemoteConfigManager.adReloadDelay * 5L);
                return;
            case AdError.SERVER_ERROR_CODE:
            case AdError.INTERNAL_ERROR_CODE:
                owner.postDelayed(owner.loadRunnable, RemoteConfigManager.adReloadDelay);
                return;
            case AdError.NETWORK_ERROR_CODE:
                owner.postDelayed(owner.loadRunnable, RemoteConfigManager.adReloadDelay);
                return;
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (owner.config.customViewEnabled && owner.config.frequencyGate.canLoad()) {
            owner.config.frequencyGate.recordLoaded();
            owner.postDelayed(owner.showRunnable, 1500);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
