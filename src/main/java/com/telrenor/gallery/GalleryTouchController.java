/*
 * Takes swipe results from SwipeGestureListener and passes each swipe state to the renderer's
 * onStateChanged.
 */
package com.telrenor.gallery;

import android.content.Context;

class GalleryTouchController extends SwipeGestureListener {
    final GalleryView2 view;
    GalleryTouchController(GalleryView2 view, Context c, GalleryState h) { super(c, h); this.view = view; }
    @Override
    public void onSwipe(int swipeState) {
        view.renderer.onStateChanged(swipeState);
    }
}
