/*
 * Holds the settings for one native ad placement: which network to use, its unit ids, the view a
 * loaded ad fills, and the layout and view ids the dialog binds into. Each config owns a
 * FrequencyGate that paces the custom view. The gate's calls follow a cycle: canLoad before a
 * load, recordLoaded when an ad arrives, canShow before showing it, and recordShown after.
 * recordShown reopens loading and starts the delay.
 */
package com.telrenor.ads;

import android.view.View;

import com.telrenor.component.RemoteConfigManager;

/**
 * What NativeAdController loads and where it shows it. adType 0 is the unified native ad, any
 * other value Facebook. With customViewEnabled a loaded ad fills adView by itself; the dialog
 * inflates containerLayoutRes, puts the ad layout in its containerId view and, without a button
 * text, closes through closeButtonId. A view id of 0 means the layout has no such view.
 */
class AdConfig {
    int adType;
    String adUnitId;
    String facebookUnitId;
    View adView;
    boolean customViewEnabled;
    int adChoicesPlacement;
    /**
     * Each config makes its own gate, so pacing is per placement and is not shared between
     * configs.
     */
    FrequencyGate frequencyGate = new FrequencyGate();
    int containerLayoutRes;
    int containerId;
    int closeButtonId;
    int unifiedLayoutRes;
    int facebookLayoutRes;
    UnifiedViewIds unifiedViewIds = new UnifiedViewIds();
    FacebookViewIds facebookViewIds = new FacebookViewIds();

    static class UnifiedViewIds {
        int mediaViewId, headlineViewId, bodyViewId, callToActionViewId, iconViewId, priceViewId, starRatingViewId, storeViewId, advertiserViewId;
    }

    static class FacebookViewIds {
        int adChoicesContainerId, mediaViewId, advertiserNameId, bodyId, callToActionId, iconId, socialContextId, sponsoredLabelId;
    }

    /**
     * Takes one loaded ad at a time for the custom view, and shows at most one ad per
     * nativeBannerDelay.
     */
    static class FrequencyGate {
        /**
         * True from recordLoaded until recordShown; while it is true, canLoad refuses a further
         * load.
         */
        private boolean waiting;
        /**
         * Wall-clock milliseconds of the last show; 0 means never shown, which canShow lets
         * through at once.
         */
        private long lastShown;

        boolean canLoad() {
            return !waiting;
        }

        void recordLoaded() {
            waiting = true;
        }

        boolean canShow() {
            // With nativeBannerDelay 30000 and a show at time t, a call at t+29999 returns false
            // and one at t+30000 returns true.
            return lastShown == 0 || System.currentTimeMillis() - lastShown >= RemoteConfigManager.nativeBannerDelay;
        }

        void recordShown() {
            waiting = false;
            lastShown = System.currentTimeMillis();
        }
    }
}
