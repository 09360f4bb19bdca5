/*
 * Caches bitmaps as JPEG files named by the hex hash code of the source path, so put, get,
 * contains and remove for one path all reach the same file. contains additionally needs ready to
 * be set by the caller; get, put and remove ignore it.
 */
package com.telrenor.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Thumbnails as JPEG files in a folder of the app's cache directory, one per source path.
 * scale is the JPEG quality (0..1).
 */
class DiskCache {
	private final File dir;
	private float scale = 1f;
	boolean ready;

	DiskCache(Context context, String name) {
		dir = new File(context.getCacheDir(), name);
		dir.mkdirs();
	}

	void setScale(float scale) {
		this.scale = scale;
	}

	private File fileFor(String path) {
		// Two paths with the same hashCode share one file.
		return new File(dir, Integer.toHexString(path.hashCode()) + ".jpg");
	}

	boolean contains(String path) {
		// Answers false until ready is set, even when files already exist.
		return ready && fileFor(path).exists();
	}

	Bitmap get(String path) {
		// Does not check ready; returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(fileFor(path).getPath());
	}

	void put(String path, Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(fileFor(path))) {
			// For example, scale 0.85 gives JPEG quality 85.
			bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (scale * 100), out);
		} catch (Exception e) {
			// A failed write deletes the partial file, so contains does not report it.
			fileFor(path).delete();
		}
	}

	void remove(String path) {
		fileFor(path).delete();
	}
}
