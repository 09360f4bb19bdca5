/*
 * Spreads frames on a grid by x and y, sending them back in depth as they leave the centre, and
 * fades frames close to whole-number positions outside the centre.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class RippleTransition extends Transition {
	
	  public RippleTransition()
	  {
	    this.clipsFront = false;
	    this.isTiled = false;
	    this.hasAlpha = true;
	    this.keepsAspect = false;
	    this.mirrored = false;
	    this.centered = true;
	    this.columns = 1;
	    this.rows = 1;
	    this.minOffset = -20.0F;
	    this.maxOffset = 20.0F;
	  }
	  
	  @Override
	  public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings)
	  {
	    float distance = Math.abs(x) + Math.abs(y);
	    float offGrid = Math.abs(x - Math.round(x)) + Math.abs(y - Math.round(y));
	    float closeness = Math.max(Math.abs(x), Math.abs(y));
	    closeness = 1.0F - Math.min(1.0F, 1.25F * closeness);
	    // closeness is 1 at the centre and 0 once max(|x|, |y|) reaches 0.8; x = 0.4 gives
	    // closeness 0.5 and depth -8 × 0.75 = -6.
	    frame.depth = -8.0F * (1.0F - closeness * closeness);
	    frame.transform.translate(2.0F * x * this.scene.aspectRatio, -2.0F * y, frame.depth);
	    if (distance < 0.5F) {
	      distance = 1.0F;
	    } else {
	      // Here alpha scales with the distance to the nearest whole-number point: x = 1 gives 0,
	      // and x = 1.125 gives 8 × 0.125 = 1.
	      distance = Math.min(1.0F, 8.0F * offGrid);
	    }
	    frame.alpha = distance * frame.alpha;
	    return frame;
	  }

}
