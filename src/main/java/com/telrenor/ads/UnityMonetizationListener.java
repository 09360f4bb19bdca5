/*
 * Provides the listener that UnityMonetization.initialize requires. All three callbacks are empty,
 * so readiness is polled with isReady in UnityAdManager.showAd rather than tracked here, and
 * service errors are dropped.
 */
package com.telrenor.ads;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

class UnityMonetizationListener implements IUnityMonetizationListener {
    private final UnityAdManager adManager;

    UnityMonetizationListener(UnityAdManager unityAds) {
        this.adManager = unityAds;
    }

    @Override
    public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
    }

    @Override
    public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
    }

    @Override
    public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
    }

}
