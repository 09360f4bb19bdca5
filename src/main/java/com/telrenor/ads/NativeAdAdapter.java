/*
 * Loads unified native ads through an AdMob AdLoader and binds them into RecyclerView rows. The
 * base constructor calls loadAds, which builds the loader. Each loaded ad is appended to
 * nativeAds, and once the loader stops loading, the whole list goes to the listener through
 * notifyAdsLoaded. createAdViewHolder inflates the subclass layout and wraps it in the subclass
 * holder. bindAdViewHolder fills that holder's UnifiedNativeAdView with the ad found at the same
 * position in adItems.
 */
package com.telrenor.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad provider backed by one AdLoader that requests adCount unified ads. Subclasses supply
 * the ad unit id (getAdUnitId), the layout and the view holder.
 */
public abstract class NativeAdAdapter extends NativeAdProvider {


    /**
     * Holds every ad loaded so far; getLoadedAds hands out this very list rather than a copy.
     */
    private List nativeAds = new ArrayList<UnifiedNativeAd>();
    /**
     * Has no initializer, so the value that loadAds assigns while the base constructor runs is not
     * overwritten when this class's field initializers run afterwards.
     */
    AdLoader adLoader;


    public NativeAdAdapter(Activity activity, ArrayList items, OnAdsLoadedListener listener) {
        super(activity, items, listener);
    }


    @Override
    protected void loadAds() {
        // getAdUnitId is called here, during the base constructor, before this class's and the
        // subclass's field initializers, so it must not depend on instance fields.
        adLoader = new AdLoader.Builder(context, getAdUnitId())
                .forUnifiedNativeAd(this::onUnifiedAdLoaded)
                .withAdListener(new AdMobNativeAdListener(this))
                .build();
        // A single loadAds call asks for adCount ads. The listed test devices receive test ads.
        adLoader.loadAds(new AdRequest.Builder().addTestDevice("6178E6D51CDE795D74E8B6AAD221E971")
                .addTestDevice("375CA93C96D47FC74E18D25B5A2BF3BC").addTestDevice("BE77A32AACE58F8A64950180D0F10D99").addTestDevice("F4A8DEE4AD5A10F74F5EB34DF5AC04B8").addTestDevice("EA220FD02EB4FAFA2DDB4DF1F9778196").build(), adCount);
    }


    /**
     * Each ad arrives in its own callback. Listeners are notified only once the loader has stopped
     * loading, so a batch is reported together rather than per ad.
     */
    private void onUnifiedAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        nativeAds.add(unifiedNativeAd);
        // For example, if the loader is still loading after the first two of three ads, those
        // callbacks only add, and the third notifies with all three in the list.
        if (!adLoader.isLoading()) {
            notifyAdsLoaded();
        }
    }


    /**
     * Returns the live list, so ads appended after a notification also appear in a list the
     * listener already holds.
     */
    @Override
    protected List getLoadedAds() {
        return nativeAds;
    }


    @Override
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false so RecyclerView attaches the view itself; the layout
        // root must be a UnifiedNativeAdView because NativeAdViewHolder casts it.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
    }


    @Override
    public void bindAdViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts throw unless the item at this position is a UnifiedNativeAd and the holder is
        // a NativeAdViewHolder.
        UnifiedNativeAd nativeAd = (UnifiedNativeAd) adItems.get(position);
        NativeAdViewHolder adMobNativeViewHolder = (NativeAdViewHolder) holder;
        // position indexes adItems directly, so the caller passes the item's position within
        // adItems.
        bindUnifiedAd(nativeAd, adMobNativeViewHolder.getAdView());
    }




    /**
     * Headline and call-to-action are set unconditionally, so the layout must map both. An
     * optional field is filled only when its show flag is on and the ad supplies a value;
     * otherwise its view is left unchanged.
     */
    private void bindUnifiedAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The body has no null check: with showBody on, whatever getBody returns, null included,
        // goes to setText.
        if (showBody)
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        NativeAd.Image icon = nativeAd.getIcon();
        // The icon has no show flag; it is set whenever the ad supplies one.
        if (icon != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        }

        if (showPrice && nativeAd.getPrice() != null) {
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (showStore && nativeAd.getStore() != null) {
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // getStarRating is a Double; floatValue narrows it for the RatingBar, so 4.5 becomes 4.5f.
        if (showStarRating && nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        }

        if (showAdvertiser && nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // Runs after the asset views are filled, so the ad is registered with a populated view.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Read while the base constructor runs loadAds, so it has to return a constant.
     */
    protected abstract String getAdUnitId();

    protected abstract RecyclerView.ViewHolder createViewHolder(View view);

    /**
     * The layout inflated per ad row; its root must be a UnifiedNativeAdView.
     */
    protected abstract int getItemLayoutId();
}
