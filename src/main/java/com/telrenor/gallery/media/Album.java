/*
 * Tracks one folder of media: items keyed by path in insertion order, a running item count, the
 * first item added as the cover, and the newest modification time seen. MediaScanner builds
 * albums, calls addItem for each file and sorts them through compareTo, which orders by display
 * name.
 */
package com.telrenor.gallery.media;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Album implements Serializable, Comparable {
    private String parentPath;
    private String path;
    private String name;
    public MediaItem coverItem;
    public long lastModified;
    private int itemCount;
    private int extraCount;
    public Map<String, MediaItem> items;

    public Album(final String parentPath, final String path, final String name, final long lastModified) {
        super();
        this.parentPath = parentPath;
        this.path = path;
        // A null name becomes "" so that compareByName never dereferences null.
        this.name = ((name == null) ? "" : name);
        this.lastModified = lastModified;
        this.itemCount = 0;
        this.extraCount = 0;
        this.items = new LinkedHashMap<String, MediaItem>();
    }

    /**
     * A duplicate path replaces the map entry but still increments itemCount, so the count can
     * exceed items.size(). The cover is reset whenever the count is zero, including after removals
     * bring it back to zero.
     */
    public void addItem(final MediaItem mediaItem, final long modifiedTime) {
        if (this.itemCount == 0) {
            this.coverItem = mediaItem;
        }
        ++this.itemCount;
        this.items.put(mediaItem.path, mediaItem);
        // lastModified only grows: an album created with time 100 that gets items at 80 and 120
        // ends at 120.
        if (this.lastModified < modifiedTime) {
            this.lastModified = modifiedTime;
        }
    }

    public void removeItem(final String path) {
        // Decrements even when path is not in items.
        --this.itemCount;
        this.items.remove(path);
    }

    /**
     * Returns path, not name; sortAlbums uses it as the map key.
     */
    public String getName() {
        return this.path;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public Map<String, MediaItem> getItems() {
        return this.items;
    }

    @Override
    public String toString() {
        return this.path;
    }

    public int compareByName(final Album album) {
        return this.name.compareTo(album.name);
    }

    @Override
    public int compareTo(final Object o) {
        // Throws ClassCastException for a non-Album argument.
        return this.compareByName((Album)o);
    }
}
