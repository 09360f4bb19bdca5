// Stand-in for the AdMob SDK (com.google.android.gms.ads), a closed ad service: nothing is ever loaded or shown.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
