/*
 * Callback for opening a video item, with a flag choosing the built-in player.
 */
package com.telrenor.gallery;

import com.telrenor.gallery.media.MediaItem;

public interface VideoOpenHandler {
	void openVideo(boolean inbuiltPlayer, MediaItem item);
}
