/*
 * Runs a fling through the view's OverScroller and feeds each step to the view as a scroll delta,
 * the same path a finger scroll takes. fling resets the running totals and starts at the origin.
 * computeStep then turns the scroller's position into per-step deltas until the scroller finishes.
 */
package com.telrenor.gallery;

class FlingController implements FlingHandler {
    final GalleryView2 view;

    FlingController(GalleryView2 view) { this.view = view; }

    @Override
    public void fling(int vX, int vY) {
        view.totalScrollX = 0;
        view.totalScrollY = 0;
        // Each velocity is clamped to ±30000, so a fling of -45000 runs as -30000.
        if (vX < -30000) vX = -30000;
        else if (vX > 30000) vX = 30000;

        if (vY < -30000) vY = -30000;
        else if (vY > 30000) vY = 30000;

        view.overScroller.fling(0, 0, vX, vY, -50000,
                50000, -50000,
                50000);
    }

    @Override
    public void computeStep() {
        if (!view.overScroller.isFinished() && view.overScroller.computeScrollOffset()) {
            // The start is 0, so with currX 120 and totalScrollX 100 the step delta is 20.
            view.scrollDeltaX = (view.overScroller.getCurrX() - view.overScroller.getStartX() - view.totalScrollX);
            view.totalScrollX += view.scrollDeltaX;
            view.scrollDeltaY = (view.overScroller.getCurrY() - view.overScroller.getStartY() - view.totalScrollY);
            view.totalScrollY += view.scrollDeltaY;
            view.applyScrollDelta();
        } else {
            view.flinging = false;
            view.renderer.setDragging(true);
            view.renderer.onFlingEnd();
        }
    }
}
