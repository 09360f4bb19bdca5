/*
 * Stacks frames in a three-column grid at one-third scale behind the state offset; the row, from x
 * and id mod 3, sets both height and depth at 3 units per row, and rows past 1 are hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class TileStackTransition extends TiledTransition {
	
	public TileStackTransition() {
		clipsFront = true;
		isTiled = true;
		hasAlpha = true;
		keepsAspect = true;
		
		mirrored = true;
		centered = true;
		columns = 6;
		rows = 3;
		minOffset = -2.0f;
		maxOffset = 4.0f;
	}
	
	@Override
	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {	
		
		float row = (x - id % 3) / 3.0F;
		float column = id % 3;
		
		frame.depth = 3.0F * row * 1.0F;
		frame.transform.translate(0.0F, 0.0F, 0.0F - state.value).scale(0.33F, 0.33F, 1.0F).translate(2.0F * ((column - 1.0F) * this.scene.aspectRatio), -2.0F * row * 1.0F, frame.depth).scale(0.98F, 0.98F, 1.0F);
		// Alpha is set rather than scaled, so any incoming alpha is replaced; id = 2, x = 5 gives
		// row 1 and stays visible, while x = 6 gives 4/3 and is hidden.
		if (row > 1.0F)
			frame.alpha = 0.0F;
		else
			frame.alpha = 1.0F;
		return frame;
	}
}
