/*
 * Tiled transition with two columns of half-size frames that scroll vertically as x changes, with
 * front clipping on.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class TwoGridTransition extends TiledTransition {
	
	public TwoGridTransition() {
		clipsFront = true;
		isTiled = true;
		hasAlpha = true;
		keepsAspect = true;
		
		mirrored = true;
		columns = 4;
		rows = 2;
		minOffset = -20.0f;
		maxOffset = 20.0f;
	}
	
	@Override
	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {
		frame.depth = 0.0F;
		// id % 2 picks the column, and the row follows x less that column. x = 3, id = 1 gives row
		// 0.5. Rows beyond ±1.5 are hidden.
		float row = 0.5F * (x - id % 2) - 0.5F;
		// Column -0.5 or 0.5 is doubled and multiplied by the aspect ratio, so the two tiles sit
		// on either side of the centre.
		float column = id % 2 - 0.5F;
		if ((row < -1.5D) || (row > 1.5D)) {
			frame.alpha  = 0.0F;
		}
		// Half-size tiles, placed and then shrunk to 0.98 to leave a gap.
		frame.transform.scale(0.5F, 0.5F, 1.0F).translate(2.0F * (column * this.scene.aspectRatio), -2.0F * row, 0.0F).scale(0.98F, 0.98F, 1.0F);
		return frame;
	}
}
