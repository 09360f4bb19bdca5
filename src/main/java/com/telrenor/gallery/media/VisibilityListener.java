/*
 * Callback told whether the system UI just became visible or hidden.
 */
package com.telrenor.gallery.media;

public interface VisibilityListener {
    void onVisibilityChange(boolean visible);
}
