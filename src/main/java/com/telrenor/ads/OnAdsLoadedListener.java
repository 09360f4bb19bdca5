/*
 * A callback interface for NativeAdProvider with one method, which receives the provider's list of
 * loaded ads.
 */
package com.telrenor.ads;

import java.util.List;

/**
 * Told by a NativeAdProvider when a load has ended, with every ad loaded so far (none when the
 * load failed). The list screen puts them into its items and refreshes.
 */
public interface OnAdsLoadedListener {
    void onAdsLoaded(List ads);
}
