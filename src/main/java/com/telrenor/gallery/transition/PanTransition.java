/*
 * Shows only the current page: inside the open unit square the frame keeps its transform and
 * alpha, and outside it the frame is shifted aside by x and hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class PanTransition extends Transition {
	
	public PanTransition() {
		clipsFront = false;
		isTiled = false;
		hasAlpha = true;
		keepsAspect = false;
		
		mirrored = false;
		columns = 1;
		rows = 1;
		minOffset = -20.0f;
		maxOffset = 20.0f;
	}
	
	@Override
	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {
		if ((x <= -1.0F) || (x >= 1.0F) || (y <= -1.0F) || (y >= 1.0F)) {
			translateX(x, frame);
			frame.alpha = 0.0F;
			return frame;
		}
		frame.transform.translate(0.0F, 0.0F, 0.0F);
		return frame;
	}

}
