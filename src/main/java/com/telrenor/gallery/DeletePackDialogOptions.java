/*
 * Confirmation menu for deleting the sticker pack shown on a details screen. The title is the
 * delete prompt, the label is cancel and the subtitle is yes. The primary action deletes the pack
 * through the content resolver, reopens the entry screen and finishes the details screen with an
 * OK result.
 */
package com.telrenor.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telrenor.ids.ResourceIds;
import com.telrenor.utils.Action;
import com.telrenor.utils.MenuOption;

class DeletePackDialogOptions implements MenuOption {
    final StickerPackDetailsActivity activity;

    DeletePackDialogOptions(StickerPackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        return activity.getString(ResourceIds.sticker_pack_delete_msg);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public String getLabel() {
        return activity.getString(ResourceIds.cancel);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getSubtitle() {
        return activity.getString(ResourceIds.yes);
    }

    @Override
    public Action getPrimaryAction() {
        return this::deletePack;
    }

    @Override
    public Action getSecondaryAction() {
        return null;
    }

    /**
     * The pack identifier is read from the activity when the action runs, so stickerPack must be
     * set by then. setResult comes before finish so the caller receives RESULT_OK.
     */
    private void deletePack() {
        Uri uri = StickerPackLoader.getPackUri(activity.stickerPack.identifier);
        activity.getContentResolver().delete(uri, null, null);
        Intent intent = new Intent();
        intent.setClass(activity, EntryActivity.class);
        activity.startActivity(intent);
        activity.setResult(Activity.RESULT_OK, null);
        activity.finish();
    }
}
