/*
 * Once loading finishes, drains each unique native ad from the owner's manager into its ads list
 * and then notifies the owner. Load errors are ignored, so no notification follows a failure.
 */
package com.telrenor.ads;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

class FacebookNativeAdsListener implements NativeAdsManager.Listener {

    final FacebookNativeAdBase owner;


    FacebookNativeAdsListener(FacebookNativeAdBase owner) {
        this.owner = owner;
    }


    @Override
    public void onAdsLoaded() {
        for (int i = 0; i < owner.adsManager.getUniqueNativeAdCount(); i++) {
            NativeAd ad = owner.adsManager.nextNativeAd();
            owner.ads.add(ad);
        }
        owner.notifyAdsLoaded();
    }


    @Override
    public void onAdError(AdError adError) {
        //ignore
    }
}
