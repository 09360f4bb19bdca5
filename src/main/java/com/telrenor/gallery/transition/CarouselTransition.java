/*
 * Places frames on a ring of sixteen slots, 22.5 degrees apart, tilted 20 degrees about X and
 * pushed back by 15 plus the state offset; only frames with x in (-8, 8] stay visible.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class CarouselTransition extends AngleTransition {
	  public CarouselTransition()
	  {
	    this.clipsFront = false;
	    this.isTiled = true;
	    this.hasAlpha = true;
	    this.keepsAspect = true;
	    this.mirrored = true;
	    this.centered = true;
	    this.columns = 2;
	    this.rows = 1;
	    this.minOffset = -15.0F;
	    this.maxOffset = 2.0F;
	  }
	  
	  @Override
	  public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings)
	  {
	    // 16 slots around the ring
	    float angle = 360.0F / 16 * x;
	    // Subtracting 90 degrees puts x = 0 at the ring's front, where cos is 0 and sin is -1, so
	    // offsetX and offsetZ are both 0; x = 4 gives offsetX = 5 and offsetZ = -5 times
	    // aspectRatio.
	    float radians = (angle - 90.0F) * (PI / 180.0F);
	    float radius = 5;
	    float offsetX = (Double.valueOf(Math.cos(radians)).floatValue() * radius + 0.0F) * this.scene.aspectRatio;
	    float offsetZ = -(Double.valueOf(Math.sin(radians)).floatValue() * radius + radius) * this.scene.aspectRatio;
	    if ((offsetZ < this.scene.aspectRatio * radius) && (offsetZ > this.scene.aspectRatio * -radius) && (x < radius) && (x > -radius)) {
	      frame.alpha = 1.0F;
	    } else if (!(x > 8) && !(x <= -8)) {
	      frame.alpha = 1.0F;
	    } else {
	      frame.alpha = 0.0F;
	    }
	    frame.depth = offsetZ;
	    frame.transform.translate(0.0F, 0.0F, -15.0F - state.value).rotateX(20.0F).translate(offsetX, 0.0F, offsetZ).rotateY(angle).scale(0.85F, 0.85F, 0.0F);
		return frame;
	  }
}
