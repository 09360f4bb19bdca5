package com.telrenor.gallery;

import android.net.Uri;

/**
 * Static fields shared process-wide; their values persist until reassigned or the process ends.
 */
public class GalleryState2
{
	public static boolean loaded = false;
	public static Uri pendingUri = null;
}
