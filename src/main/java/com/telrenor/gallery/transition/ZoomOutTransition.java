/*
 * Shrinks frames as they leave the centre, scaling by 1 minus the larger of |x| and |y| and
 * offsetting by x and y; frames at size 0 or less are shifted aside and hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class ZoomOutTransition extends Transition {
	
    public ZoomOutTransition()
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
      float size = 1.0F - Math.max(Math.abs(x), Math.abs(y));
      if (size <= 0.0F)
      {
        translateX(x, frame);
        frame.alpha = 0.0F;
        return frame;
      }
      // For x = 0.25, y = 0 the size is 0.75 and the shift is 0.25 × aspectRatio, half of what
      // translateX would apply.
      frame.transform.translate(x * this.scene.aspectRatio, -y, 0.0F).scale(size, size, 1.0F);
      return frame;
    }
}
