/*
 * Holds one pack's details and stickers, and carries them between activities as a Parcelable.
 * writeToParcel and the Parcel constructor must keep exactly the same order. That order is the
 * eight constructor strings, then the two store links, then the typed sticker list. Changing one
 * side without the other shifts every field after the change.
 */
package com.telrenor.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One sticker pack of contents.json: its details and its stickers, whose files lie in
 * filesDir/StickerPacks/<identifier>/.
 */
class StickerPack implements Parcelable {
    /**
     * The framework finds this field by name to rebuild a pack from a Parcel, for example in
     * getParcelableExtra.
     */
    public static final Parcelable.Creator CREATOR = new StickerPackCreator();
    String identifier;
    String name;
    String publisher;
    String trayImageFile;
    String androidPlayStoreLink;
    String iosAppStoreLink;
    String publisherEmail;
    String publisherWebsite;
    String privacyPolicyWebsite;
    String licenseAgreementWebsite;
    /**
     * Starts empty, so a freshly constructed pack can have stickers added to it directly.
     */
    private ArrayList<Sticker> stickers = new ArrayList<>();

    StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail,
                String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    /**
     * The copy gets its own list, filled through Sticker's copy constructor. Adding or removing
     * stickers on the copy therefore leaves the original's list unchanged.
     */
    StickerPack(StickerPack pack) {
        this(pack.identifier, pack.name, pack.publisher, pack.trayImageFile, pack.publisherEmail,
                pack.publisherWebsite, pack.privacyPolicyWebsite, pack.licenseAgreementWebsite);
        this.androidPlayStoreLink = pack.androidPlayStoreLink;
        this.iosAppStoreLink = pack.iosAppStoreLink;
        for (Sticker sticker : pack.stickers) {
            this.stickers.add(new Sticker(sticker));
        }
    }

    /**
     * Java evaluates arguments left to right, so the eight reads fill the constructor's parameters
     * in the same order writeToParcel wrote them.
     */
    protected StickerPack(Parcel parcel) {
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        this.androidPlayStoreLink = parcel.readString();
        this.iosAppStoreLink = parcel.readString();
        this.stickers = parcel.createTypedArrayList((Parcelable.Creator<Sticker>) Sticker.CREATOR);
    }

    /**
     * Returns the live list, not a copy; StickerPackLoader fills packs by adding to it.
     */
    public ArrayList<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Keeps the given list itself, so later changes to that list show up in this pack.
     */
    public void setStickers(ArrayList<Sticker> stickers) {
        this.stickers = stickers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(identifier);
        parcel.writeString(name);
        parcel.writeString(publisher);
        parcel.writeString(trayImageFile);
        parcel.writeString(publisherEmail);
        parcel.writeString(publisherWebsite);
        parcel.writeString(privacyPolicyWebsite);
        parcel.writeString(licenseAgreementWebsite);
        parcel.writeString(androidPlayStoreLink);
        parcel.writeString(iosAppStoreLink);
        parcel.writeTypedList(stickers);
    }
}
