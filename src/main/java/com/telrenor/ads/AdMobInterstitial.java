/*
 * Wraps one AdMob interstitial for the current activity. init builds the ad, attaches
 * AdMobInterstitialListener and starts a load; show displays the ad only if it is loaded, then
 * hands the follow-up action to a close listener. Failed loads, whether thrown here or reported to
 * the listener, are retried by posting retryRunnable on a main-thread handler, and release stops
 * those retries. init and show do nothing when AdGate.isDisabled() returns true.
 */
package com.telrenor.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telrenor.component.RemoteConfigManager;
import com.telrenor.utils.Action;

public class AdMobInterstitial {
    protected Activity activity;
    protected String adUnitId;
    private static final String TAG = "AdMobInterstitial";
    public InterstitialAd interstitialAd;
    /**
     * Kept in a field so the instance that is posted is the same one release removes; a new method
     * reference would not match in removeCallbacks.
     */
    Runnable retryRunnable = this::retryLoad;
    public Handler handler = new Handler(Looper.getMainLooper());


    public void init(Activity activity, String adUnitId) {
        if (AdGate.isDisabled())
            return;
        try {
            // A repeat call for the same activity keeps the existing ad, so calls made through
            // show do not restart loading; a different activity gets a new ad.
            if (this.activity == activity && interstitialAd != null) {
                return;
            }
            this.activity = activity;
            this.adUnitId = adUnitId;
            interstitialAd = new InterstitialAd(this.activity);
            interstitialAd.setAdUnitId(this.adUnitId);
            interstitialAd.setAdListener(new AdMobInterstitialListener(this));
            loadInterstitial();
        } catch (Throwable t) {
        }
    }

    private void retryLoad() {
        loadInterstitial();
    }

    private void loadInterstitial() {
        try {
            interstitialAd.loadAd(new AdRequest.Builder().
                    addTestDevice("6178E6D51CDE795D74E8B6AAD221E971").
            addTestDevice("375CA93C96D47FC74E18D25B5A2BF3BC").
            addTestDevice("BE77A32AACE58F8A64950180D0F10D99").
            addTestDevice("F4A8DEE4AD5A10F74F5EB34DF5AC04B8").
            addTestDevice("EA220FD02EB4FAFA2DDB4DF1F9778196").
                    build());
        }catch (Throwable t){
            // A throwing loadAd is retried after adReloadDelay through the same runnable that
            // listener errors use.
            postDelayedToHandler(retryRunnable, RemoteConfigManager.adReloadDelay);
        }
    }

    /**
     * Returns true only when a loaded ad was shown. The listener is swapped right after show(), so
     * later callbacks go to AdMobCloseListener with the action.
     */
    public boolean show(Activity activity, String adUnitId, final Action action) {
        if (AdGate.isDisabled())
            return false;
        boolean shown = false;
        try {
            init(activity, adUnitId);
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdMobCloseListener(this, action));
                shown = true;
            }
        } catch (Throwable e) {
        }
        return shown;
    }

    public void release() {
        handler.removeCallbacks(retryRunnable);
        // After this, postToHandler and postDelayedToHandler drop their work, so callbacks that
        // arrive later schedule no retries.
        handler = null;
    }
    protected void postToHandler(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }
    protected void postDelayedToHandler(Runnable runnable, long timeMillis) {
        if (handler != null) {
            handler.postDelayed(runnable, timeMillis);
        }
    }
}
