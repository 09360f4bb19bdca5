/*
 * Base activity that runs banner and interstitial ads for its subclasses. onCreate lets the
 * subclass build its layout, finds the ad footer and placeholder image, enables networks from
 * RemoteConfigManager.interstitialCount and posts refreshAds to the main-thread handler.
 * Navigation goes through showAdOrRun or showConfirmDialog, which try an interstitial, then a
 * native prompt, and otherwise run the action directly. The listener classes report back through
 * package-visible fields and retry runnables that all share one handler, which onDestroy clears.
 */
package com.telrenor.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.UnityBanners;
import com.telrenor.component.AnalyticsHelper;
import com.telrenor.component.RemoteConfigManager;
import com.telrenor.utils.Action;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.MenuOption;

public abstract class BaseAdActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public Context context;
    /**
     * While true, refreshAds skips interstitial setup and tryShowAd shows nothing; onCreate resets
     * it to false.
     */
    protected boolean adShown;
    /**
     * Read when the posted refreshAds runs, so a subclass may set them in initLayout or right
     * after super.onCreate. bannerEnabled gates the footer banner, adsEnabled gates interstitials,
     * and useNetworkCycle makes tryShowAd wait for RemoteConfigManager.isExpired().
     */
    protected boolean bannerEnabled = false;
    protected boolean adsEnabled = false;
    protected boolean useNetworkCycle = false;

    private NativeAdController nativeAdManager;

    private UnityAdManager unityAds;
    private AdMobInterstitial admobInterstitial;
    private FacebookInterstitial facebookInterstitial;

    /**
     * Each retry runnable is a field, so listeners post the same instance that onDestroy removes.
     */
    private Runnable bannerRunnable = this::retryBanner;
    Runnable unityBannerRunnable = this::retryUnityBanner;
    Runnable facebookRetryRunnable = this::retryFacebookBanner;
    Runnable admobRetryRunnable = this::retryAdmobBanner;

    /**
     * Every post goes through this handler; once onDestroy nulls it, postToHandler and
     * postDelayedToHandler drop their work.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by configureAdFlags; they decide which interstitial SDKs refreshAds prepares, not which
     * one tryNetworks tries first.
     */
    protected boolean admobEnabled = false;
    protected boolean facebookEnabled = false;
    protected boolean unityEnabled = false;

    private static final String TAG = "BaseAdActivity";
    protected boolean extraFlag = false;
    protected FrameLayout adContainer;
    /**
     * When showImageAd holds, this button is shown while no banner is loaded; the banner listeners
     * flip it and write bannerLoaded.
     */
    protected Button adImageButton;
    protected boolean bannerLoaded;
    protected boolean showImageAd = true;
    /**
     * exitPromptEnabled routes back presses through the double-press and ad flow;
     * exitConfirmEnabled makes confirmExit only show a toast; promoEnabled, like
     * exitPromptEnabled, can start the native controller.
     */
    protected boolean exitPromptEnabled = false;
    protected boolean exitConfirmEnabled = false;
    protected boolean promoEnabled = false;
    // adViewToggleEnabled lets setAdViewVisible act; the start, rewarded and consent flags have no
    // code of their own here.
    protected boolean interstitialOnStart;
    protected boolean adViewToggleEnabled, rewardedEnabled, consentCheckEnabled;
    // With homeAsUpEnabled the action bar shows the up button, which goes to handleBack while
    // backHandlingEnabled.
    protected boolean homeAsUpEnabled;
    protected boolean backHandlingEnabled = true;
    protected View unityBanner;
    /**
     * Stops showUnityBanner from loading a second time; UnityBannerListener clears it on unload,
     * and onDestroy uses it to destroy the Unity banners.
     */
    protected boolean unityBannerInitialized = false;
    /**
     * Time of the last back press while exitPromptEnabled; a press within 10 s after it exits.
     */
    private long lastBackPressTime;
    protected AdView admobBanner;
    protected com.facebook.ads.AdView facebookBanner;
    /**
     * Called first in onCreate; adFooter and adImage are looked up afterwards, so they come from
     * the layout set here.
     */
    protected abstract void initLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initLayout();
        if (homeAsUpEnabled && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        adContainer = findViewById(R.id.adFooter);
        adImageButton = findViewById(R.id.adImage);
        if (showImageAd && adImageButton != null) {
            adImageButton.setVisibility(View.VISIBLE);
        }

        adShown = false;
        configureAdFlags();
    }

    private void configureAdFlags() {
        // The leading digit names the network tryNetworks shows first (1 AdMob, 2 Audience
        // Network, 3 Unity), and longer codes add fallbacks; each network a code can reach is
        // enabled here. For example 31 enables AdMob and Unity, and 101 enables all three. 0 and
        // unlisted codes enable AdMob only.
        switch (RemoteConfigManager.interstitialCount) {
            case 0:
            case 1:
                admobEnabled = true;
                break;
            case 2:
                facebookEnabled = true;
                break;
            case 3:
                unityEnabled = true;
                break;
            case 11:
            case 21:
                admobEnabled = true;
                facebookEnabled = true;
                break;
            case 12:
            case 31:
                admobEnabled = true;
                unityEnabled = true;
                break;
            case 22:
            case 32:
                facebookEnabled = true;
                unityEnabled = true;
                break;
            case 101:
            case 102:
            case 201:
            case 202:
            case 301:
            case 302:
                admobEnabled = true;
                facebookEnabled = true;
                unityEnabled = true;
                break;
            default:
                admobEnabled = true;
                break;
        }
        nativeAdManager = new NativeAdController(this);
        admobInterstitial = new AdMobInterstitial();
        facebookInterstitial = new FacebookInterstitial();
        unityAds = new UnityAdManager();

        unityBannerInitialized = false;

        initAds();
    }

    /**
     * Posting defers refreshAds until onCreate has returned, so flags set after super.onCreate are
     * already in place.
     */
    public void initAds() {
        postToHandler(this::refreshAds);
    }

    private void refreshAds() {
        // With ads disabled, an enabled banner is hidden and destroyed; otherwise the banner is
        // shown and interstitials are prepared.
        if (AdGate.isDisabled()) {
            if (bannerEnabled && adContainer != null) {
                adContainer.setVisibility(View.GONE);
                removeBanner();
            }
        } else {
            AudienceNetworkInit.initialize(getApplicationContext());

            if (bannerEnabled) {
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                }
                showBanner();
            }
            // AdMob and Unity setup return early for an activity they already prepared, so
            // repeated refreshes do not reload them.
            if (adsEnabled && !adShown) {
                if (admobEnabled) {
                    admobInterstitial.init(this, getAdmobInterstitialUnitId());
                }
                if (unityEnabled) {
                    unityAds.initialize(this, RemoteConfigManager.unityGameId);
                }
                if (facebookEnabled) {
                    facebookInterstitial.init(this, RemoteConfigManager.fbInterstitialAdUnitId);
                }
            }
            // && binds tighter than ||: the native controller starts when interstitials are on
            // with interstitialShowCount 1, or when the exit prompt or promo is on with a positive
            // interWaitNotifyId.
            if (adsEnabled && RemoteConfigManager.interstitialShowCount == 1 || (exitPromptEnabled || promoEnabled) && RemoteConfigManager.interWaitNotifyId > 0) {
                AdConfig adConfig = new AdConfig();
                adConfig.adType = RemoteConfigManager.nativeBackNetwork;
                adConfig.adUnitId = getNativeAdId();
                adConfig.facebookUnitId = getFacebookNativeAdId();
                nativeAdManager.start(adConfig);
            }
        }
        invalidateOptionsMenu();
    }

    protected String getAdmobInterstitialUnitId() {
        return RemoteConfigManager.interstitialAdUnitId;
    }

    /**
     * Does nothing unless adViewToggleEnabled; the change is posted, so it can be called from any
     * thread and runs on the main looper.
     */
    protected void setAdViewVisible(final boolean visible) {
        if (AdGate.isDisabled() || !adViewToggleEnabled) {
            return;
        }
        if (adContainer != null) {
            postToHandler(() -> applyBannerVisibility(visible));
        }
    }

    private void applyBannerVisibility(boolean visible) {
        if (visible) {
            adContainer.setVisibility(View.VISIBLE);
            refreshNativeAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void refreshNativeAd() {
        nativeAdManager.showIfStarted();
    }

    /**
     * Tries up to three networks in the order the interstitialCount code gives, stopping at the
     * first that shows, then the native prompt when interstitialShowCount is 1. For 302 the order
     * is Unity, Audience Network, AdMob. Each attempt is logged.
     */
    private boolean tryNetworks(Action nextAction) {
        if (AdGate.isDisabled()) {
            return false;
        }
        String adNetwork = "";
        boolean shown = false;
        switch (RemoteConfigManager.interstitialCount) {
            case 0:
            case 1:
            case 11:
            case 12:
            case 101:
            case 102:
                shown = admobInterstitial.show(this, getAdmobInterstitialUnitId(), nextAction);
                adNetwork = "ADMOB";
                break;
            case 2:
            case 21:
            case 22:
            case 201:
            case 202:
                shown = facebookInterstitial.show(this, RemoteConfigManager.fbInterstitialAdUnitId, nextAction);
                adNetwork = "FB";
                break;
            case 3:
            case 31:
            case 32:
            case 301:
            case 302:
                shown = unityAds.showAd(this, RemoteConfigManager.unityGameId, RemoteConfigManager.unityPlacementId, nextAction);
                adNetwork = "UNITY";
                break;
            default:
                shown = admobInterstitial.show(this, getAdmobInterstitialUnitId(), nextAction);
                adNetwork = "ADMOB";
                break;
        }
        // Second choice; codes 0, 1, 2, 3 and unlisted codes have none.
        if (!shown) {
            switch (RemoteConfigManager.interstitialCount) {
                case 11:
                case 101:
                case 32:
                case 302:
                    shown = facebookInterstitial.show(this, RemoteConfigManager.fbInterstitialAdUnitId, nextAction);
                    adNetwork = "FB";
                    break;
                case 12:
                case 102:
                case 22:
                case 202:
                    shown = unityAds.showAd(this, RemoteConfigManager.unityGameId, RemoteConfigManager.unityPlacementId, nextAction);
                    adNetwork = "UNITY";
                    break;
                case 21:
                case 201:
                case 31:
                case 301:
                    shown = admobInterstitial.show(this, getAdmobInterstitialUnitId(), nextAction);
                    adNetwork = "ADMOB";
                    break;
            }
        }
        // Third choice, only for the three-digit codes.
        if (!shown) {
            switch (RemoteConfigManager.interstitialCount) {
                case 101:
                case 201:
                    shown = unityAds.showAd(this, RemoteConfigManager.unityGameId, RemoteConfigManager.unityPlacementId, nextAction);
                    adNetwork = "UNITY";
                    break;
                case 102:
                case 301:
                    shown = facebookInterstitial.show(this, RemoteConfigManager.fbInterstitialAdUnitId, nextAction);
                    adNetwork = "FB";
                    break;
                case 202:
                case 302:
                    shown = admobInterstitial.show(this, getAdmobInterstitialUnitId(), nextAction);
                    adNetwork = "ADMOB";
                    break;
            }
        }
        // adNetwork is set even when nothing shows; logAdCount then reports NO_AD.
        if (!shown && RemoteConfigManager.interstitialShowCount == 1) {
            shown = nativeAdManager.tryShow(new NativeAdPrompt(this, nextAction));
            adNetwork = "NATIVE";
        }
        logAdCount(shown, adNetwork);
        return shown;
    }

    /**
     * Sends one ad_count event per attempt with the network name; analytics errors are swallowed
     * so navigation goes on.
     */
    private void logAdCount(boolean shown, String adNetwork) {
        try {
            if (!shown) {
                adNetwork = "NO_AD";
            }
            Bundle bundle = new Bundle();
            bundle.putString("ad_network", adNetwork);
            AnalyticsHelper.logEvent("ad_count", bundle);
        } catch (Throwable ignored) {
        }

    }

    protected void runAction(Action target) {
        showAdOrRun(target);
    }

    /**
     * interWaitNotifyId picks the flow: 2 tries an interstitial first, and any positive value then
     * tries a native AdPrompt. If nothing showed, 0 and 2 go to showAdOrAction, while other values
     * run target at once. With 2, tryShowAd can run twice; with 1 only the native prompt is tried.
     */
    protected void showAdOrRun(final Action target) {
        boolean shown = false;
        if (RemoteConfigManager.interWaitNotifyId == 2) {
            shown = tryShowAd(target);
        }
        if (!shown && RemoteConfigManager.interWaitNotifyId > 0) {
            shown = nativeAdManager.tryShow(new AdPrompt(this, target));
        }

        if (!shown) {
            if ((RemoteConfigManager.interWaitNotifyId == 0 || RemoteConfigManager.interWaitNotifyId == 2)) {
                showAdOrAction(target);
            } else {
                target.executeAction();
            }
        }
    }

    private void showNativeAd(MenuOption target) {
        nativeAdManager.showDialog(target, false);

    }

    /**
     * Same flow as showAdOrRun, but the follow-up opens target in the native dialog, and the
     * native step shows target itself rather than an AdPrompt.
     */
    protected void showConfirmDialog(final MenuOption target) {
        final Action nextAction = () -> showNativeAd(target);

        boolean shown = false;
        if (RemoteConfigManager.interWaitNotifyId == 2) {
            shown = tryShowAd(nextAction);
        }
        if (!shown && RemoteConfigManager.interWaitNotifyId > 0) {
            shown = nativeAdManager.tryShow(target);
        }
        if (!shown) {
            if ((RemoteConfigManager.interWaitNotifyId == 0 || RemoteConfigManager.interWaitNotifyId == 2)) {
                showAdOrAction(nextAction);
            } else {
                nextAction.executeAction();
            }
        }
    }

    /**
     * Runs nextAction only when no interstitial showed, since a shown ad was given nextAction with
     * it. null is allowed, and throwables are logged rather than passed to the caller.
     */
    protected void showAdOrAction(Action nextAction) {
        try {
            if (!tryShowAd(nextAction)) {
                if (nextAction != null) {
                    nextAction.executeAction();
                }
            }
        } catch (Throwable e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Needs adsEnabled and adShown false. Without useNetworkCycle every call tries the networks;
     * with it, a call tries only when RemoteConfigManager.isExpired(), and a shown ad resets the
     * timestamp.
     */
    private boolean tryShowAd(Action nextAction) {
        if (AdGate.isDisabled()) {
            return false;
        }
        if (adsEnabled) {
            if (adShown == false) {
                if (useNetworkCycle == false) {
                    return tryNetworks(nextAction);
                } else {
                    if (RemoteConfigManager.isExpired()) {
                        if (tryNetworks(nextAction)) {
                            RemoteConfigManager.resetTimestamp();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Only the AdMob banner gets pause and resume calls; the other banners get none here.
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }

    /**
     * Removes only the banner of the network bannerNetwork names now (0 AdMob, 1 Audience Network,
     * otherwise Unity); errors are logged.
     */
    private void removeBanner() {
        try {
            if (RemoteConfigManager.bannerNetwork == 0) {
                if (admobBanner != null) {
                    adContainer.removeView(admobBanner);
                    admobBanner.destroy();
                    admobBanner = null;
                }
            } else if (RemoteConfigManager.bannerNetwork == 1) {
                if (facebookBanner != null) {
                    adContainer.removeView(facebookBanner);
                    facebookBanner.destroy();
                    facebookBanner = null;
                }
            } else {
                if (unityBanner != null) {
                    adContainer.removeView(unityBanner);
                    UnityBanners.destroy();
                }

            }
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
    }

    private void retryBanner() {
        showBanner();
    }

    /**
     * bannerFrequency 0 picks a network banner by bannerNetwork; any other value puts a native ad
     * in the footer. The network show methods return early once their banner exists, so repeated
     * calls add no views. A throw is logged and showBanner is retried after adReloadDelay.
     */
    protected void showBanner() {

        try {
            if (RemoteConfigManager.bannerFrequency == 0) {
                if (RemoteConfigManager.bannerNetwork == 0) {
                    showAdmobBanner();
                } else if (RemoteConfigManager.bannerNetwork == 1) {
                    showFacebookBanner();
                } else {
                    showUnityBanner();
                }
            } else {
                showNativeBanner();
            }

        } catch (Throwable t) {
            AppUtils.logException(t);
            postDelayedToHandler(bannerRunnable, RemoteConfigManager.adReloadDelay);
        }
    }

    /**
     * Uses the nativeBannerAdUnitId unit, not the unit refreshAds passes.
     */
    private void showNativeBanner() {
        AdConfig adConfig = new AdConfig();
        adConfig.adType = 0;
        adConfig.adUnitId = getNativeAdImageId();
        adConfig.adView = adContainer;
        nativeAdManager.start(adConfig);
    }

    /**
     * Unity setup runs every time but returns early for this activity; the banner loads once until
     * UnityBannerListener clears unityBannerInitialized on unload.
     */
    private void showUnityBanner() {
        unityAds.initialize(this, RemoteConfigManager.unityGameId);
        if (unityBannerInitialized == true) {
            return;
        }
        unityBannerInitialized = true;
        UnityBanners.setBannerListener(new UnityBannerListener(this));
        loadUnityBanner();
    }

    private void loadUnityBanner() {
        UnityBanners.loadBanner(this, RemoteConfigManager.unityBannerId);
    }

    /**
     * Posted by UnityBannerListener on errors; reloads without registering the listener again.
     */
    private void retryUnityBanner() {
        loadUnityBanner();
    }

    /**
     * Creates the 50 dp Audience Network banner once, adds it to the footer with its listener and
     * loads it; later loads go through loadFacebookBanner.
     */
    protected void showFacebookBanner() {
        if (facebookBanner != null) return;
        AdSize facebookAdSize = AdSize.BANNER_HEIGHT_50;
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        facebookBanner = new com.facebook.ads.AdView(this, RemoteConfigManager.fbBannerAdUnitId,facebookAdSize);
        adContainer.addView(facebookBanner, adViewParams);
        FacebookBannerListener facebookBannerListener = new FacebookBannerListener(this);
        facebookBanner.setAdListener(facebookBannerListener);
        loadFacebookBanner();
    }
    private void retryFacebookBanner() {
        loadFacebookBanner();
    }

    /**
     * A throw here retries after adReloadDelay; load errors reported later go through
     * FacebookBannerListener.
     */
    private void loadFacebookBanner() {
        if (AdGate.isDisabled()) {
            return;
        }
        try {
            if (facebookBanner != null) {
                facebookBanner.loadAd();
            }
        } catch (Throwable t) {
            postDelayedToHandler(facebookRetryRunnable, RemoteConfigManager.adReloadDelay);
        }
    }
    /**
     * Builds the AdMob banner once, BANNER when bannerSize is 0 and SMART_BANNER otherwise. The
     * SDK needs size and unit id before loadAd, and the listener is attached before loading so the
     * first result reaches it.
     */
    protected void showAdmobBanner() {
        if (admobBanner != null) return;
        com.google.android.gms.ads.AdSize admobAdSize = com.google.android.gms.ads.AdSize.BANNER;
        if (RemoteConfigManager.bannerSize != 0) {
            admobAdSize = com.google.android.gms.ads.AdSize.SMART_BANNER;
        }

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        admobBanner = new AdView(this);
        admobBanner.setLayoutParams(adParams);
        admobBanner.setAdSize(admobAdSize);
        admobBanner.setAdUnitId(getAdmobBannerId());
        adContainer.addView(admobBanner, adParams);
        AdMobBannerListener bannerAdListener = new AdMobBannerListener(this);
        admobBanner.setAdListener(bannerAdListener);
        loadAdmobBanner();
    }

    protected String getAdmobBannerId() {
        return RemoteConfigManager.bannerAdUnitIdValue;
    }

    private void retryAdmobBanner() {
        loadAdmobBanner();
    }

    /**
     * Uses the same test-device request as the interstitial; a throw from loadAd schedules
     * admobRetryRunnable after adReloadDelay.
     */
    private void loadAdmobBanner() {
        if (AdGate.isDisabled()) {
            return;
        }
        if (admobBanner != null) {
            try {
                admobBanner.loadAd(new AdRequest.Builder().
                        addTestDevice("6178E6D51CDE795D74E8B6AAD221E971").
                        addTestDevice("375CA93C96D47FC74E18D25B5A2BF3BC").
                        addTestDevice("BE77A32AACE58F8A64950180D0F10D99").
                        addTestDevice("F4A8DEE4AD5A10F74F5EB34DF5AC04B8").
                        addTestDevice("EA220FD02EB4FAFA2DDB4DF1F9778196").
                        build());
            } catch (Throwable t) {
                postDelayedToHandler(admobRetryRunnable, RemoteConfigManager.adReloadDelay);
            }
        }
    }

    /**
     * Tears down the banners, native controller and both interstitial wrappers, then removes all
     * four retry runnables and nulls the handler so later callbacks post nothing.
     */
    @Override
    protected void onDestroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
            admobBanner = null;
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }

        if (unityBannerInitialized == true) {
            UnityBanners.destroy();
        }
        nativeAdManager.destroy();
        admobInterstitial.release();
        facebookInterstitial.release();

        handler.removeCallbacks(bannerRunnable);
        handler.removeCallbacks(unityBannerRunnable);
        handler.removeCallbacks(facebookRetryRunnable);
        handler.removeCallbacks(admobRetryRunnable);

        handler = null;

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With exitPromptEnabled, a press within 10 s of the last one exits, otherwise the ad flow
        // runs confirmExit. Every press updates lastBackPressTime, so presses at 0 s and 4 s exit
        // on the second.
        if (exitPromptEnabled) {
            // If tap twice - exit
            if (lastBackPressTime + 10000L > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                showAdOrRun(this::confirmExit);
            }
            lastBackPressTime = System.currentTimeMillis();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Subclasses override this to take the action-bar up button; false lets onOptionsItemSelected
     * use the default.
     */
    public boolean handleBack() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && backHandlingEnabled && handleBack()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With exitConfirmEnabled it only shows the exit toast, resets the timestamp and restarts the
     * 10 s window; otherwise it leaves through the superclass back handling, past the double-press
     * check.
     */
    private void confirmExit() {
        if (exitConfirmEnabled) {
            lastBackPressTime = System.currentTimeMillis();
            RemoteConfigManager.resetTimestamp();
            AppUtils.postShortToast(R.string.app_exit_msg, this);
        } else {
            super.onBackPressed();
        }
    }

    protected String getNativeAdId() {
        return RemoteConfigManager.nativeBackAdUnitId;
    }
    protected String getFacebookNativeAdId() {
        return RemoteConfigManager.fbNativeBackAdUnitId;
    }
    protected String getNativeAdImageId() {
        return RemoteConfigManager.nativeBannerAdUnitId;
    }

    /**
     * Public so listeners can post; work is dropped after onDestroy.
     */
    public void postToHandler(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Listeners schedule their retries through this.
     */
    protected void postDelayedToHandler(Runnable runnable, long timeMillis) {
        if (handler != null) {
            handler.postDelayed(runnable, timeMillis);
        }
    }
}
