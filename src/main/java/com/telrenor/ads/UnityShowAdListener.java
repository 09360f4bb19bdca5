/*
 * Runs the deferred follow-up action once a Unity ad finishes, whatever its finish state, after
 * resetting the remote config timestamp; errors from either step are swallowed.
 */
package com.telrenor.ads;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.telrenor.component.RemoteConfigManager;
import com.telrenor.utils.Action;

class UnityShowAdListener implements IShowAdListener {
    private final UnityAdManager unityAds;
    private final Action closeAction;

    UnityShowAdListener(UnityAdManager ads, Action action) {
        this.unityAds = ads;
        this.closeAction = action;
    }

    @Override
    public void onAdStarted(String placementId) {
    }

    @Override
    public void onAdFinished(String placementId, UnityAds.FinishState state) {
        try {
            // The reset comes first, so a throwing action still leaves the timestamp renewed.
            RemoteConfigManager.resetTimestamp();
            if (closeAction != null) {
                closeAction.executeAction();
            }
        } catch (Throwable e) {
        }
    }

}
