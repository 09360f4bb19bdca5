/*
 * Carries Unity banner events over to the owning BaseAdActivity. A loaded view is added
 * bottom-centred to the footer and the placeholder hidden; an unload clears the view and
 * unityBannerInitialized and brings the placeholder back; an error reloads after adReloadDelay.
 * Show, click and hide events are ignored.
 */
package com.telrenor.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.services.banners.IUnityBannerListener;
import com.telrenor.component.RemoteConfigManager;

class UnityBannerListener implements IUnityBannerListener {
    private final BaseAdActivity activity;

    UnityBannerListener(BaseAdActivity baseAdActivity) {
        this.activity = baseAdActivity;
    }

    @Override
    public void onUnityBannerLoaded(String placementId, View view) {
        activity.bannerLoaded = true;
        if (activity.showImageAd && activity.adImageButton != null) {
            activity.adImageButton.setVisibility(View.GONE);
        }
        activity.unityBanner = view;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The SDK supplies the view, so it is added here rather than in showUnityBanner;
        // removeBanner later takes it out through unityBanner.
        this.activity.adContainer.addView(view, lp);
    }

    @Override
    public void onUnityBannerUnloaded(String placementId) {
        // Clearing the flag lets the next showUnityBanner register the listener and load again.
        activity.unityBannerInitialized = false;
        activity.bannerLoaded = false;
        if (activity.showImageAd && activity.adImageButton != null) {
            activity.adImageButton.setVisibility(View.VISIBLE);
        }
        activity.unityBanner = null;
    }

    @Override
    public void onUnityBannerShow(String placementId) {

    }

    @Override
    public void onUnityBannerClick(String placementId) {

    }

    @Override
    public void onUnityBannerHide(String placementId) {

    }

    @Override
    public void onUnityBannerError(String message) {
        this.activity.postDelayedToHandler(activity.unityBannerRunnable, RemoteConfigManager.adReloadDelay);

    }
}
