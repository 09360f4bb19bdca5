/*
 * Shows Unity interstitial placements for an activity. initialize registers the game id with
 * UnityMonetization once per activity; showAd initializes if needed, then shows the placement only
 * if it is ready and its content type is SHOW_AD, handing the follow-up action to
 * UnityShowAdListener. Both return at once when AdGate.isDisabled() is true, and SDK errors are
 * swallowed, so showAd returns false rather than throwing.
 */
package com.telrenor.ads;

import android.app.Activity;

import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;
import com.telrenor.utils.Action;

public class UnityAdManager {
    protected Activity activity;
    protected String gameId;
    private final static String TAG = UnityAdManager.class.getSimpleName();

    public UnityAdManager() {

    }

    public void initialize(Activity activity, String unityGameId) {
        if (AdGate.isDisabled()) {
            return;
        }
        try {
            // Only the activity is compared; a different game id for the same activity is not
            // registered.
            if (this.activity == activity) {
                return;
            }
            this.activity = activity;
            this.gameId = unityGameId;
            UnityMonetization.initialize(this.activity, this.gameId, new UnityMonetizationListener(this));
        } catch (Throwable t) {
        }
    }

    public boolean showAd(Activity activity, String unityGameId, final String placementId, final Action action) {
        if (AdGate.isDisabled()) {
            return false;
        }
        boolean shown = false;
        try {
            initialize(activity, unityGameId);
            if (UnityMonetization.isReady(placementId)) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent(placementId);
                // Other content types leave shown false, so tryNetworks moves on to the next
                // network.
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                    showAdPlacementContent.show(this.activity, new UnityShowAdListener(this, action));
                    shown = true;
                }
            }
        } catch (Throwable t) {
        }
        return shown;
    }
}
