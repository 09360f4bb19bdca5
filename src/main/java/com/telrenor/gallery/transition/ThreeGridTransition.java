/*
 * Lays frames out in a three-column grid at one-third scale, where id mod 3 picks the column and x
 * scrolls the rows; frames more than two rows from the centre are hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class ThreeGridTransition extends TiledTransition {
	
	public ThreeGridTransition() {
		clipsFront = true;
		isTiled = true;
		hasAlpha = true;
		keepsAspect = true;
		
		mirrored = true;
		columns = 6;
		rows = 3;
		minOffset = -20.0f;
		maxOffset = 20.0f;
	}
	
	@Override
	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {
		frame.depth = 0.0F;
		// For id = 4, x = 4: id % 3 = 1, so row = 0 and column = 0, the centre tile.
		float row = (x - id % 3) / 3.0F - 1.0F;
		float column = id % 3 - 1;
		if ((row < -2.0F) || (row > 2.0F)) {
			frame.alpha  = 0.0F;
		}
		frame.transform.scale(0.33F, 0.33F, 1.0F).translate(2.0F * (column * this.scene.aspectRatio), -2.0F * row, 0.0F).scale(0.98F, 0.98F, 1.0F);
		return frame;
	}
}
