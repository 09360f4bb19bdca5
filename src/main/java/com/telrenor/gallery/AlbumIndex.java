/*
 * Keeps two maps of albums keyed by folder path, one visible and one hidden. An item's album is
 * found from the parent folder of its path, checking the visible map first. removeAll uses that
 * lookup to drop each item from whichever album holds it.
 */
package com.telrenor.gallery;

import com.telrenor.gallery.media.Album;
import com.telrenor.gallery.media.MediaItem;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scanned albums, keyed by folder path, and the hidden albums apart. An item belongs to the
 * album of its parent folder.
 */
class AlbumIndex {
	private Map<String, Album> albums = new LinkedHashMap<>();
	private Map<String, Album> hiddenAlbums = new LinkedHashMap<>();

	/**
	 * Stores the given map itself, not a copy, so later changes made through it show up here.
	 */
	void setAlbums(Map<String, Album> albums) {
		this.albums = albums;
	}

	void setHiddenAlbums(Map<String, Album> hiddenAlbums) {
		this.hiddenAlbums = hiddenAlbums;
	}

	Map<String, Album> getFolders(boolean hidden) {
		return hidden ? hiddenAlbums : albums;
	}

	/**
	 * Counts only visible albums, so when every scanned album is hidden it still reports not
	 * ready.
	 */
	boolean isReady() {
		return !albums.isEmpty();
	}

	String resolveFolder(MediaItem item) {
		// For example, /sdcard/DCIM/Camera/a.jpg resolves to /sdcard/DCIM/Camera; a path without a
		// parent gives null.
		return new File(item.path).getParent();
	}

	Album resolve(MediaItem item) {
		Album album = albums.get(resolveFolder(item));
		return album != null ? album : hiddenAlbums.get(resolveFolder(item));
	}

	void removeAll(List<MediaItem> items) {
		for (MediaItem item : items) {
			Album album = resolve(item);
			// Items whose folder matches no album are skipped without error.
			if (album != null) {
				album.removeItem(item.path);
			}
		}
	}
}
