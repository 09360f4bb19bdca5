/*
 * A plain serializable record of one view's scroll, selection and zoom state, of which
 * GallerySettings keeps one per album plus shared ones. columns, direction, scale and baseScale
 * default to 1, and everything else to zero, false or null.
 */
package com.telrenor.gallery;

import com.telrenor.gallery.media.MediaItem;

import java.io.Serializable;

/**
 * Scroll, page and zoom state of one view (the folders, the list or an album), saved with
 * GallerySettings. Positions count items: 2.5 is halfway between the third and fourth.
 */
public class GallerySettings2 implements Serializable {
	public double position, target, offset, lastPosition, anchorPosition;
	public int count, columns = 1, direction = 1, page;
	public int blockStart, blockEnd, lastAnchor, firstVisible, lastVisible;
	public float blockCenter, innerStart, innerEnd;
	public int selectedIndex, lastIndex, detailIndex, returnIndex;
	public MediaItem selectedItem;
	public boolean dragging;
	public float scale = 1f, baseScale = 1f;
	public float panStepX, panStepY, translateX, translateY, speed;
	public float velocity, velocityY;
	/**
	 * Null until it is assigned, so readers have to check it first.
	 */
	public Pager pager;

	/** Whether a detail view has a page before and after the shown one. */
	public static class Pager implements Serializable {
		public boolean hasPrevious, hasNext;
	}
}
