/*
 * Base view holder that finds a Facebook native ad's views inside a row by resource id. Subclasses
 * return the ids. The constructor looks up each view whose id differs from unsetId and leaves that
 * field null otherwise.
 */
package com.telrenor.ads;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;

public abstract class FacebookNativeViewHolder extends RecyclerView.ViewHolder {

    public MediaView mediaView;
    public TextView titleView;
    public TextView bodyView;
    public TextView socialView;
    public TextView sponsoredView;
    public Button ctaButton;
    public LinearLayout adChoicesContainer;
    public AdIconView iconView;

    /**
     * Zero marks an id the layout does not provide; getMediaViewId returns it by default.
     */
    protected int unsetId = 0;

    public FacebookNativeViewHolder(View itemView) {
        super(itemView);

        // These getters run inside this constructor, before any subclass fields are initialised,
        // so overrides must return constants rather than read instance state.
        int mediaViewId = getMediaViewId();
        int titleViewId = getTitleId();
        int bodyViewId = getBodyId();
        int ctaButtonId = getCtaId();
        int iconId = getIconId();
        int sponsoredId = getSponsoredId();
        int socialId = getSocialId();
        int adChoicesContainerId = getContainerId();

        if (mediaViewId != unsetId) {
            mediaView = itemView.findViewById(mediaViewId);
        }

        if (titleViewId != unsetId) {
            titleView = itemView.findViewById(titleViewId);
        }

        if (bodyViewId != unsetId) {
            bodyView = itemView.findViewById(bodyViewId);
        }

        if (ctaButtonId != unsetId) {
            ctaButton = itemView.findViewById(ctaButtonId);
        }

        if (iconId != unsetId) {
            iconView = itemView.findViewById(iconId);
        }

        if (sponsoredId != unsetId) {
            sponsoredView = itemView.findViewById(sponsoredId);
        }

        if (socialId != unsetId) {
            socialView = itemView.findViewById(socialId);
        }

        if (adChoicesContainerId != unsetId) {
            adChoicesContainer = itemView.findViewById(adChoicesContainerId);
        }

    }


    /**
     * Without an override, no MediaView is looked up and mediaView stays null.
     */
    protected int getMediaViewId() {
        return 0;
    }


    protected abstract int getTitleId();


    protected abstract int getBodyId();


    protected abstract int getCtaId();


    protected abstract int getIconId();


    protected abstract int getSponsoredId();


    protected abstract int getSocialId();


    protected abstract int getContainerId();
}
