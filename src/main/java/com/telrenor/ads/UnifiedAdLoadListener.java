/*
 * Retries AdMob unified native ad loads for a NativeAdController by posting its loadRunnable after
 * a failure. Internal, invalid-request and network errors wait adReloadDelay, and no-fill waits
 * five times as long (2000 ms becomes 10000 ms). Any other code schedules nothing.
 */
package com.telrenor.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.telrenor.component.RemoteConfigManager;

class UnifiedAdLoadListener extends AdListener {
    private final NativeAdController owner;

    UnifiedAdLoadListener(NativeAdController owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                owner.postDelayed(owner.loadRunnable, RemoteConfigManager.adReloadDelay);
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                owner.postDelayed(owner.loadRunnable, RemoteConfigManager.adReloadDelay * 5L);
                break;
        }
    }

    @Override
    public void onAdClicked() {
    }
}
