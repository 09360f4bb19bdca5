// Stand-in for the Audience Network SDK (com.facebook.ads), a closed ad service.
package com.facebook.ads;

/**
 * The SDK's class has more callbacks.
 */
public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
