package com.telrenor.gallery;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.telrenor.gallery.media.MediaItem;

import java.util.List;

/**
 * Thumbnail holder: a memory cache in front of a DiskCache. Without a memory budget only the
 * disk is used.
 */
class SortHolder {
	private final LruCache<String, Bitmap> memory;
	private final DiskCache disk;

	private SortHolder(LruCache<String, Bitmap> memory, DiskCache disk) {
		this.memory = memory;
		this.disk = disk;
	}

	static SortHolder create(LruCache<String, Bitmap> memory, DiskCache disk) {
		return new SortHolder(memory, disk);
	}

	boolean contains(String path) {
		return (memory != null && memory.get(path) != null) || disk.contains(path);
	}

	Bitmap get(String path) {
		Bitmap bitmap = memory != null ? memory.get(path) : null;
		return bitmap != null ? bitmap : disk.get(path);
	}

	void put(String path, Bitmap bitmap) {
		if (memory != null) {
			memory.put(path, bitmap);
		}
		disk.put(path, bitmap);
	}

	void removeItems(List<MediaItem> items) {
		for (MediaItem item : items) {
			if (memory != null) {
				memory.remove(item.path);
			}
			disk.remove(item.path);
		}
	}

	void close() {
		if (memory != null) {
			memory.evictAll();
		}
		disk.ready = false;
	}
}
