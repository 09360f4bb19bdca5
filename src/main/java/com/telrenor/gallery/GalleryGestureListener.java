/*
 * Maps taps, scrolls and flings from the view's GestureDetector onto the renderer and the view's
 * scroller. A scroll, tap, double tap or long press stops a running fling first. Scrolls and
 * flings are dropped while a pinch holds gestureScaling. Each handler logs its own exceptions and
 * reports the event as handled.
 */
package com.telrenor.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.telrenor.utils.AppUtils;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GalleryView2 view;
    GalleryGestureListener(GalleryView2 view) { this.view = view; }
    @Override
    public boolean onDown(MotionEvent e) {
        try {
            view.renderer.markDetailActive();
            // A new touch clears dragging, and ACTION_UP in the view's onTouchEvent sets it again.
            view.renderer.setDragging(false);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        try {
            if (view.gestureScaling) return true;
            if (!view.renderer.canAcceptInput()) return true;
            // Stopping the scroller ends any ongoing fling, so the finger takes over.
            view.overScroller.forceFinished(true);
            view.renderer.onScrollTouch();
            // GestureDetector distances are the previous position minus the current one, so
            // dragging left gives a positive dx.
            view.scrollDeltaX = dx;
            view.scrollDeltaY = dy;
            view.applyScrollDelta();
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            if (view.gestureScaling) return true;
            if (!view.renderer.canScroll()) return true;
            view.renderer.setDragging(false);
            // The velocities are negated to match onScroll's sign, so a leftward fling is
            // positive, like a leftward drag.
            view.startFling((int) -velocityX, (int) -velocityY);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        try {
            view.overScroller.forceFinished(true);
            view.renderer.handleTouch(event);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        try {
            view.overScroller.forceFinished(true);
            boolean handled = view.renderer.handleTouchDown(e);
            // When the renderer does not take the double tap, the zoom is reset with factor 1.
            if (!handled) view.applyScale(true, 1f);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        try {
            view.overScroller.forceFinished(true);
            view.renderer.handleTapOn(event);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }

    }
}
