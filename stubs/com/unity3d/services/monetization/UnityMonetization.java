// Stand-in for the Unity Ads SDK, a closed ad service: no placement ever becomes ready.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public final class UnityMonetization {
    public enum PlacementContentState {
    }

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener) {
    }

    /**
     * Always false here, unlike Unity Ads, where a loaded placement returns true.
     */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return null;
    }
}
