/*
 * Parcelable creator that rebuilds a StickerPack through its parcel constructor and makes
 * StickerPack arrays. The untyped interface methods delegate to the typed ones.
 */
package com.telrenor.gallery;

import android.os.Parcel;
import android.os.Parcelable;

final class StickerPackCreator implements Parcelable.Creator
{
	public StickerPack readStickerPack(Parcel source)
	{
		return new StickerPack(source);
	}

	public StickerPack[] newStickerPackArray(int size)
	{
		return new StickerPack[size];
	}

	@Override
	public Object createFromParcel(Parcel source)
	{
		return readStickerPack(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newStickerPackArray(size);
	}
}
