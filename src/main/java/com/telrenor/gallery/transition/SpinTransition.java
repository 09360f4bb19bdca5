/*
 * Spins frames by 180x degrees about Y and 180y about X, moving them back and sideways by a factor
 * that is 0 at the centre and 1 once |x| or |y| reaches 1; edges fade unless the scene disables
 * it.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class SpinTransition extends Transition {
	public SpinTransition() {
		clipsFront = false;
		isTiled = false;
		hasAlpha = true;
		keepsAspect = false;
		
		mirrored = false;
		centered = true;
		columns = 1;
		rows = 1;
		minOffset = -20.0f;
		maxOffset = 20.0f;
	}
	
	@Override
	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {
		float depthScale = -(this.scene.aspectRatio + 1.0F);
		// For x = 0.5, y = 0: spin = 0.5, so depth = -0.5 × (aspectRatio + 1).
		float spin = 1.0F - (1.0F - Math.abs(x)) * (1.0F - Math.abs(y));
		frame.depth = depthScale * spin;
		float offset;
		if (x < 0.0F) {
			offset = spin;
		} else {
			offset = -spin;
		}
		frame.transform.translate(0.5F * (depthScale * offset), 0.0F, frame.depth).rotateY(x * 180.0F).rotateX(y * 180.0F);
		if (!this.scene.disableEdgeFade)
			fadeEdges(x, y, frame);
		return frame;
	}
}
