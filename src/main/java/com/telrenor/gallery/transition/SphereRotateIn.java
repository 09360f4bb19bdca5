package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class SphereRotateIn extends Transition {
    {
        clipsFront = false;
        isTiled = false;
        hasAlpha = true;
        keepsAspect = false;
        mirrored = false;
        columns = 1;
        rows = 1;

        minOffset = -20f;
        maxOffset = 20f;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, final Frame out, GallerySettings2 settings) {
        final float r = Math.max(Math.abs(x1), Math.abs(x2));
        // Once either offset reaches 1 in magnitude, the frame falls back to a plain translation
        // with out.alpha zeroed.
        if(r >= 1f) {
            translateX(x1, out);
            out.alpha = 0f;
        } else {
            // r in [0, 1) maps to an angle in [0, π/2); for example, r = 0.5 gives π/4.
            final float a = (float) (Math.atan2(-x2, x1));
            // the sphere angle is rounded to float precision before use
            final double angle = (float) (r * Math.PI / 2.0);

            // cos(angle) - 1 is never positive, so z is 0 at r = 0, and the -0.5 factor sets its
            // sign opposite to SphereRotateOut.
            final float z = out.depth = ((float) Math.cos(angle)-1f)*(scene.aspectRatio+1f)*-0.5f;
            out.transform.translate((float) (Math.cos(a) * Math.sin(angle)) * scene.aspectRatio, (float) (Math.sin(a) * Math.sin(angle)), z).rotateY(-90f*x1).rotateX(-90f*x2);
            // out.alpha is scaled by cos(angle): 1 at r = 0, about 0.71 at r = 0.5, near 0 as r
            // approaches 1.
            out.alpha *= Math.min(Math.cos(angle), 1.0);
        }
        return out;
    }
}
