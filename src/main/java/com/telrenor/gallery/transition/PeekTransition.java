/*
 * Lets the outgoing page recede: for x in (-1, 0) it fades and moves along z, otherwise frames
 * slide sideways by x, and those at |x| >= 1 are hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class PeekTransition extends Transition {
	
	  public PeekTransition()
	  {
	    this.clipsFront = false;
	    this.isTiled = false;
	    this.hasAlpha = false;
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
	    if ((-1.0F < x) && (x < 0.0F))
	    {
	      // For x = -0.5, alpha is 0.5 and the z shift is -1.
	      frame.alpha = (x + 1.0F);
	      frame.transform.translate(0.0F, 0.0F, x * 2.0F);
	    }
	    else
	    {
	      translateX(x, frame);
	      if ((x <= -1.0F) || (x >= 1.0F)) {
	        frame.alpha = 0.0F;
	      }
	    }
	    return frame;
	  }
}
