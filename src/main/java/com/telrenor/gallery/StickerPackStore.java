/*
 * Serialises packs with JsonWriter, in the key order StickerPackParser reads, although the parser
 * does not depend on that order. Every call rewrites the whole file. The store links are not taken
 * from the packs: the Android link is rebuilt from the package name and the iOS link is always
 * empty.
 */
package com.telrenor.gallery;

import android.content.Context;
import android.util.JsonWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes contents.json in the format StickerPackParser reads.
 */
class StickerPackStore {

    /** The contents of a first start: this app's store link and no packs. */
    static void writeDefaults(Context context, File file) throws IOException {
        // An empty list still writes both links and an empty sticker_packs array, which parse
        // reads back as no packs.
        write(context, file, new ArrayList<StickerPack>());
    }

    static void write(Context context, File file, List<StickerPack> packs) throws IOException {
        // A FileOutputStream opened this way replaces the file's old contents. Closing the
        // JsonWriter through try-with-resources also closes the writer and stream beneath it.
        try (JsonWriter writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
            // The indentation only changes the file's layout; the parser ignores whitespace.
            writer.setIndent("  ");
            writer.beginObject();
            writer.name("android_play_store_link")
                    .value("https://play.google.com/store/apps/details?id=" + context.getPackageName());
            // Always written empty, so an iOS link read from an earlier file is not carried over.
            writer.name("ios_app_store_link").value("");
            writer.name("sticker_packs").beginArray();
            for (StickerPack pack : packs) {
                writer.beginObject();
                writer.name("identifier").value(pack.identifier);
                writer.name("name").value(pack.name);
                writer.name("publisher").value(pack.publisher);
                writer.name("tray_image_file").value(pack.trayImageFile);
                writer.name("publisher_email").value(pack.publisherEmail);
                writer.name("publisher_website").value(pack.publisherWebsite);
                writer.name("privacy_policy_website").value(pack.privacyPolicyWebsite);
                writer.name("license_agreement_website").value(pack.licenseAgreementWebsite);
                writer.name("stickers").beginArray();
                for (Sticker sticker : pack.getStickers()) {
                    writer.beginObject();
                    writer.name("image_file").value(sticker.fileName);
                    writer.name("emojis").beginArray();
                    // Emojis are stored here as a JSON array of strings, while StickerPackLoader
                    // reads them from the provider as one comma-joined column.
                    for (String emoji : sticker.emojis) {
                        writer.value(emoji);
                    }
                    writer.endArray();
                    writer.endObject();
                }
                writer.endArray();
                writer.endObject();
            }
            writer.endArray();
            writer.endObject();
        }
    }
}
