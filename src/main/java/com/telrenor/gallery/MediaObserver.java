/*
 * Ignores selfChange and posts message 29 to the renderer's uiHandler on every change, so the
 * rescan runs on that handler's thread.
 */
package com.telrenor.gallery;

import android.database.ContentObserver;
import android.os.Handler;

/** Rescans the albums (message 29) when the media store changes. */
class MediaObserver extends ContentObserver {
	private final GalleryRenderer renderer;

	MediaObserver(GalleryRenderer renderer, Handler handler) {
		// The handler passed here decides which thread onChange is called on.
		super(handler);
		this.renderer = renderer;
	}

	@Override
	public void onChange(boolean selfChange) {
		renderer.uiHandler.sendEmptyMessage(29);
	}
}
