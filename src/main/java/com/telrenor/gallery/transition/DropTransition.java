/*
 * Moves frames vertically and in depth: a curve of x and y lifts them away from the centre,
 * mirrored by the sign of x, depth shifts by 8 per unit of x + y, and the state offset pushes
 * everything back.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class DropTransition extends Transition {
	
	public DropTransition() {
		clipsFront = true;
		isTiled = true;
		hasAlpha = true;
		keepsAspect = true;
		
		mirrored = false;
		columns = -1;
		rows = 1;
		minOffset = -2.0f;
		maxOffset = 5.0f;
	
	}
	
	@Override
	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {
		float lift = -this.scene.aspectRatio * 2.0F * (0.75F * (y * y) + 2.0F * (float)Math.log(Math.abs(x) + 1.0F));
		float drop = 8.0F * (x + y) * 1.0F;
	    if (!(x < 0.0F)) {
	      drop = -drop;
	    }
	    // For x = 1, y = 0: drop = -8, so depth = -10, and lift is about -2.77 times aspectRatio,
	    // so offsetY is about +2.77 times it.
	    frame.depth = -2.0F + drop * 1.0F;
	    float offsetY;
	    if (x < 0.0F) {
	      offsetY = lift;
	    } else {
	      offsetY = -lift;
	    }
	    frame.transform.translate(0.0F, 1.0F * offsetY, frame.depth - state.value);
		return frame;
	  }
}
