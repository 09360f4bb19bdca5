/*
 * Confirmation menu for deleting one sticker from a pack on the details screen. The pack and
 * sticker are fixed at construction. The primary action deletes that sticker's content URI,
 * reopens the entry screen and finishes the details screen with an OK result. There is no
 * secondary action.
 */
package com.telrenor.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telrenor.ids.ResourceIds;
import com.telrenor.utils.Action;
import com.telrenor.utils.MenuOption;

class DeleteStickerDialogOptions implements MenuOption {
    final StickerPackDetailsActivity activity;
    final StickerPack pack;
    final Sticker sticker;

    DeleteStickerDialogOptions(StickerPackDetailsActivity activity, StickerPack pack, Sticker sticker) {
        this.activity = activity;
        this.pack = pack;
        this.sticker = sticker;
    }

    @Override
    public String getTitle() {
        return activity.getString(ResourceIds.sticker_delete_msg);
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
        // The lambda passes the fields captured at construction, so the sticker deleted is the one
        // chosen when the menu was built.
        return ()->deleteSticker(pack, sticker);
    }

    @Override
    public Action getSecondaryAction() {
        return null;
    }

    private void deleteSticker(StickerPack pack, Sticker sticker) {
        Uri uri = StickerPackLoader.getStickerUri(pack.identifier, sticker.fileName);
        activity.getContentResolver().delete(uri, null, null);
        Intent intent = new Intent();
        intent.setClass(activity, EntryActivity.class);
        activity.startActivity(intent);
        // The result is set before finish so the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK, null);
        activity.finish();
    }
}
