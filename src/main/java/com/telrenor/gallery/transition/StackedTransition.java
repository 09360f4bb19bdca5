/*
 * Places each frame at a depth set by its distance from the current one.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

/**
 * Single-frame transition that stacks the neighbours behind the current frame. A frame sinks
 * (aspectRatio + 1) in depth per step of its larger offset, and is hidden at one step or more.
 */
public class StackedTransition extends Transition {

	public StackedTransition() {
		hasAlpha = true;
		centered = true;
	}

	@Override
	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {
		// The larger offset decides, so one step on either axis counts the same.
		float distance = Math.max(Math.abs(x), Math.abs(y));
		if (distance >= 1.0F) {
			translateX(x, frame);
			frame.alpha = 0.0F;
			return frame;
		}
		frame.depth = -(this.scene.aspectRatio + 1.0F) * distance;
		// state.value is subtracted on top, shifting every visible frame along z together; with
		// aspectRatio 1.5 and distance 0.4, depth is -1.0.
		frame.transform.translate(0.0F, 0.0F, frame.depth - state.value);
		return frame;
	}
}
