/*
 * Builds the content Uris for StickerContentProvider and turns its cursors into StickerPack
 * objects. fetchStickerPacks first queries the base Uri, which returns one row per pack. It then
 * queries each pack's Uri for that pack's stickers. Loading n packs therefore makes n + 1 queries.
 */
package com.telrenor.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the sticker packs through StickerContentProvider and builds its Uris.
 */
class StickerPackLoader {

    /** content://authority/stickers/identifier: the pack's stickers, and the Uri that deletes the pack. */
    static Uri getPackUri(String identifier) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerContentProvider.getAuthority())
                .appendPath("stickers").appendPath(identifier).build();
    }

    /** content://authority/stickers_asset/identifier/fileName: one image file of the pack. */
    static Uri getStickerUri(String identifier, String fileName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerContentProvider.getAuthority())
                .appendPath("stickers_asset").appendPath(identifier).appendPath(fileName).build();
    }

    static ArrayList<StickerPack> fetchStickerPacks(Context context) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<StickerPack> packs = new ArrayList<>();
        // Columns are read by index, so their order must match the provider's pack cursor: 0
        // identifier, 1 name, 2 publisher, 3 tray image, 4 and 5 the store links, 6 to 9 the
        // email, website, privacy policy and license fields.
        try (Cursor cursor = resolver.query(StickerContentProvider.baseUri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                StickerPack pack = new StickerPack(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                        cursor.getString(9));
                pack.androidPlayStoreLink = cursor.getString(4);
                pack.iosAppStoreLink = cursor.getString(5);
                packs.add(pack);
            }
        }
        for (StickerPack pack : packs) {
            // In each sticker row, column 0 is the file name and column 1 holds the emojis joined
            // with commas.
            try (Cursor cursor = resolver.query(getPackUri(pack.identifier), null, null, null, null)) {
                while (cursor.moveToNext()) {
                    String emojis = cursor.getString(1);
                    // "".split(",") yields one empty element, so the empty string is caught first
                    // and becomes an empty list; a string such as a,b gives [a, b].
                    pack.getStickers().add(new Sticker(cursor.getString(0), emojis.isEmpty()
                            ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(emojis.split(",")))));
                }
            }
        }
        return packs;
    }
}
