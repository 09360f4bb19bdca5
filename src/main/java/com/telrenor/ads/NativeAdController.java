/*
 * Loads native ads from either AdMob (unified, adType 0) or Facebook. Each network's ad waits in a
 * pending slot until it is promoted to a displayed slot, then shows either inline in config.adView
 * or inside an AlertDialog. start stores the AdConfig, begins the first load and marks the
 * controller started. After that, loads, shows and reloads chain through three runnables posted on
 * a main-looper Handler, and the listener classes and dialog click handlers re-post loadRunnable.
 * AdGate can block loading and showing, and config.frequencyGate limits how often loads lead to
 * shows. destroy releases the four ad slots and nulls the handler, after which posts are dropped.
 */
package com.telrenor.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telrenor.component.RemoteConfigManager;
import com.telrenor.utils.Action;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.MenuOption;

import java.util.ArrayList;
import java.util.List;

public class NativeAdController {

    private static final String TAG = "NativeAdController";
    private Activity activity;
    private Handler handler;
    /**
     * Null until start and dereferenced by most methods, so loads, shows and readiness checks must
     * come after start. It is package-visible so the listener classes can read it.
     */
    AdConfig config;

    /**
     * Built once by loadUnifiedAd; while it is non-null, loadUnifiedAd returns at once, and
     * buildAdRequest reuses it for each new request.
     */
    private AdLoader adLoader;
    /**
     * The latest AdMob ad that has not yet been shown; buildAdRequest sends no request while it is
     * set, and promoteAd or ensureAdReady moves it into displayedUnifiedAd.
     */
    private UnifiedNativeAd pendingUnifiedAd;
    /**
     * The AdMob ad bound to the visible view; it is destroyed when a newer ad replaces it or in
     * destroy.
     */
    private UnifiedNativeAd displayedUnifiedAd;
    private NativeAd displayedFacebookAd;
    /**
     * A Facebook ad that is loading, or loaded but not yet shown. loadFacebookAd does nothing
     * while it is set, and FacebookAdListener clears it on error, which is why it is
     * package-visible.
     */
    NativeAd pendingFacebookAd;
    /**
     * Set right after the first loadAd call in start; showIfStarted and ensureAdReady refuse to
     * act while it is false.
     */
    private boolean started;

    public NativeAdController(Activity activity) {
        // Bound to the main looper, so every runnable posted through post or postDelayed runs on
        // the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * Lets outside code trigger the show step directly instead of waiting for showRunnable; it
     * does nothing before start.
     */
    public void showIfStarted() {
        if (this.started) {
            this.showLoadedAd();
        }
    }

    private void runSetup() {
        this.loadAd();
    }

    private void runLoad() {
        this.loadAdWithRetry();
    }

    private void runShow() {
        this.showLoadedAd();
    }

    /**
     * A second call replaces config, but loadAd's early returns (adLoader or pendingFacebookAd
     * already set) keep the existing loader or request in place.
     */
    public void start(AdConfig config) {
        this.config = config;

        this.loadAd();

        // Set even when loadAd hit an error, because loadAd catches its own errors and posts a
        // retry.
        started = true;
    }

    /**
     * Chooses the network by config.adType: 0 means AdMob unified, and any other value means
     * Facebook. Any throwable, such as a ClassCastException from casting config.adView, is logged,
     * and the whole setup is retried through setupRunnable after adReloadDelay.
     */
    private void loadAd() {
        try {

            if (config.adType == 0) {
                loadUnifiedAd();
            } else {
                loadFacebookAd();
            }

        } catch (final Throwable t) {
            AppUtils.logException(t);
            postDelayed(setupRunnable, RemoteConfigManager.adReloadDelay);
        }
    }

    /**
     * Stored once so destroy can remove this exact instance with removeCallbacks; a new method
     * reference would be a different object and would not match.
     */
    private Runnable setupRunnable = this::runSetup;

    /**
     * Runs the one-time AdMob setup. It builds adLoader with muted video, the configured AdChoices
     * corner and a UnifiedAdLoadListener for failures, then sends the first request. Later
     * requests go through loadAdWithRetry.
     */
    private void loadUnifiedAd() {
        if (adLoader != null) {
            return;
        }

        // The inline adView is reused for each ad, so its asset views are registered once here,
        // and showLoadedAd later only fills them.
        if (config.customViewEnabled) {
            setupUnifiedViews((UnifiedNativeAdView) config.adView);
        }

        AdLoader.Builder unifiedBuilder = new AdLoader.Builder(activity, config.adUnitId);

        unifiedBuilder.forUnifiedNativeAd(this::onUnifiedAdLoaded);

        VideoOptions videos = new VideoOptions.Builder().setStartMuted(true).build();
        unifiedBuilder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(videos)
                .setAdChoicesPlacement(config.adChoicesPlacement)
                .build());

        adLoader = unifiedBuilder.withAdListener(new UnifiedAdLoadListener(this)).build();

        loadAdWithRetry();
    }

    /**
     * Keeps the new ad pending. When an inline view is used and the gate allows a load, it records
     * the load and posts showRunnable 1500 ms later; otherwise the ad waits for tryShow or
     * showIfStarted.
     */
    private void onUnifiedAdLoaded(UnifiedNativeAd ad) {
        this.pendingUnifiedAd = ad;

        if (config.customViewEnabled && config.frequencyGate.canLoad()) {
            config.frequencyGate.recordLoaded();
            postDelayed(showRunnable, 1500);
        }
    }

    /**
     * Public so other code can post or remove it; FacebookAdListener posts it after a Facebook
     * load.
     */
    public Runnable showRunnable = this::runShow;

    private void showLoadedAd() {
        // The && means promoteAd, which moves the pending ad into the displayed slot, runs only
        // when canShow passes. After recordShown, loadRunnable is posted after nativeBannerDelay
        // to fetch a replacement, so inline ads cycle: load, wait 1500 ms, show, wait
        // nativeBannerDelay, load again.
        if (config.frequencyGate.canShow() && promoteAd()) {
            if (config.adType == 0) {
                fillUnifiedAdViews(displayedUnifiedAd, (UnifiedNativeAdView) config.adView);
            } else {
                bindFacebookAd(displayedFacebookAd, (NativeAdLayout) config.adView);
            }

            config.frequencyGate.recordShown();
            postDelayed(loadRunnable, RemoteConfigManager.nativeBannerDelay);
        }
    }

    /**
     * Results arrive in FacebookAdListener. A loaded but unshown ad stays in pendingFacebookAd, so
     * no new request is made until it is promoted or fails.
     */
    private void loadFacebookAd() {
        if (pendingFacebookAd != null) {
            return;
        }

        pendingFacebookAd = new NativeAd(activity, config.facebookUnitId);

        pendingFacebookAd.setAdListener(new FacebookAdListener(this));

        pendingFacebookAd.loadAd();
    }

    /**
     * Entry point for every reload, run through loadRunnable. When AdGate blocks ads, it returns
     * without scheduling a retry. Errors are logged and retried through setupRunnable, which
     * rebuilds the AdMob loader if adLoader is still null.
     */
    private void loadAdWithRetry() {
        try {
            if (AdGate.isBlocked()) {
                return;
            }

            if (config.adType == 0) {
                buildAdRequest();
            } else {
                loadFacebookAdRetry();
            }

        } catch (final Throwable t) {
            AppUtils.logException(t);
            postDelayed(setupRunnable, RemoteConfigManager.adReloadDelay);
        }
    }

    /**
     * Package-visible and stored once, so the listeners and dialog handlers can post it and
     * destroy can remove the same instance.
     */
    Runnable loadRunnable = this::runLoad;

    /**
     * Sends a request only when no AdMob ad is waiting, so at most one unshown unified ad is held.
     * The addTestDevice ids mark requests from those devices as test requests. adLoader must
     * exist; if it does not, the resulting exception is caught in loadAdWithRetry.
     */
    private void buildAdRequest() {
        if (pendingUnifiedAd != null) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6178E6D51CDE795D74E8B6AAD221E971")
                .addTestDevice("375CA93C96D47FC74E18D25B5A2BF3BC")
                .addTestDevice("BE77A32AACE58F8A64950180D0F10D99")
                .addTestDevice("F4A8DEE4AD5A10F74F5EB34DF5AC04B8")
                .addTestDevice("EA220FD02EB4FAFA2DDB4DF1F9778196")
                .build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Facebook has no separate loader object, so a retry is the same as a first load.
     */
    private void loadFacebookAdRetry() {
        loadFacebookAd();
    }

    /**
     * Posting instead of calling directly lets the load run after the current click handler
     * returns; after destroy the post is dropped.
     */
    protected void scheduleLoad() {
        this.post(loadRunnable);
    }

    /**
     * Shows a custom ad dialog only if ensureAdReady could place a usable ad in the displayed
     * slot; otherwise it returns false without showing anything.
     */
    protected boolean tryShow(MenuOption menuOption) {
        if (this.ensureAdReady()) {
            this.showDialog(menuOption, true);
            return true;
        }

        return false;
    }

    /**
     * Reads menuOption now and posts the dialog build to the main thread. Subtitle becomes the
     * positive button text and label the negative one. isEnabled and isVisible serve as the
     * reload-after-click switches for the positive and negative buttons.
     */
    public void showDialog(MenuOption menuOption, boolean isCustom) {
        final String title = menuOption.getTitle();
        final String positiveButtonText = menuOption.getSubtitle();
        final Action positiveAction = menuOption.getPrimaryAction();
        final boolean scheduleLoadAfterPositive = menuOption.isEnabled();
        final String negativeButtonText = menuOption.getLabel();
        final Action negativeAction = menuOption.getSecondaryAction();
        final boolean scheduleLoadAfterNegative = menuOption.isVisible();
        this.post(() -> this.showDialogInternal(isCustom, title, negativeButtonText, positiveButtonText, positiveAction, scheduleLoadAfterPositive, negativeAction, scheduleLoadAfterNegative));
    }

    private void showDialogInternal(final boolean isCustom, final String title, final String negativeButtonText, final String positiveButtonText, final Action positiveAction, final boolean scheduleLoadAfterPositive, final Action negativeAction, final boolean scheduleLoadAfterNegative) {
        // A null handler means destroy has run, so no dialog is built.
        if (handler == null) {
            return;
        }

        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);

        View adView = null;

        // Custom dialogs inflate the displayed ad inside the container layout, while plain dialogs
        // show the title as a message and no ad.
        if (isCustom) {
            adView = inflateAdView();
            // With a title, the ad is wrapped in a vertical LinearLayout under a title view
            // inflated from AdResources.adml. adView then points at the wrapper, which still
            // contains the close view looked up below.
            if (title != null) {
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);

                TextView sponsor = (TextView) activity.getLayoutInflater().inflate(AdResources.adml, null);
                sponsor.setText(title);

                layout.addView(sponsor);
                layout.addView(adView);
                adView = layout;
            }

            // Non-cancelable, so back presses and outside taps do not close it; it closes only
            // through a button or the close view.
            alertBuilder.setView(adView).setCancelable(false);
        } else if (title != null) {
            alertBuilder.setMessage(title);
        }

        // A custom dialog without negativeButtonText gets no primary handler here; the close view
        // below carries the primary action instead.
        if (!isCustom || negativeButtonText != null) {
            alertBuilder.setPositiveButton(positiveButtonText, (dialogInterface, which) ->
                    onPrimaryClick(positiveAction, isCustom, scheduleLoadAfterPositive, dialogInterface, which));
        }
        if (negativeButtonText != null) {
            alertBuilder.setNegativeButton(negativeButtonText, (dialogInterface, which) -> onSecondaryClick(negativeAction, isCustom, scheduleLoadAfterNegative, dialogInterface, which));
        }

        final AlertDialog dialog = alertBuilder.create();

        // A custom dialog with no negative text gets no buttons at all, so the close view
        // (config.closeButtonId, which the container layout must contain) is made visible and runs
        // the positive action.
        if (isCustom && negativeButtonText == null) {
            View close = adView.findViewById(config.closeButtonId);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new DialogActionClickListener(this, dialog, positiveAction, isCustom, scheduleLoadAfterPositive));
        }

        dialog.show();
    }

    /**
     * AlertDialog buttons dismiss the dialog themselves, so unlike DialogActionClickListener this
     * does not call dismiss. The action runs first, and a reload is posted only for custom
     * dialogs, since only those used up the displayed ad.
     */
    private void onPrimaryClick(Action positiveAction, boolean isCustom, boolean scheduleLoadAfterPositive, DialogInterface dialogInterface, int which) {
        if (positiveAction != null) {
            positiveAction.executeAction();
        }
        if (isCustom && scheduleLoadAfterPositive) {
            this.scheduleLoad();
        }
    }

    /**
     * Same as onPrimaryClick for the negative button, using the option's isVisible flag as the
     * reload switch.
     */
    private void onSecondaryClick(Action negativeAction, boolean isCustom, boolean scheduleLoadAfterNegative, DialogInterface dialogInterface, int which) {
        if (negativeAction != null) {
            negativeAction.executeAction();
        }
        if (isCustom && scheduleLoadAfterNegative) {
            this.scheduleLoad();
        }
    }

    /**
     * Builds a new view on each call. The network's layout is inflated, bound to the displayed ad
     * (views registered, then filled), and added to the containerId view inside the container
     * layout, whose root is returned. A displayed ad must exist for config.adType, which tryShow
     * ensures through ensureAdReady.
     */
    private View inflateAdView() {
        final LayoutInflater inflater = activity.getLayoutInflater();
        View container = inflater.inflate(config.containerLayoutRes, null);

        View ad;
        if (config.adType == 0) {
            ad = activity.getLayoutInflater().inflate(config.unifiedLayoutRes, null);
            bindUnifiedAd(displayedUnifiedAd, (UnifiedNativeAdView) ad);
        } else {
            ad = activity.getLayoutInflater().inflate(config.facebookLayoutRes, null);
            bindFacebookAd(displayedFacebookAd, (NativeAdLayout) ad);
        }

        ViewGroup adContainerView = container.findViewById(config.containerId);
        adContainerView.addView(ad);

        return container;
    }

    /**
     * A read-only check that moves nothing. For AdMob a pending ad is enough. For Facebook the
     * pending ad must be loaded and not invalidated, and a displayed Facebook ad must also exist,
     * so the check is false before the first Facebook ad has been promoted.
     */
    public boolean isAdReady() {
        if (AdGate.isBlocked()) {
            return false;
        }

        if (config.adType == 0) {
            if (pendingUnifiedAd != null) {
                return true;
            }
        } else if (pendingFacebookAd != null && pendingFacebookAd.isAdLoaded() && !pendingFacebookAd.isAdInvalidated() && displayedFacebookAd != null) {
            return true;
        }

        return false;
    }

    /**
     * Moves a ready pending ad into the displayed slot after releasing the previous displayed ad,
     * and returns true only when a move happened. Because the pending slot is then null, the next
     * loadAdWithRetry can send a new request.
     */
    public boolean promoteAd() {
        if (AdGate.isBlocked()) {
            return false;
        }

        if (config.adType == 0) {
            if (pendingUnifiedAd != null) {
                if (displayedUnifiedAd != null) {
                    displayedUnifiedAd.destroy();
                    displayedUnifiedAd = null;
                }

                displayedUnifiedAd = pendingUnifiedAd;
                pendingUnifiedAd = null;
                return true;
            }
        } else if (pendingFacebookAd != null && pendingFacebookAd.isAdLoaded() && !pendingFacebookAd.isAdInvalidated()) {
            if (displayedFacebookAd != null) {
                displayedFacebookAd.unregisterView();
                displayedFacebookAd.destroy();
                displayedFacebookAd = null;
            }

            displayedFacebookAd = pendingFacebookAd;
            pendingFacebookAd = null;
            return true;
        }

        return false;
    }

    /**
     * Works like promoteAd, but also succeeds when nothing new is pending and the current
     * displayed ad can still be used, so a dialog can reuse the ad already shown inline. It
     * returns false before start.
     */
    private boolean ensureAdReady() {
        if (AdGate.isBlocked()) {
            return false;
        }

        if (!started) {
            return false;
        }

        if (config.adType == 0) {
            if (pendingUnifiedAd != null) {
                if (displayedUnifiedAd != null) {
                    displayedUnifiedAd.destroy();
                    displayedUnifiedAd = null;
                }

                displayedUnifiedAd = pendingUnifiedAd;
                pendingUnifiedAd = null;
            }

            if (displayedUnifiedAd != null) {
                return true;
            }
        } else {
            if (pendingFacebookAd != null && pendingFacebookAd.isAdLoaded() && !pendingFacebookAd.isAdInvalidated()) {
                if (displayedFacebookAd != null) {
                    displayedFacebookAd.unregisterView();
                    displayedFacebookAd.destroy();
                    displayedFacebookAd = null;
                }

                displayedFacebookAd = pendingFacebookAd;
                pendingFacebookAd = null;
            }

            // A displayed Facebook ad is reused only while it is still loaded and not invalidated;
            // a reused AdMob ad gets no such check.
            if (displayedFacebookAd != null && displayedFacebookAd.isAdLoaded() && !displayedFacebookAd.isAdInvalidated()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Used for dialog views, which are freshly inflated and need their asset views registered
     * before filling.
     */
    private void bindUnifiedAd(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView) {
        setupUnifiedViews(adView);

        fillUnifiedAdViews(nativeAd, adView);
    }

    /**
     * Each optional asset is handled only when its view id is non-zero, matching
     * setupUnifiedViews. A missing asset hides its view, so a reused view does not keep text from
     * the previous ad. The headline is not checked, so headlineViewId must be non-zero.
     */
    private void fillUnifiedAdViews(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView) {

        // Set the ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (config.unifiedViewIds.bodyViewId != 0) {
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);

                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) adView.getBodyView()).setSelected(true);
            }
        }

        if (config.unifiedViewIds.callToActionViewId != 0) {
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (config.unifiedViewIds.iconViewId != 0) {
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (config.unifiedViewIds.priceViewId != 0) {
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (config.unifiedViewIds.starRatingViewId != 0) {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (config.unifiedViewIds.storeViewId != 0) {
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        if (config.unifiedViewIds.advertiserViewId != 0) {
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // Attach the ad object to the view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Registers each configured asset view with the UnifiedNativeAdView; an id of 0 means the
     * layout has no such view. The media view also gets an AdMobMediaChangeListener bound to this
     * controller.
     */
    private void setupUnifiedViews(final UnifiedNativeAdView adView) {
        // Set the media view.
        if (config.unifiedViewIds.mediaViewId != 0) {
            MediaView mediaView = adView.findViewById(config.unifiedViewIds.mediaViewId);
            mediaView.setOnHierarchyChangeListener(new AdMobMediaChangeListener(this));
            adView.setMediaView(mediaView);
        }

        if (config.unifiedViewIds.headlineViewId != 0) {
            adView.setHeadlineView(adView.findViewById(config.unifiedViewIds.headlineViewId));
        }

        if (config.unifiedViewIds.bodyViewId != 0) {
            adView.setBodyView(adView.findViewById(config.unifiedViewIds.bodyViewId));
        }

        if (config.unifiedViewIds.callToActionViewId != 0) {
            adView.setCallToActionView(adView.findViewById(config.unifiedViewIds.callToActionViewId));
        }

        if (config.unifiedViewIds.iconViewId != 0) {
            adView.setIconView(adView.findViewById(config.unifiedViewIds.iconViewId));
        }

        if (config.unifiedViewIds.priceViewId != 0) {
            adView.setPriceView(adView.findViewById(config.unifiedViewIds.priceViewId));
        }

        if (config.unifiedViewIds.starRatingViewId != 0) {
            adView.setStarRatingView(adView.findViewById(config.unifiedViewIds.starRatingViewId));
        }

        if (config.unifiedViewIds.storeViewId != 0) {
            adView.setStoreView(adView.findViewById(config.unifiedViewIds.storeViewId));
        }

        if (config.unifiedViewIds.advertiserViewId != 0) {
            adView.setAdvertiserView(adView.findViewById(config.unifiedViewIds.advertiserViewId));
        }
    }

    /**
     * Unregisters the ad from any earlier view first, because the same displayed ad can be bound
     * inline and then again in a dialog. The AdChoices container is cleared and refilled each
     * time, and its id has no zero check, so it must exist in the layout.
     */
    private void bindFacebookAd(final NativeAd ad, final NativeAdLayout adView) {
        ad.unregisterView();

        // Add the Ad Choices icon
        LinearLayout adChoicesContainer = adView.findViewById(config.facebookViewIds.adChoicesContainerId);
        AdOptionsView adOptionsView = new AdOptionsView(activity, ad, adView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        List<View> clickableViews = new ArrayList<>();

        com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(config.facebookViewIds.mediaViewId);
        if (config.facebookViewIds.advertiserNameId != 0) {
            TextView advertiserName = adView.findViewById(config.facebookViewIds.advertiserNameId);
            if (ad.getAdvertiserName() == null) {
                advertiserName.setVisibility(View.GONE);
            } else {
                advertiserName.setVisibility(View.VISIBLE);
                advertiserName.setText(ad.getAdvertiserName());
                clickableViews.add(advertiserName);
            }
        }

        // The body is shown but not added to clickableViews. Only the advertiser name and call to
        // action are clickable, while media and icon are passed separately to
        // registerViewForInteraction.
        if (config.facebookViewIds.bodyId != 0) {
            TextView nativeAdBody = adView.findViewById(config.facebookViewIds.bodyId);
            if (ad.getAdBodyText() == null) {
                nativeAdBody.setVisibility(View.GONE);
            } else {
                nativeAdBody.setVisibility(View.VISIBLE);
                nativeAdBody.setText(ad.getAdBodyText());
                nativeAdBody.setSelected(true);
            }
        }

        if (config.facebookViewIds.callToActionId != 0) {
            Button nativeAdCallToAction = adView.findViewById(config.facebookViewIds.callToActionId);
            if (!ad.hasCallToAction()) {
                nativeAdCallToAction.setVisibility(View.GONE);
            } else {
                nativeAdCallToAction.setVisibility(View.VISIBLE);
                nativeAdCallToAction.setText(ad.getAdCallToAction());
                clickableViews.add(nativeAdCallToAction);
            }
        }

        AdIconView nativeAdIcon = adView.findViewById(config.facebookViewIds.iconId);

        if (config.facebookViewIds.socialContextId != 0) {
            TextView nativeAdSocialContext = adView.findViewById(config.facebookViewIds.socialContextId);

            if (ad.getAdSocialContext() == null) {
                nativeAdSocialContext.setVisibility(View.GONE);
            } else {
                nativeAdSocialContext.setVisibility(View.VISIBLE);
                nativeAdSocialContext.setText(ad.getAdSocialContext());
            }
        }

        if (config.facebookViewIds.sponsoredLabelId != 0) {
            TextView sponsoredLabel = adView.findViewById(config.facebookViewIds.sponsoredLabelId);

            if (ad.getSponsoredTranslation() == null) {
                sponsoredLabel.setVisibility(View.GONE);
            } else {
                sponsoredLabel.setVisibility(View.VISIBLE);
                sponsoredLabel.setText(ad.getSponsoredTranslation());
            }
        }

        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Facebook ads are unregistered from their views before being destroyed. After the three
     * runnables are removed, the handler is nulled, so post and postDelayed drop later requests,
     * including those from listener callbacks that arrive afterwards. Only the constructor creates
     * a handler.
     */
    public void destroy() {
        if (pendingUnifiedAd != null) {
            pendingUnifiedAd.destroy();
            pendingUnifiedAd = null;
        }

        if (displayedUnifiedAd != null) {
            displayedUnifiedAd.destroy();
            displayedUnifiedAd = null;
        }

        if (pendingFacebookAd != null) {
            pendingFacebookAd.unregisterView();
            pendingFacebookAd.destroy();
            pendingFacebookAd = null;
        }

        if (displayedFacebookAd != null) {
            displayedFacebookAd.unregisterView();
            displayedFacebookAd.destroy();
            displayedFacebookAd = null;
        }

        this.handler.removeCallbacks(setupRunnable);
        this.handler.removeCallbacks(loadRunnable);
        this.handler.removeCallbacks(showRunnable);
        this.handler = null;
    }

    /**
     * Does nothing when handler is null, meaning after destroy.
     */
    private void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    /**
     * Package-visible for the listener classes; like post, it does nothing after destroy.
     */
    void postDelayed(Runnable r, long delay) {
        if (handler != null) {
            handler.postDelayed(r, delay);
        }
    }
}
