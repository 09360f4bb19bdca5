package com.telrenor.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.InterstitialAd;
import com.telrenor.component.RemoteConfigManager;
import com.telrenor.utils.Action;

/**
 * This class is used to show Facebook Audience Network interstitial ads.<br/>
 * It creates the interstitial ad and shows it when available.
 */
public class FacebookInterstitial {

    protected Activity activity;
    protected String adUnitId;
    public InterstitialAd interstitialAd;
    /**
     * A single runnable instance lets release cancel every pending retry with one removeCallbacks.
     */
    Runnable retryRunnable;
    /**
     * Bound to the main looper, so retries run on the UI thread. It is null after release, and
     * posts are then dropped.
     */
    public Handler handler;

    private static final String TAG = "FacebookInterstitial";


    public FacebookInterstitial() {
        retryRunnable = this::retryLoad;
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * Creates the interstitial ad for the given activity and ad unit.<br/>
     * If it already exists for this activity, a retry is posted when the ad is invalidated.
     */
    public void init(Activity activity, String adUnitId) {

        if (AdGate.isAdsDisabled())
            return;

        // Exceptions during creation are swallowed. Fields already assigned keep their new values.
        try {

            // Same activity and an existing ad means no new ad object is made. Only an invalidated
            // ad triggers a retry.
            if (this.activity == activity && interstitialAd != null) {
                if (interstitialAd.isAdInvalidated()) {
                    postToHandler(retryRunnable);
                }
                return;
            }

            this.activity = activity;
            this.adUnitId = adUnitId;
            interstitialAd = new InterstitialAd(this.activity, this.adUnitId);
            // This listener stays attached until show replaces it with a close listener.
            interstitialAd.setAdListener(new FacebookInterstitialErrorListener(this));

            loadInterstitial();

        } catch (Throwable e) {
        }
    }


    private void retryLoad() {
        loadInterstitial();
    }


    private void loadInterstitial() {
        try {
            interstitialAd.loadAd();
        } catch (Throwable t) {
            postDelayedToHandler(retryRunnable, RemoteConfigManager.adReloadDelay);
        }
    }


    /**
     * Shows the ad if it is ready.<br/>
     * This method will check the availability of the Ad and will show it immediately.<br/>
     * You can set the onClose action which will run after the ad closes.
     *
     * @param onClose  (runs when ad closes)
     * @return true if its shown
     */
    public boolean show(Activity activity, String adUnitId, Action onClose) {

        if (AdGate.isAdsDisabled())
            return false;

        try {
            //Ad initation if not ready.
            init(activity, adUnitId);

            // Shows only a loaded ad that has not been invalidated. Otherwise it returns false,
            // and any retry posted by init stays queued.
            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {

                interstitialAd.show();
                // Replaces the error listener after show, so dismissal runs onClose and schedules
                // the reload.
                interstitialAd.setAdListener(new FacebookInterstitialCloseListener(this, onClose));
                return true;
            }

        } catch (Throwable ignore) {}

        return false;
    }


    /**
     * Call this method when the activity is destroyed.<br/>
     * Removes pending retries, releases the handler and destroys the ad.
     */
    public void release() {

        // Pending retries are removed before the handler is cleared. After that, both post methods
        // do nothing.
        handler.removeCallbacks(retryRunnable);
        handler = null;

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }


    /**
     * Posts new job to handler.<br />
     *
     * @param runnable runnable job
     */
    protected void postToHandler(Runnable runnable) {
        // The null check drops callbacks that arrive after release.
        if (handler != null)
            handler.post(runnable);
    }


    /**
     * Posts new job to handler.<br />
     *
     * @param runnable runnable job
     * @param delay    delay in milli seconds.
     */
    protected void postDelayedToHandler(Runnable runnable, long delay) {
        if (handler != null)
            handler.postDelayed(runnable, delay);
    }

}
