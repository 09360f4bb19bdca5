/*
 * A hierarchy listener for a media view: each ImageView child added later gets adjustViewBounds,
 * and other children and removals are ignored.
 */
package com.telrenor.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets an image that the media view of a unified ad adds keep its aspect ratio.
 */
class AdMobMediaChangeListener implements ViewGroup.OnHierarchyChangeListener {
    AdMobMediaChangeListener(NativeAdController owner) {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only ImageView children are touched, so the view can resize to the drawable's aspect
        // ratio instead of stretching.
        if (child instanceof ImageView) {
            ((ImageView) child).setAdjustViewBounds(true);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
