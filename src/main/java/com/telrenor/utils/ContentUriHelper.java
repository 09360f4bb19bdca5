/*
 * Converts between MediaStore ids or picked Uris and file paths, passing path lookups on to
 * StorageUtils.
 */
package com.telrenor.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

public class ContentUriHelper {
    /**
     * The file path behind a picked Uri, as StorageUtils.getPathFromUri finds it.
     */
    public static String resolvePath(Context context, Uri uri) {
        return StorageUtils.getPathFromUri(uri, context);
    }

    /**
     * The MediaStore content Uri of the video or image with this id.
     */
    public static Uri buildContentUri(boolean isVideo, String id) {
        Uri base = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The id is added as one path segment, so id 42 gives the external images or video Uri
        // followed by /42.
        return Uri.withAppendedPath(base, id);
    }
}
