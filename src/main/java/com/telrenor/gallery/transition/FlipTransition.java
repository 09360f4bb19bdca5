/*
 * Flips the current page inside the open unit square, turning it up to 120 degrees about Y by x
 * and about X by y around a pivot aspectRatio across and 1 up or down; outside that square the
 * frame is shifted aside and hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class FlipTransition extends Transition {
	
	public FlipTransition() {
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
	    if ((x <= -1.0F) || (x >= 1.0F) || (y <= -1.0F) || (y >= 1.0F))
	    {
	      translateX(x, frame);
	      frame.alpha = 0.0F;
	      return frame;
	    }
	    float pivotX;
	    // The pivot side follows the signs of x and y, so negative and positive offsets hinge on
	    // opposite sides.
	    if (x <= 0.0F) {
	      pivotX = this.scene.aspectRatio;
	    } else {
	      pivotX = -this.scene.aspectRatio;
	    }
	    float pivotY;
	    if (y <= 0.0F) {
	      pivotY = -1;
	    } else {
	      pivotY = 1;
	    }
	    // Translating by minus the pivot, rotating and translating back turns the frame about the
	    // pivot rather than its centre; x = 0.5 gives -60 degrees about Y.
	    frame.transform.translate(-pivotX, -pivotY, 0.0F).rotateY(x * -120.0F).rotateX(y * -120.0F).translate(pivotX, pivotY, 0.0F);
		return frame;
	}

}
