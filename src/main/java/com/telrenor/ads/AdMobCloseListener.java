/*
 * Listens to an AdMob interstitial. When the ad closes, it resets the remote-config timestamp,
 * posts an immediate reload through the interstitial's handler and runs the optional action. When
 * a load fails, it schedules a delayed reload instead.
 */
package com.telrenor.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.telrenor.component.RemoteConfigManager;
import com.telrenor.utils.Action;

class AdMobCloseListener extends AdListener {

    final AdMobInterstitial interstitial;
    final Action action;


    AdMobCloseListener(AdMobInterstitial interstitial, Action action) {
        this.interstitial = interstitial;
        this.action = action;
    }


    @Override
    public void onAdClosed() {
        // Any exception from the reset, the post or the action is swallowed, so this ad callback
        // never throws.
        try {
            RemoteConfigManager.resetTimestamp();
            interstitial.postToHandler(interstitial.retryRunnable);
            if (action != null) {
                action.executeAction();
            }

        } catch (Throwable ignore) {
        }
    }


    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                interstitial.postDelayedToHandler(interstitial.retryRunnable, RemoteConfigManager.adReloadDelay);
                break;
            // No fill waits five times the reload delay, so a 1000 ms delay becomes 5000 ms; any
            // other code schedules no retry.
            case AdRequest.ERROR_CODE_NO_FILL:
                interstitial.postDelayedToHandler(interstitial.retryRunnable, 5L * RemoteConfigManager.adReloadDelay);
                break;
        }
    }
}
