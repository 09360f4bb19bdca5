/*
 * List adapter for sticker packs. It leaves item and ad slot handling to NativeAdAdapter and
 * supplies only the ad item layout, the sticker pack ad holder and the ad unit id.
 */
package com.telrenor.gallery;

import android.app.Activity;
import android.view.View;

import com.telrenor.ads.NativeAdAdapter;
import com.telrenor.ads.ViewHolderUpdater;
import com.telrenor.component.RemoteConfigManager;
import com.telrenor.resources.Layouts;

import java.util.ArrayList;

public class StickerPackAdapter extends NativeAdAdapter {

    public StickerPackAdapter(Activity activity, ArrayList list, ViewHolderUpdater viewHolderUpdater) {
        super(activity, list, viewHolderUpdater);
    }

    @Override
    protected int getItemLayoutId() {
        return Layouts.sticker_pack_nad;
    }

    @Override
    protected androidx.recyclerview.widget.RecyclerView.ViewHolder createViewHolder(View view) {
        // Every ad item view gets the holder that maps ad parts to the sticker pack ad layout ids.
        return new NativeAdStickerViewHolder(view);
    }

    /**
     * Uses the remote config field nativeSplashAdUnitId as the ad unit id.
     */
    @Override
    protected String getAdUnitId() {
        return RemoteConfigManager.nativeSplashAdUnitId;
    }
}
