/*
 * Registers a row's asset views with its UnifiedNativeAdView once, at construction. It asks the
 * subclass for each asset's view id, looks each id up inside the row, and hands the result to the
 * matching setter on the ad view. NativeAdAdapter later reaches these views through the ad view's
 * getters, so the mapping made here decides which assets a bind can fill.
 */
package com.telrenor.ads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The item view must itself be a UnifiedNativeAdView. Subclasses return each asset's view id, or
 * unsetId to leave that asset unmapped.
 */
public abstract class NativeAdViewHolder extends RecyclerView.ViewHolder {
    /**
     * The item view itself, cast once; getAdView returns this same object to the binder.
     */
    private UnifiedNativeAdView adView;
    /**
     * Ids equal to this value are skipped. It is already 0 when the constructor reads it.
     */
    protected int unsetId = 0;


    /**
     * The id getters are called from this constructor before subclass fields are initialized, so
     * they must return constants rather than subclass fields.
     */
    public NativeAdViewHolder(View itemView) {
        super(itemView);

        // Throws ClassCastException when the layout root is not a UnifiedNativeAdView.
        this.adView = (UnifiedNativeAdView) itemView;

        // Each getter is called exactly once, in this order; a getter returning 0 leaves that
        // asset unmapped.
        int mediaViewId = getMediaViewId();
        int headlineId = getHeadlineViewId();
        int bodyId = getBodyViewId();
        int ctaId = getCallToActionViewId();
        int iconId = getIconViewId();
        int priceId = getPriceViewId();
        int starRatingid = getStarsViewId();
        int storeId = getStoreViewId();
        int advertiserId = getAdvertiserViewId();

        // An id that is missing from the layout makes findViewById return null, and that null is
        // passed on as the asset view.
        if (mediaViewId != unsetId) {
            // Lookups are scoped to this row, so the same ids can repeat across rows without
            // clashing.
            adView.setMediaView(adView.findViewById(mediaViewId));
        }

        // The headline id must not equal unsetId, because the binder casts and writes the headline
        // view on every bind; the same holds for the call-to-action id below.
        if (headlineId != unsetId) {
            adView.setHeadlineView(adView.findViewById(headlineId));
        }

        if (bodyId != unsetId) {
            adView.setBodyView(adView.findViewById(bodyId));
        }

        if (ctaId != unsetId) {
            adView.setCallToActionView(adView.findViewById(ctaId));
        }


        if (iconId != unsetId) {
            adView.setIconView(adView.findViewById(iconId));
        }

        if (priceId != unsetId) {
            adView.setPriceView(adView.findViewById(priceId));
        }

        if (starRatingid != unsetId) {
            adView.setStarRatingView(adView.findViewById(starRatingid));
        }

        if (storeId != unsetId) {
            adView.setStoreView(adView.findViewById(storeId));
        }

        if (advertiserId != unsetId) {
            adView.setAdvertiserView(adView.findViewById(advertiserId));
        }


    }


    /**
     * The same instance for the holder's whole life; a recycled holder binds the next ad into the
     * same registered views.
     */
    public UnifiedNativeAdView getAdView() {
        return adView;
    }


    protected abstract int getMediaViewId();


    protected abstract int getHeadlineViewId();


    protected abstract int getBodyViewId();


    protected abstract int getCallToActionViewId();


    protected abstract int getIconViewId();


    protected abstract int getPriceViewId();


    protected abstract int getStarsViewId();


    protected abstract int getStoreViewId();


    protected abstract int getAdvertiserViewId();
}
