/*
 * Returns true when the provider reports at least one deleted row for the pack's Uri, false when
 * it reports none.
 */
package com.telrenor.gallery;

import android.content.Context;

/**
 * Removes a pack, its entry in contents.json and its folder, through StickerContentProvider.
 */
class StickerPackRemover {

    static Boolean remove(Context context, String identifier) {
        return context.getContentResolver().delete(StickerPackLoader.getPackUri(identifier), null, null) > 0;
    }
}
