/*
 * Finds images and videos in two ways and groups them into albums. scanAlbums and loadFiles walk
 * the file system through listFilteredFiles and acceptFile, while queryAlbums and findLatestImage
 * query MediaStore. Both album builders feed sortAlbums, which returns a LinkedHashMap keyed by
 * album path in the chosen order. resolveUri turns an item into a Uri, preferring a content Uri
 * when the item carries a MediaStore id, and deleteFiles removes items through the
 * ContentResolver; every method is static and keeps no state.
 */
package com.telrenor.gallery.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.telrenor.gallery.SortOrder;
import com.telrenor.utils.ContentUriHelper;
import com.telrenor.utils.StorageUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaScanner {

    public static Uri resolveUri(final Context context, final MediaItem mediaItem) {
        Uri fileUri;
        // Items built by loadFiles and scanAlbums have no mediaId, so they get a file Uri.
        // MediaStore items get a content Uri, with the file Uri as the fallback if building it
        // throws anything.
        if (mediaItem.mediaId == null) {
            fileUri = StorageUtils.getFileUri(context, mediaItem.path);
        } else {
            try {
                fileUri = ContentUriHelper.buildContentUri(mediaItem.isVideo, mediaItem.mediaId);
            } catch (Throwable t) {
                fileUri = StorageUtils.getFileUri(context, mediaItem.path);
            }
        }
        return fileUri;
    }

    public static void loadFiles(final String path, final SortOrder sortOrder, final List<MediaItem> list) {
        // Clearing first means a missing or null path leaves the caller with an empty list rather
        // than stale items.
        list.clear();
        File file = path == null ? null : new File(path);
        if (path == null || !file.exists()) {
            return;
        }
        final HashMap<File, Boolean> hashMap = new HashMap<File, Boolean>();
        // Passing true accepts GIFs and videos too; the map records which accepted files are
        // videos.
        final File[] filteredFiles = listFilteredFiles(file, sortOrder, true, hashMap);
        for (int i = 0; i < filteredFiles.length; i++) {
            final File file2 = filteredFiles[i];
            // The lookup expects the filter to have stored an entry for each returned file, giving
            // its video flag; gifFiltered is always false here.
            list.add(new MediaItem(null, file2.getPath(), hashMap.get(file2), false));
        }
    }
    
    public static Map<String, Album> scanAlbums(final String pathname, final SortOrder sortOrder, final SortOrder sortOrder2, boolean includeVideos, final boolean gifFiltered) {
        final LinkedHashMap<String, Album> linkedHashMap = new LinkedHashMap<String, Album>();
        final File file = pathname == null ? null : new File(pathname);
        if (pathname == null || !file.exists()) {
            return linkedHashMap;
        }
        // Only direct children are scanned: each subdirectory becomes at most one album, and
        // deeper folders are not visited.
        final File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return linkedHashMap;
        }
        for (final File dir : listFiles) {
            if (dir != null && dir.exists() && dir.isDirectory()) {
                final String path = dir.getPath();
                final Album album = new Album(null, path, dir.getName(), dir.lastModified());
                final HashMap<File, Boolean> hashMap = new HashMap<File, Boolean>();
                final File[] filteredFiles = listFilteredFiles(dir, sortOrder2, includeVideos, hashMap);
                // A directory joins the result only if the filter accepted at least one file in
                // it, so folders without media are dropped.
                if (!hashMap.isEmpty()) {
                    linkedHashMap.put(path, album);
                    for (final File file5 : filteredFiles) {
                        // Items are added in sortOrder2 order, so the first file in that order
                        // becomes the cover. The album's lastModified ends as the newest of the
                        // directory time and its file times.
                        album.addItem(new MediaItem(null, file5.getPath(), hashMap.get(file5), gifFiltered), file5.lastModified());
                    }
                }
            }
        }
        return sortAlbums(linkedHashMap, sortOrder);
    }
    
    /**
     * The filter fills map with each accepted file and whether it is a video; includeVideos
     * enables GIFs and videos.
     */
    private static File[] listFilteredFiles(final File file, final SortOrder sortOrder, final boolean includeVideos, final Map<File, Boolean> map) {
        // The filter runs acceptFile on each entry and fills map as a side effect, so the map is
        // complete once listFiles returns.
        final File[] listFiles = file.listFiles((dir, filename) -> acceptFile(includeVideos, map, dir, filename));
        // An empty map means nothing was accepted; listFiles may then be empty or null, and null
        // is replaced with an empty array below.
        if (!map.isEmpty()) {
            if (sortOrder == SortOrder.name_asc) {
                Arrays.sort(listFiles, (file2, file3) -> compareNameAsc(file2, file3));
            }
            else if (sortOrder == SortOrder.name_desc) {
                Arrays.sort(listFiles, (file4,file5) -> compareNameDesc(file4,file5));
            }
            else if (sortOrder == SortOrder.date_asc) {
                Arrays.sort(listFiles, (file6,file7) -> compareDateAsc(file6,file7));
            }
            else {
                Arrays.sort(listFiles, (file8,file9) -> compareDateDesc(file8,file9));
            }
        }
        return listFiles == null ? new File[0] : listFiles;
    }
    
    private static boolean acceptFile(final boolean includeVideos, final Map<File, Boolean> map, final File parent, final String child) {
        if (parent == null) {
            return false;
        }
        final File file = new File(parent.getPath() + File.separator + child);
        // Missing entries, subdirectories and unreadable files are rejected before the extension
        // test.
        if (!file.exists() || (file.isDirectory() || !file.canRead())) {
            return false;
        }
        final String path = file.getPath();
        if (path != null && path.lastIndexOf(File.separator) >= 0 && path.lastIndexOf(".") >= 0) {
            // The extension is taken from the last dot in the full path, so "/sd/a.b/photo" yields
            // ".b/photo" and is rejected. Matching ignores case, so "x.JPG" and "x.jpg" both pass.
            final String substring = path.substring(path.lastIndexOf("."));
            // GIFs are recorded as non-video (false), but only when includeVideos is set.
            if (".JPG".equalsIgnoreCase(substring)
                    || ".webp".equalsIgnoreCase(substring)  || ".png".equalsIgnoreCase(substring) || ".JPEG".equalsIgnoreCase(substring) || (".GIF".equalsIgnoreCase(substring) && includeVideos)) {
                map.put(file, false);
                return true;
            }
            if (includeVideos && (".MP4".equalsIgnoreCase(substring) || ".3GP".equalsIgnoreCase(substring) || ".MKV".equalsIgnoreCase(substring))) {
                map.put(file, true);
                return true;
            }
        }
        return false;
    }

    private static int compareNameAsc(final File file, final File file2) {
        return file.getName().compareTo(file2.getName());
    }

    private static int compareNameDesc(final File file, final File file2) {
        return file2.getName().compareTo(file.getName());
    }

    /**
     * Returns -1, 0 or 1 by comparing lastModified rather than subtracting, so large time gaps
     * cannot overflow an int.
     */
    private static int compareDateAsc(final File file, final File file2) {
        return (file.lastModified() > file2.lastModified()) ? 1 : ((file.lastModified() < file2.lastModified()) ? -1 : 0);
    }

    private static int compareDateDesc(final File file, final File file2) {
        return (file.lastModified() > file2.lastModified()) ? -1 : ((file.lastModified() < file2.lastModified()) ? 1 : 0);
    }

    /**
     * Groups MediaStore rows into albums by parent directory; includeVideos adds videos and keeps
     * GIFs. Items in each album follow fileListSort, albums follow dirListSort.
     */
    public static Map<String, Album> queryAlbums(final Context context, Set<String> absoluteExcludedDirs, final SortOrder dirListSort, final SortOrder fileListSort, final boolean includeVideos) {
        // A null exclusion set is treated as empty.
        if (absoluteExcludedDirs == null) {
            absoluteExcludedDirs = new LinkedHashSet<String>();
        }
        String sortColumn = "";
        String sortDirection = "";
        // Maps the file order to an ORDER BY clause on date_modified or on the file path; a null
        // fileListSort throws NullPointerException at the switch.
        switch (fileListSort) {
            case date_asc: {
                sortColumn = "date_modified";
                sortDirection = "  ASC";
                break;
            }
            case date_desc: {
                sortColumn = "date_modified";
                sortDirection = "  DESC";
                break;
            }
            case name_asc: {
                sortColumn = "_data";
                sortDirection = "  ASC";
                break;
            }
            case name_desc: {
                sortColumn = "_data";
                sortDirection = "  DESC";
                break;
            }
        }
        final LinkedHashMap<String, Album> linkedHashMap = new LinkedHashMap<String, Album>();
        final Uri contentUri = MediaStore.Files.getContentUri("external");
        final String[] projection = { "_id", "media_type", "_data", "date_modified" };
        // images only, or images and videos
        final StringBuilder selection = new StringBuilder();
        // The selection always starts with "(", so it is never empty and the cut of the trailing "
        // AND " below always applies.
        selection.append("(");
        selection.append("media_type");
        selection.append("=");
        selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        if (includeVideos) {
            selection.append(" OR ");
            selection.append("media_type");
            selection.append("=");
            selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        }
        selection.append(") AND ");
        // Each excluded directory becomes a NOT LIKE argument with the separator and "%" appended.
        // For example, "/sd/Hidden" excludes "/sd/Hidden/a.jpg" and everything below it, but not
        // "/sd/HiddenX/a.jpg".
        final String[] selectionArgs = absoluteExcludedDirs.toArray(new String[0]);
        for (int i = 0; i < absoluteExcludedDirs.size(); ++i) {
            selection.append("_data");
            selection.append(" NOT LIKE ? AND ");
            selectionArgs[i] = selectionArgs[i] + File.separator + "%";
        }
        // drop the trailing " AND "
        final androidx.loader.content.CursorLoader loader = new androidx.loader.content.CursorLoader(context, contentUri, projection,
                selection.length() > 0 ? selection.substring(0, selection.length() - 5) : "", selectionArgs, sortColumn + sortDirection);
        // loadInBackground runs the query synchronously on the calling thread and may return null,
        // in which case the result is empty.
        final Cursor cursor = loader.loadInBackground();
        if (cursor != null) {
            final int columnIndex = cursor.getColumnIndex("_id");
            final int columnIndex2 = cursor.getColumnIndex("media_type");
            final int columnIndex3 = cursor.getColumnIndex("_data");
            final int columnIndex4 = cursor.getColumnIndex("date_modified");
            while (cursor.moveToNext()) {
                final String string = cursor.getString(columnIndex3);
                if (string == null) {
                    continue;
                }
                // Rows whose path is null or has no separator are skipped, since the album key is
                // the text before the last separator.
                final int lastIndex = string.lastIndexOf(File.separator);
                if (lastIndex < 0) {
                    continue;
                }
                final MediaItem mediaItem = new MediaItem(cursor.getString(columnIndex), string, cursor.getInt(columnIndex2) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, false);
                // Without includeVideos, GIFs are dropped here, since the selection still admits
                // them as images.
                if (!includeVideos && mediaItem.isGif) {
                    continue;
                }
                final String substring = string.substring(0, lastIndex);
                if (!linkedHashMap.containsKey(substring)) {
                    // The album key is the parent directory and its name is the last segment:
                    // "/sd/DCIM/Camera/a.jpg" gives key "/sd/DCIM/Camera" and name "Camera". The
                    // album starts at the first row's date_modified, which MediaStore stores in
                    // seconds, unlike the millisecond File times used by scanAlbums.
                    linkedHashMap.put(substring, new Album(null, substring, substring.substring(substring.lastIndexOf(File.separator) + 1), cursor.getLong(columnIndex4)));
                }
                // Rows arrive in fileListSort order, so the first row for each directory becomes
                // its cover.
                linkedHashMap.get(substring).addItem(mediaItem, cursor.getLong(columnIndex4));
            }
            cursor.close();
        }
        return sortAlbums(linkedHashMap, dirListSort);
    }

    /**
     * Name orders use Album.compareTo (the display name), and the other orders compare
     * lastModified. Descending orders reverse the ascending list, which also reverses ties, and
     * any order other than the two name orders and date_desc stays ascending by date.
     */
    private static Map<String, Album> sortAlbums(final Map<String, Album> map, final SortOrder sortOrder) {
        final LinkedList<Album> list = new LinkedList<Album>(map.values());
        if (sortOrder == SortOrder.name_asc || sortOrder == SortOrder.name_desc) {
            Collections.sort(list);
            if (sortOrder == SortOrder.name_desc) {
                Collections.reverse(list);
            }
        }
        else {
            Collections.sort(list, (album1,album2) -> compareAlbumDate(album1,album2));
            if (sortOrder == SortOrder.date_desc) {
                Collections.reverse(list);
            }
        }
        final LinkedHashMap<String, Album> linkedHashMap = new LinkedHashMap<String, Album>();
        for (final Album album : list) {
            // getName returns the path, so the keys stay album paths as in the input map.
            linkedHashMap.put(album.getName(), album);
        }
        return linkedHashMap;
    }

    private static int compareAlbumDate(final Album album, final Album album2) {
        return (album.lastModified > album2.lastModified) ? 1 : ((album.lastModified < album2.lastModified) ? -1 : 0);
    }

    public static void deleteFiles(final Context context, final List<MediaItem> list) {
        final ContentResolver contentResolver = context.getContentResolver();
        for (final MediaItem mediaItem : list) {
            // Deletes by exact _data match in the image or video table, chosen by isVideo; the
            // deleted-row count is ignored, so an item with no matching row changes nothing.
            final String[] selectionArgs = { mediaItem.path };
            contentResolver.delete(mediaItem.isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", selectionArgs);
        }
    }

    /**
     * Returns the newest non-GIF image path outside the excluded directories, or null;
     * excludedDirs must not be null.
     */
    public static String findLatestImage(final Context context, final Set<String> excludedDirs) {
        final StringBuilder selection = new StringBuilder();
        selection.append("_data");
        // SQLite LIKE ignores ASCII case, so this excludes paths ending in "gif" in any case; the
        // MediaItem check below filters GIFs again.
        selection.append(" NOT LIKE '%GIF' AND ");
        final String[] selectionArgs = excludedDirs.toArray(new String[0]);
        for (int i = 0; i < excludedDirs.size(); ++i) {
            selection.append("_data");
            selection.append(" NOT LIKE ? AND ");
            selectionArgs[i] = selectionArgs[i] + File.separator + "%";
        }
        // drop the trailing " AND "
        final androidx.loader.content.CursorLoader loader = new androidx.loader.content.CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ "_id", "bucket_id", "bucket_display_name", "_data", "date_modified" },
                selection.length() > 0 ? selection.substring(0, selection.length() - 5) : "", selectionArgs, "date_modified  DESC");
        // Rows come newest first, so the first row that passes the checks below is the answer.
        final Cursor cursor = loader.loadInBackground();
        if (cursor != null) {
            final int columnIndex = cursor.getColumnIndex("_data");
            while (cursor.moveToNext()) {
                final String string = cursor.getString(columnIndex);
                if (string == null) {
                    continue;
                }
                if (string.lastIndexOf(File.separator) < 0) {
                    continue;
                }
                if (new MediaItem(null, string, false, false).isGif) {
                    continue;
                }
                // The cursor is closed before this early return as well as after the loop.
                cursor.close();
                return string;
            }
            cursor.close();
        }
        return null;
    }
}
