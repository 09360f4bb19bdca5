/*
 * Becomes the interstitial's listener once its ad is shown. On dismissal it resets the
 * remote-config timestamp, posts an immediate reload and runs the caller's close action. On errors
 * it schedules a delayed reload on the interstitial's handler.
 */
package com.telrenor.ads;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.telrenor.component.RemoteConfigManager;
import com.telrenor.utils.Action;

class FacebookInterstitialCloseListener extends AbstractAdListener {

    final FacebookInterstitial interstitial;
    final Action action;


    FacebookInterstitialCloseListener(FacebookInterstitial interstitial, Action action) {
        this.interstitial = interstitial;
        this.action = action;
    }


    @Override
    public void onError(Ad ad, AdError adError) {

        switch (adError.getErrorCode()) {
            case AdError.NETWORK_ERROR_CODE:
                //Ad failed to load due to network timeout or disconnectivity
                interstitial.postDelayedToHandler(interstitial.retryRunnable, RemoteConfigManager.adReloadDelay);

                break;
            // No fill and too-frequent requests back off to five times the reload delay; the other
            // handled codes wait one delay, and unlisted codes schedule no retry.
            case AdError.NO_FILL_ERROR_CODE:
            case AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE:
                //Ad request was sent too frequently
                interstitial.postDelayedToHandler(interstitial.retryRunnable, 5L * RemoteConfigManager.adReloadDelay);

                break;
            case AdError.SERVER_ERROR_CODE:
                //Server error returned from Facebook Ads server
            case AdError.INTERNAL_ERROR_CODE:
                interstitial.postDelayedToHandler(interstitial.retryRunnable, RemoteConfigManager.adReloadDelay);

                break;
        }
    }


    @Override
    public void onInterstitialDismissed(Ad ad) {

        // Failures in the reset, the post or the action are swallowed, so the dismissal callback
        // does not pass them on.
        try {
            RemoteConfigManager.resetTimestamp();
            interstitial.postToHandler(interstitial.retryRunnable);
            if (action != null) {
                action.executeAction();
            }

        } catch (Throwable ignore) {}
    }
}
