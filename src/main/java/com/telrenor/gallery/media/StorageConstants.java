/*
 * Builds a path from the external storage directory and a fixed dot-prefixed folder.
 */
package com.telrenor.gallery.media;

import android.os.Environment;

public class StorageConstants {
    public static final String storageRoot = Environment.getExternalStorageDirectory() + "/.Vyomy/";
}
