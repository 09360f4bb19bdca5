/*
 * Turns overlay taps into navigation: a double tap asks the host's activity to go back when both
 * callback and activity exist, and a single tap starts playback.
 */
package com.telrenor.gallery;

class BackController extends DoubleTapDetector {
    final GalleryView2 view;
    BackController(GalleryView2 view, GalleryState h) { super(h); this.view = view; }
    @Override public void onDoubleTap() {
        try {
            if (callback != null && callback.getActivity() != null) {
                callback.getActivity().onBackPressed();
            }
        } catch (Throwable t) {
        }
    }
    @Override public void onSingleTap() {
        view.startPlayback();
    }
}
