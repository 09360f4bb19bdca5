/*
 * Native-ad provider that fetches a batch of Facebook native ads and renders them in RecyclerView
 * rows. loadAds starts a NativeAdsManager whose listener fills the ads list and notifies the
 * provider. bindAdViewHolder then reads an ad from adItems by position and fills the holder's
 * views. Subclasses supply the ad unit id, the layout and the holder.
 */
package com.telrenor.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

public abstract class FacebookNativeAdBase extends NativeAdProvider {

    /**
     * Filled by FacebookNativeAdsListener and returned unchanged by getLoadedAds.
     */
    List ads = new ArrayList<NativeAd>();
    NativeAdsManager adsManager;

    protected boolean titleClickable = true;
    protected boolean bodyClickable = true;


    public FacebookNativeAdBase(Activity activity, ArrayList items, OnAdsLoadedListener listener) {
        super(activity, items, listener);
    }


    @Override
    protected void loadAds() {
        // adCount sets how many ads the manager requests, and MediaCacheFlag.ALL has it preload
        // all their media.
        adsManager = new NativeAdsManager(context, getAdUnitId(), adCount);
        adsManager.setListener(new FacebookNativeAdsListener(this));
        adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }


    @Override
    protected List getLoadedAds() {
        return ads;
    }


    @Override
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }


    @Override
    public void bindAdViewHolder(RecyclerView.ViewHolder holder, int position) {
        NativeAd nativeAd = (NativeAd) adItems.get(position);
        // The cast requires createViewHolder to return a FacebookNativeViewHolder.
        FacebookNativeViewHolder fbHolder = (FacebookNativeViewHolder) holder;
        bindFacebookAd(nativeAd, fbHolder);
    }


    private void bindFacebookAd(NativeAd ad, FacebookNativeViewHolder holder) {
        holder.adChoicesContainer.removeAllViews();
        // A null ad leaves the row with an empty ad-choices container and whatever text it last
        // held.
        if (ad == null) {
            return;
        }

        holder.titleView.setText(ad.getAdvertiserName());
        holder.bodyView.setText(ad.getAdBodyText());
        holder.socialView.setText(ad.getAdSocialContext());
        holder.sponsoredView.setText(ad.getSponsoredTranslation());
        holder.ctaButton.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        holder.ctaButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Add the AdOptionsView
        com.facebook.ads.AdOptionsView adOptionsView = new AdOptionsView(context, ad, (NativeAdLayout) holder.itemView);
        // Clearing again before inserting leaves the options view as the container's only child;
        // the cast above requires the row's root view to be a NativeAdLayout.
        holder.adChoicesContainer.removeAllViews();
        holder.adChoicesContainer.addView(adOptionsView, 0);

        List<View> clickableViews = new ArrayList<>();

        clickableViews.add(holder.titleView);
        clickableViews.add(holder.bodyView);
        clickableViews.add(holder.iconView);
        clickableViews.add(holder.ctaButton);
        clickableViews.add(holder.mediaView);

        // Register the clickable views
        ad.registerViewForInteraction(
                holder.itemView,
                holder.mediaView,
                holder.iconView,
                clickableViews);

    }


    /**
     * Supplies the placement id passed to NativeAdsManager on each loadAds call.
     */
    protected abstract String getAdUnitId();

    protected abstract RecyclerView.ViewHolder createViewHolder(View view);

    protected abstract int getLayoutId();
}
