/*
 * Sends pinch gestures to the view's zoom. Each pinch is wrapped in renderer animation and the
 * gestureScaling flag, which makes scroll and fling ignore input.
 */
package com.telrenor.gallery;

import android.view.ScaleGestureDetector;

import com.telrenor.utils.AppUtils;

class GalleryScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final GalleryView2 view;
    GalleryScaleListener(GalleryView2 view) { this.view = view; }
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.renderer.beginAnimating();
        view.gestureScaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        view.renderer.endAnimating();
        view.gestureScaling = false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        try {
            view.applyScale(false, detector.getScaleFactor());
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
        // Returning false makes ScaleGestureDetector keep accumulating, so each factor is relative
        // to the span at the start of the gesture.
        return false;
    }
}
