/*
 * Adds to the parent stacked layout a turn of 180x degrees about Y and 180y about X.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class TiltTransition extends StackedTransition {
	
	@Override
	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {
		super.computeFrame(id, x, y, frame, settings);
		frame.transform.rotateY(x * 180.0F).rotateX(y * 180.0F);
		return frame;
	}
}
