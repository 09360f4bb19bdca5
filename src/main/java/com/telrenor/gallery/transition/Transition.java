/*
 * Base for page transitions, holding flags and an offset range that subclasses set in their
 * constructors. init binds it to a page element and scene and fetches the state from the scene; it
 * must come before update, which reads both. Subclasses override the no-op computeFrame and use
 * the translate and fadeEdges helpers.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings;
import com.telrenor.gallery.GallerySettings2;
import com.telrenor.gallery.ItemAnimation;
import com.telrenor.gallery.PageTransition;
import com.telrenor.gallery.media.Matrix4;

import java.io.Serializable;

public class Transition implements Serializable {
	protected GallerySettings scene;
	protected PageTransition element;
	public TransitionState state;
	public boolean clipsFront = false;
	public boolean isTiled = false;
	public boolean hasAlpha = false;
	public boolean keepsAspect = false;
	public boolean mirrored = false;
	public boolean centered = false;
	public int columns = 1;
	public int rows = 1;
	public float minOffset = -20.0F;
	public float maxOffset = 20.0F;

	public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings) {
		return frame;
	}

	public Matrix4 getMesh(ItemAnimation item, GallerySettings2 settings) {
		return item.frame.transform;
	}

	public void init(final PageTransition transitionElement, final GallerySettings scene) {
		this.element = transitionElement;
		this.scene = scene;
		this.state = scene.getTransitionState(transitionElement);
	}

	public int mapIndex(int index) {
		return index;
	}

	public void prepare(final ItemAnimation item, final Frame frame) {
	}

	/**
	 * Moves the state value by 0.1 towards minOffset while the scene zoom is above 1,
	 * otherwise towards maxOffset.
	 */
	public void update() {
		// Each call moves at most 0.1 and can step past a bound: at zoom 1, a value of 19.95
		// becomes 20.05 and then stays.
		if (scene.zoom > 1.0F) {
			if (state.value > minOffset) {
				state.value -= 0.1F;
			}
		} else if (state.value < maxOffset) {
			state.value += 0.1F;
		}
	}
	
	/**
	 * Fades the frame out as it moves away from whole-number positions.
	 * 
	 * @param x
	 * @param y
	 * @param frame
	 */
	protected void fadeEdges(final float x, final float y, final Frame frame)
	  {
	    float f1 = Math.abs(y) + Math.abs(x);
	    float f2 = Math.abs(y - Math.round(y)) + Math.abs(x - Math.round(x));
	    float f3;
	    if (f1 < 0.5F) {
	      f3 = 1.0F;
	    } else {
	      // For x = 1.05, y = 0 this gives 8 × 0.05 / 1.05, about 0.38, while x = 1.5 gives 1; f1
	      // is at least 0.5 here, so the division never meets zero.
	      f3 = Math.min(1.0F, f2 * 8.0F / f1);
	    }
	    frame.alpha *= f3;
	  }
	  
	  protected void translateX(final float x, final Frame frame)
	  {
	    frame.transform.translate(x * 2.0F * this.scene.aspectRatio, 0.0F, 0.0F);
	  }
	  
	  protected void translateY(final float y, final Frame frame)
	  {
	    frame.transform.translate(0.0F, y * 2.0F, 0.0F);
	  }
}
