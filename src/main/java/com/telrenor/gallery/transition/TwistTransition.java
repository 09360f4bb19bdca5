/*
 * Twists the frame while both offsets lie in (-0.5, 0.5]. In that range it is pushed back in depth
 * and rotated 180 degrees per unit of x1 about Y and per unit of x2 about X. Outside that range it
 * is translated aside by x1 and hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class TwistTransition extends Transition {
    {
        clipsFront = false;
        isTiled = false;
        hasAlpha = true;
        keepsAspect = false;
        mirrored = false;
        columns = 1;
        rows = 1;

        minOffset = -20;
        maxOffset = 20;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        // Upper bounds are inclusive, so at x1 = 0.5 the frame still twists, turned 90 degrees
        // edge-on, while -0.5 hides it.
        if(x1 <= -0.5f || x1 > 0.5f || x2 <= -0.5f || x2 > 0.5f) {
            translateX(x1, out);
            out.alpha = 0f;
        } else {
            // The factor is 0 at the centre and grows as either offset moves out; for example, x1
            // = 0.5, x2 = 0 gives -(scene.aspectRatio + 1) * 0.5.
            out.depth = -(scene.aspectRatio+1f)*(1f- (1f-Math.abs(x1))*(1f-Math.abs(x2)));
            out.transform.translate(0f, 0f, out.depth).rotateY(180f*x1).rotateX(180f*x2);
        }
        return out;
    }

}
