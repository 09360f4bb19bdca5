package com.telrenor.ads;

/**
 * The list screens' name for OnAdsLoadedListener.
 */
public interface ViewHolderUpdater extends OnAdsLoadedListener {
}
