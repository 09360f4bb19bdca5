/*
 * Shows the details screen's floating button whenever the list is scrolled away from its top, and
 * hides it at the top. The check runs again on every scroll and on every scroll-state change.
 */
package com.telrenor.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    final StickerPackDetailsActivity activity;

    ScrollVisibilityListener(StickerPackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        updateFabVisibility(recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        updateFabVisibility(recyclerView);
    }

    private void updateFabVisibility(RecyclerView recyclerView) {
        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        // An offset of 0 means the list is at its top; any positive offset shows the button.
        // INVISIBLE keeps the button's layout space.
        boolean shouldShow = scrollOffset > 0;

        // The null check covers a screen that has no fab set.
        if (activity.fab != null) {
            activity.fab.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
