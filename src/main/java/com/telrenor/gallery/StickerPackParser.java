/*
 * Streams contents.json with JsonReader. parse walks the top-level object, readPack handles each
 * pack object and readSticker each sticker object. Unknown keys at any level are skipped with
 * skipValue. The store links sit at the top level of the file, but they are copied into every pack
 * only after the whole object is read. Their position relative to sticker_packs therefore does not
 * matter.
 */
package com.telrenor.gallery;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads contents.json, the format StickerPackStore writes: the two store links, then
 * "sticker_packs", each with its details and "stickers" ("image_file", "emojis").
 */
class StickerPackParser {

    static ArrayList<StickerPack> parse(InputStream stream) throws IOException {
        ArrayList<StickerPack> packs = new ArrayList<>();
        String androidPlayStoreLink = null;
        String iosAppStoreLink = null;
        // The reader is never closed here, so the caller keeps ownership of the stream and closes
        // it.
        JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (key.equals("android_play_store_link")) {
                androidPlayStoreLink = reader.nextString();
            } else if (key.equals("ios_app_store_link")) {
                iosAppStoreLink = reader.nextString();
            } else if (key.equals("sticker_packs")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    packs.add(readPack(reader));
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        for (StickerPack pack : packs) {
            pack.androidPlayStoreLink = androidPlayStoreLink;
            pack.iosAppStoreLink = iosAppStoreLink;
        }
        return packs;
    }

    private static StickerPack readPack(JsonReader reader) throws IOException {
        // values[i] belongs to keys[i], and this order matches the StickerPack constructor's
        // arguments, so the values pass straight through. A key missing from the file leaves its
        // slot null.
        String[] values = new String[8];
        String[] keys = {"identifier", "name", "publisher", "tray_image_file", "publisher_email",
                "publisher_website", "privacy_policy_website", "license_agreement_website"};
        ArrayList<Sticker> stickers = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            // A linear search over the eight names that returns -1 for any other key.
            int index = java.util.Arrays.asList(keys).indexOf(key);
            if (index >= 0) {
                // nextString accepts a string or a number but throws on a JSON null, an object or
                // an array.
                values[index] = reader.nextString();
            } else if (key.equals("stickers")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    stickers.add(readSticker(reader));
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        StickerPack pack = new StickerPack(values[0], values[1], values[2], values[3], values[4], values[5],
                values[6], values[7]);
        pack.setStickers(stickers);
        return pack;
    }

    private static Sticker readSticker(JsonReader reader) throws IOException {
        // Stays null when a sticker has no image_file key; likewise emojis stays an empty list
        // when there is no emojis key.
        String imageFile = null;
        ArrayList<String> emojis = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (key.equals("image_file")) {
                imageFile = reader.nextString();
            } else if (key.equals("emojis")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    emojis.add(reader.nextString());
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new Sticker(imageFile, emojis);
    }
}
