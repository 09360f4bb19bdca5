/*
 * Robolectric tests that write a one-pack contents.json under the app's files/StickerPacks folder,
 * then set up StickerContentProvider and check it through its public calls. One test checks that
 * openFile gives null for sticker URIs leading out of the pack folders; the other checks that
 * deleting a pack's only sticker works once and leaves no packs listed.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class StickerProviderTest {

    @Test
    public void anAssetUriOutsideThePackFolderIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // secret.webp lies in files, one level above StickerPacks, so StickerPacks/.. plus
        // secret.webp names exactly this file.
        new FileWriter(new File(context.getFilesDir(), "secret.webp")).append("secret").close();
        File packs = new File(context.getFilesDir(), "StickerPacks");
        packs.mkdirs();
        // a contents.json whose pack folder lies outside StickerPacks
        try (FileWriter out = new FileWriter(new File(packs, "contents.json"))) {
            out.write("{\"sticker_packs\":[{\"identifier\":\"..\",\"name\":\"n\",\"publisher\":\"p\","
                    + "\"tray_image_file\":\"tray.png\",\"stickers\":[{\"image_file\":\"secret.webp\",\"emojis\":[]}]}]}");
        }
        // Robolectric creates the provider and runs its onCreate here, after contents.json is in
        // place.
        StickerContentProvider provider = Robolectric.setupContentProvider(StickerContentProvider.class);

        assertNull(provider.openFile(StickerPackLoader.getStickerUri("..", "secret.webp"), "r"));
        // Here the .. segments sit in the URI path itself: x/../.. undoes x and then climbs one
        // level past stickers_asset.
        assertNull(provider.openFile(Uri.parse("content://" + StickerContentProvider.getAuthority() + "/stickers_asset/x/../../secret.webp"), "r"));
    }

    @Test
    public void deletingTheLastStickerOfAPackAgainFindsNothingToDelete() throws Exception {
        File packs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "StickerPacks");
        packs.mkdirs();
        try (FileWriter out = new FileWriter(new File(packs, "contents.json"))) {
            out.write("{\"sticker_packs\":[{\"identifier\":\"p\",\"name\":\"n\",\"publisher\":\"p\","
                    + "\"tray_image_file\":\"tray.png\",\"stickers\":[{\"image_file\":\"s.webp\",\"emojis\":[]}]}]}");
        }
        StickerContentProvider provider = Robolectric.setupContentProvider(StickerContentProvider.class);
        Uri sticker = StickerPackLoader.getStickerUri("p", "s.webp");

        assertEquals(1, provider.delete(sticker, null, null));
        // The sticker is gone, so the same URI now matches nothing and 0 rows are reported.
        assertEquals(0, provider.delete(sticker, null, null));
        // Pack p, left with no stickers, is no longer listed.
        assertEquals(0, provider.getStickerPacks().size());
    }
}
