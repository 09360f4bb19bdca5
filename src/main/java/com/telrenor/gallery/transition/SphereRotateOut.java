package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class SphereRotateOut extends Transition {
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
            final double angle = (float) (r * Math.PI / 2.0);
            // The geometry matches SphereRotateIn, but the sign of z and of the 90-degree
            // rotations below is reversed.
            final float z = out.depth = (float) ((Math.cos(angle)-1.0)*(scene.aspectRatio+1f)*0.5);
            out.transform.translate((float) (Math.cos(a) * Math.sin(angle) * scene.aspectRatio), (float) (Math.sin(a) * Math.sin(angle)), z)
                    .rotateY(90f*x1).rotateX(90f*x2);
            // out.alpha falls with cos(angle): 1 at r = 0, about 0.71 at r = 0.5.
            out.alpha *= Math.min(Math.cos(angle), 1.0);
        }
        return out;
    }
}
