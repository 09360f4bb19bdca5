/*
 * Parcelable creator that rebuilds a Sticker through its parcel constructor and makes Sticker
 * arrays. The untyped interface methods delegate to the typed ones.
 */
package com.telrenor.gallery;

import android.os.Parcel;
import android.os.Parcelable;

final class StickerCreator implements Parcelable.Creator
{
	public Sticker readSticker(Parcel source)
	{
		return new Sticker(source);
	}

	public Sticker[] newStickerArray(int size)
	{
		return new Sticker[size];
	}

	@Override
	public Object createFromParcel(Parcel source)
	{
		return readSticker(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newStickerArray(size);
	}
}
