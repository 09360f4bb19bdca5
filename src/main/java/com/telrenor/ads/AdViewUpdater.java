/*
 * Callback whose one method is told whether an image ad was provided.
 */
package com.telrenor.ads;

public interface AdViewUpdater {
     void updateAdView(boolean imageAdProvided);
}
