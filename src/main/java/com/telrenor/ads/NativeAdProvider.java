/*
 * Base class for list ad sources. The constructor stores the context, the shown item list and the
 * listener, then starts loadAds at once unless AdGate reports ads disabled. A subclass loads ads,
 * keeps them behind getLoadedAds, and calls notifyAdsLoaded when a batch is done, which hands that
 * list to the listener.
 */
package com.telrenor.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads adCount native ads for a list as soon as it is made, unless ads are removed. adItems is
 * the list the screen shows; the listener puts the loaded ads into it, and the subclass makes and
 * binds the view holders of the ad items there. The show flags say which optional assets are
 * bound.
 */
public abstract class NativeAdProvider {
    protected final Context context;
    protected final List adItems;
    private final OnAdsLoadedListener listener;
    /**
     * Read by loadAds, which runs inside this constructor, so a value assigned in a subclass
     * constructor body comes too late for the first load.
     */
    protected int adCount = 1;
    protected boolean showBody = true;
    protected boolean showPrice = true;
    protected boolean showStore = true;
    protected boolean showStarRating = true;
    protected boolean showAdvertiser = true;

    public NativeAdProvider(Activity activity, ArrayList items, OnAdsLoadedListener listener) {
        this.context = activity;
        this.adItems = items;
        this.listener = listener;
        // loadAds runs before any subclass field initializer or constructor body, so subclass
        // state it reads still has its default value.
        if (!AdGate.isDisabled()) {
            loadAds();
        }
    }

    protected abstract void loadAds();

    protected abstract List getLoadedAds();

    public abstract RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent);

    public abstract void bindAdViewHolder(RecyclerView.ViewHolder holder, int position);

    void notifyAdsLoaded() {
        // A null listener is allowed: the ads stay loaded, but no one is told.
        if (listener != null) {
            listener.onAdsLoaded(getLoadedAds());
        }
    }
}
