/*
 * Swings side frames like doors: as |x| nears 1/1.75, a frame turns about Y by about 80 to 90
 * degrees, recedes and shifts sideways with an extra sine-shaped push; y moves frames vertically
 * and blends in the full turn and depth.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class SwingTransition extends Transition {
	
	public SwingTransition() {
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
		float scaledX = 1.75F * x;
		float nearX = 1.0F - Math.min(1.0F, Math.abs(x));
		float nearScaledX = 1.0F - Math.min(1.0F, Math.abs(scaledX));
		float absY = Math.min(1.0F, Math.abs(y));
		float remainingY = 1.0F - absY;
	    // At x = 0 and y = 0 the rotation and frame.depth are both 0, since nearScaledX is 1 and
	    // min(1, |scaledX|) is 0.
	    float angle = (x < 0.0F ? 1 : -1) * (nearX * 10.0F + 80.0F) + x * 10.0F;
	    float offsetX = 0.125F * x * this.scene.aspectRatio;
	    float depth = Math.max(1.0F, this.scene.aspectRatio) * -3.0F + this.scene.aspectRatio * Math.max(0.0F, nearScaledX);
	    // swing is 0 at scaledX = 0 and ±1 and peaks at ±0.25 at scaledX = ±0.5, that is x near
	    // ±0.29.
	    double swing = Math.sin(Math.min(1.0F, Math.max(-1.0F, scaledX)) * 3.1415927F) * 0.25;
	    frame.depth = absY * depth + depth * Math.min(1.0F, Math.abs(scaledX)) * remainingY;
	    // For x = 0.4, y = 0: scaledX = 0.7 and angle = -(6 + 80) + 4 = -82, so the turn is -82 ×
	    // (1 - 0.09), about -74.6 degrees.
	    frame.transform.translate((float) (offsetX + swing * this.scene.aspectRatio * remainingY), -2.1F * y, frame.depth)
	    		.rotateY(angle * absY + angle * (1.0F - nearScaledX * nearScaledX) * remainingY)
	    		.translate((x < 0.0F ? Math.max(-1.0F, scaledX) : Math.min(1.0F, scaledX)) * this.scene.aspectRatio, 0.0F, 0.0F);
	    fadeEdges(x, y, frame);
		return frame;
	}
	
}
