/*
 * Slides pages vertically using the horizontal offset x: each unit of x moves the frame 2 units
 * along y, with no fading or hiding.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class VerticalSlideTransition extends Transition {
	
	public VerticalSlideTransition() {
		clipsFront = true;
		isTiled = false;
		hasAlpha = true;
		keepsAspect = false;
		
		mirrored = false;
		columns = -1;
		rows = 1;
		minOffset = -20.0f;
		maxOffset = 20.0f;
	
	}
	
	@Override
	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {
		translateY(x, frame);
		return frame;
	}
}
