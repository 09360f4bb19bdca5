/*
 * Keeps gallery thumbnails keyed by file path, reading and writing only through a DiskCache, since
 * create drops its memory argument.
 */
package com.telrenor.gallery;

import android.graphics.Bitmap;

import com.telrenor.gallery.media.MediaItem;

import java.util.List;

/**
 * Thumbnail holder over a DiskCache. The renderer passes no memory cache (the first argument of
 * create), so only the disk is used.
 */
class ThumbnailCache {
	private final DiskCache disk;

	private ThumbnailCache(DiskCache disk) {
		this.disk = disk;
	}

	static ThumbnailCache create(Object memory, DiskCache disk) {
		return new ThumbnailCache(disk);
	}

	boolean contains(String path) {
		return disk.contains(path);
	}

	Bitmap get(String path) {
		return disk.get(path);
	}

	void put(String path, Bitmap bitmap) {
		disk.put(path, bitmap);
	}

	/**
	 * Each item's path is its disk key, so removal only matches entries stored under that exact
	 * path string.
	 */
	void removeItems(List<MediaItem> items) {
		for (MediaItem item : items) {
			disk.remove(item.path);
		}
	}

	/**
	 * Closing only marks the disk cache not ready; no entries are removed here.
	 */
	void close() {
		disk.ready = false;
	}
}
