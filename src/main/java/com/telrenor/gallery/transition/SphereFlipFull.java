package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class SphereFlipFull extends Transition {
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
        // At |offset| >= 1 only the translation is kept and out.alpha is zeroed.
        if(r >= 1f) {
            translateX(x1, out);
            out.alpha = 0f;
        } else {
            final float a = (float) (Math.atan2(-x2, x1));
            // the sphere angle is rounded to float precision before use
            final double angle = (float) (r * Math.PI);

            // angle runs from 0 to π here, so z is 0 at r = 0, -2 at r = 0.5, and approaches -4
            // near r = 1.
            final float z = out.depth = (float) ((Math.cos(angle)-1.0)*2.0);
            out.transform.translate((float) (Math.cos(a) * Math.sin(angle) * 1.01f * scene.aspectRatio), (float) (Math.sin(a) * Math.sin(angle) * 1.01f), z);
            // (cos + 1) * 2 stays at or above 1 up to r = 2/3, leaving out.alpha unchanged there; it
            // then falls to 0 at r = 1.
            out.alpha *= Math.min((Math.cos(angle)+1.0)*2.0, 1.0);
        }
        return out;
    }
}
