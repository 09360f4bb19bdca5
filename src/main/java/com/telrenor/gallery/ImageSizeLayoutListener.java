/*
 * Recomputes the details grid's column count after every layout pass, as the list width divided by
 * the fixed sticker image size using integer division.
 */
package com.telrenor.gallery;

import android.view.ViewTreeObserver;

import com.telrenor.resources.Dimens;

class ImageSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StickerPackDetailsActivity activity;

    ImageSizeLayoutListener(StickerPackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // For example, 1080 px with 240 px images gives 4 columns; a width narrower than one image
        // gives 0.
        activity.setColumnCount(activity.recyclerView.getWidth() /
                activity.recyclerView.getContext().getResources()
                        .getDimensionPixelSize(Dimens.sticker_pack_details_image_size));
    }
}
