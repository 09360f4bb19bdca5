/*
 * Parcelable value that holds one sticker's file name, its emoji list and a last-updated time.
 * writeToParcel writes the three fields in the same order the Parcel constructor reads them back
 * (string, string list, long), so the two must change together. The copy constructor builds a new
 * emoji list, so editing a copy's emojis does not touch the original, and a null list stays null.
 */
package com.telrenor.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

class Sticker implements Parcelable {
    public static final Parcelable.Creator CREATOR = new StickerCreator();
    String fileName;
    List<String> emojis;
    long lastUpdated;

    /**
     * lastUpdated stays zero until setLastUpdated is called.
     */
    Sticker(String fileName, List<String> emojis) {
        this.fileName = fileName;
        this.emojis = emojis;
    }

    protected Sticker(Parcel parcel) {
        this.fileName = parcel.readString();
        this.emojis = parcel.createStringArrayList();
        this.lastUpdated = parcel.readLong();
    }

    public Sticker(Sticker sticker) {
        this.fileName = sticker.fileName;
        if (sticker.emojis != null) {
            this.emojis = new ArrayList(sticker.emojis);
        }
        this.lastUpdated = sticker.lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.fileName);
        parcel.writeStringList(this.emojis);
        parcel.writeLong(this.lastUpdated);
    }
}
