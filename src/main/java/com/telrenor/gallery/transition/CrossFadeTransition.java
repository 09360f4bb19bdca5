/*
 * Cross-fades pages in place: inside the open unit square the frame stays put while its alpha
 * shrinks, and outside it the frame is shifted aside by x and hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class CrossFadeTransition extends Transition {
	  public CrossFadeTransition()
	  {
	    this.clipsFront = false;
	    this.isTiled = false;
	    this.hasAlpha = true;
	    this.keepsAspect = false;
	    this.mirrored = false;
	    this.columns = 1;
	    this.rows = 1;
	    this.minOffset = -20.0F;
	    this.maxOffset = 20.0F;
	  }
	  
	  @Override
	  public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings)
	  {
	    if ((x <= -1.0F) || (x >= 1.0F) || (y <= -1.0F) || (y >= 1.0F))
	    {
	      translateX(x, frame);
	      frame.alpha = 0.0F;
	      return frame;
	    }
	    frame.transform.translate(0.0F, 0.0F, 0.0F);
	    // Alpha falls off with both offsets: x = 0.5, y = 0 halves it, and x = y = 0 keeps it.
	    frame.alpha *= (1.0F - Math.abs(x)) * (1.0F - Math.abs(y));
	    return frame;
	  }
}
