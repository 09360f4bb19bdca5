/*
 * A process-wide handoff of one image Uri plus a flag saying it is set; activities read and write
 * both fields directly, with no locking.
 */
package com.telrenor.gallery;

import android.net.Uri;

/**
 * The picture waiting to be added to a sticker pack: EntryActivity sets it when opened with a Uri,
 * StickerPackListActivity clears it. Static fields shared process-wide; their values persist until
 * reassigned or the process ends.
 */
public class PendingStickerImage
{
	public static boolean loaded = false;
	public static Uri pendingUri = null;
}
