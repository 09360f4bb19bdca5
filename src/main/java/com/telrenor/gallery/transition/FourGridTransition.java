/*
 * Lays frames out in a four-column grid at quarter scale, where id mod 4 picks the column and x
 * scrolls the rows; frames more than 2.5 rows from the centre are hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class FourGridTransition extends TiledTransition {
	
	public FourGridTransition() {
		clipsFront = true;
		isTiled = true;
		hasAlpha = true;
		keepsAspect = true;
		
		mirrored = true;
		columns = 8;
		rows = 4;
		minOffset = -20.0f;
		maxOffset = 20.0f;
	}
	
	@Override
	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {
		frame.depth = 0.0F;
		// For id = 5, x = 5: id % 4 = 1, so row = 0.25 × 4 - 1.5 = -0.5 and column = -0.5.
		float row = 0.25F * (x - id % 4) - 1.5F;
		float column = id % 4 - 1.5F;
		if ((row < -2.5D) || (row > 2.5D)) {
			frame.alpha  = 0.0F;
		}
		// The final 0.98 scale shrinks each tile slightly inside its cell.
		frame.transform.scale(0.25F, 0.25F, 1.0F).translate(2.0F * (column * this.scene.aspectRatio), -2.0F * row, 0.0F).scale(0.98F, 0.98F, 1.0F);
		return frame;
	}
}
