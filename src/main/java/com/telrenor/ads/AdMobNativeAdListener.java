/*
 * When an AdMob native load fails, tells the owning adapter its ads are loaded, but only once the
 * loader has no request still in progress.
 */
package com.telrenor.ads;

import com.google.android.gms.ads.AdListener;

class AdMobNativeAdListener extends AdListener {

    final NativeAdAdapter owner;


    AdMobNativeAdListener(NativeAdAdapter owner) {
        this.owner = owner;
    }


    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!owner.adLoader.isLoading()) {
            owner.notifyAdsLoaded();
        }
    }
}
