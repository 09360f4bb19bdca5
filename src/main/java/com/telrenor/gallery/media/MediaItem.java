/*
 * Represents a media file identified by its path. Equality and hashCode use path alone, so two
 * items with different mediaId or type but the same path are equal and collapse in maps and sets.
 * The constructor derives isGif from the path extension.
 */
package com.telrenor.gallery.media;

import java.io.Serializable;

public class MediaItem implements Serializable {
    public String path;
    public String mediaId;
    public boolean isVideo;
    public boolean gifFiltered;
    public boolean isGif;
    public int sortIndex;
    
    public MediaItem(final String mediaId, final String path, final boolean isVideo, final boolean gifFiltered) {
        super();
        this.mediaId = mediaId;
        this.path = path;
        this.isVideo = isVideo;
        this.gifFiltered = gifFiltered;
        // The extension runs from the last dot, so "/sd/a.b/c.Gif" gives ".Gif" and sets isGif;
        // videos are never marked as GIFs. A null path throws here unless isVideo is true.
        if (!isVideo && path.indexOf(".") > 0 && ".GIF".equalsIgnoreCase(path.substring(path.lastIndexOf("."), path.length()))) {
            this.isGif = true;
        }
    }
    
    /**
     * path is a public field; changing it while the item sits in a hash-based collection makes the
     * item unfindable there.
     */
    public int hashCode() {
        int hashCode;
        if (this.path == null) {
            hashCode = 0;
        }
        else {
            hashCode = this.path.hashCode();
        }
        return hashCode;
    }
    
    public boolean equals(final Object o) {
        boolean equals = true;
        if (this != o) {
            if (o == null) {
                equals = false;
            }
            else if (this.getClass() != o.getClass()) {
                equals = false;
            }
            else {
                final MediaItem obj = (MediaItem)o;
                if (this.path == null) {
                    if (obj.path != null) {
                        equals = false;
                    }
                }
                else if (!this.path.equals(obj.path)) {
                    equals = false;
                }
            }
        }
        return equals;
    }
    
    public String toString() {
        // Returns Object's default form, not the path.
        return super.toString();
    }
}
