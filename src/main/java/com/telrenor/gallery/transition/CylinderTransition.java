/*
 * Bends frames around a cylinder: a logarithmic curve of x sets a sideways shift and a depth, x
 * also sets a Y rotation of up to 45 degrees, the state offset pushes frames back, and frames fade
 * out between |x| = 15 and 16.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class CylinderTransition extends Transition {
	  public CylinderTransition()
	  {
	    this.clipsFront = false;
	    this.isTiled = true;
	    this.hasAlpha = true;
	    this.keepsAspect = true;
	    this.mirrored = true;
	    this.centered = true;
	    this.columns = 2;
	    this.rows = 1;
	    this.minOffset = -3.0F;
	    this.maxOffset = 3.0F;
	  }
	  
	  @Override
	  public Frame computeFrame(final int id, final float x, final float y, final Frame frame, final GallerySettings2 settings)
	  {
	    // curve takes the sign of x. With clampedAspectRatio 1 and x = 1 it is ln 2 ≈ 0.69.
	    float curve = -this.scene.clampedAspectRatio * (float)Math.log(Math.abs(x) + 1.0F);
	    if (!(x < 0.0F)) {
	      curve = -curve;
	    }
	    // Clamping caps the rotation at 45 degrees either way, reached from |x| = 1 onward.
	    float tilt = Math.min(1.0F, Math.max(-1.0F, x));
	    // Depth starts at -5 for x = 0 and goes further back as |curve| grows.
	    frame.depth = (-5.0F - Math.abs(curve) * this.scene.clampedAspectRatio);
	    frame.transform.translate(2.0F * curve * this.scene.clampedAspectRatio, 0.0F, frame.depth - state.value).rotateY(tilt * -45.0F).translate(-curve * this.scene.clampedAspectRatio, 0.0F, 0.0F);
	    if ((x <= 15.0F) && (x >= -15.0F)) {
	      frame.alpha = 1.0F;
	    } else if ((x <= 16.0F) && (x >= -16.0F)) {
	      // Linear fade equal to 16 - |x|, so x = 15.5 gives 0.5.
	      frame.alpha = (1.0F + (15.0F - Math.abs(x)));
	    } else {
	      frame.alpha = 0.0F;
	    }
	    return frame;
	  }
}
