/*
 * Maps each view slot that the base native ad holder requests to the matching id in the sticker
 * pack ad layout, so the base class can find and fill those views. It adds no state or logic of
 * its own. StickerPackAdapter creates one for each inflated ad item view.
 */
package com.telrenor.gallery;

import android.view.View;

import com.telrenor.ads.NativeAdViewHolder;
import com.telrenor.resources.Ids;

public class NativeAdStickerViewHolder extends NativeAdViewHolder {

    NativeAdStickerViewHolder(View view) {
        super(view);
    }

    @Override
    protected int getMediaViewId() {
        return Ids.nad_media_sticker_pack;
    }
    @Override
    protected int getHeadlineViewId() {
        return Ids.nad_headline_sticker_pack;
    }

    @Override
    protected int getBodyViewId() {
        return Ids.nad_body_sticker_pack;
    }

    @Override
    protected int getCallToActionViewId() {
        return Ids.nad_call_to_action_sticker_pack;
    }

    @Override
    protected int getIconViewId() {
        return Ids.nad_icon_sticker_pack;
    }

    @Override
    protected int getPriceViewId() {
        return Ids.nad_price_sticker_pack;
    }

    @Override
    protected int getStarsViewId() {
        return Ids.nad_stars_sticker_pack;
    }

    @Override
    protected int getStoreViewId() {
        return Ids.nad_store_sticker_pack;
    }

    @Override
    protected int getAdvertiserViewId() {
        return Ids.nad_advertiser_sticker_pack;
    }

}
