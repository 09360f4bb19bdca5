/*
 * Positions each slot on a spiral. The offset x1 gives an angle of 18 degrees per unit, and the
 * frame is placed on an ellipse whose radii shrink by 0.05 per unit. It is also lowered by
 * 0.125*x1*x, scaled down 1% per unit and turned to face that angle.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class CarouselSpiral extends AngleTransition {
    {
        clipsFront = false;
        isTiled = true;
        hasAlpha = true;
        keepsAspect = true;
        mirrored = true;

        columns = 2;
        rows = 1;

        minOffset = -30;
        maxOffset = 20;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, float x2,  Frame out, GallerySettings2 settings) {
        final float angle = 18f*x1;
        // The -90 degree shift puts x1 = 0 at the front: sin(a) is -1 and cos(a) is 0, so both pz
        // and px2 come out as 0.
        final float a = (angle-90)*(PI/180f);
        // scene.aspectRatio / x is 1 while scene.aspectRatio < 1, otherwise it is scene.aspectRatio itself.
        float x = scene.aspectRatio < 1 ? scene.aspectRatio : 1;
        final float shift = 0.05f*x1;
        final float px2 = (float) (((4f-shift)*Math.cos(a) + 0.0)*(scene.aspectRatio/x));
        final float py = -0.125f*x1*x;
        final float pz = (float) (-((5f-shift)*Math.sin(a) + 5.0)*scene.aspectRatio);
        if(pz < 5*scene.aspectRatio && pz > -5*scene.aspectRatio) {
            out.alpha = 1f;
        } else {
            // Outside the band out.alpha is 0.4, not 0.
            out.alpha = 0.4f;
        }
        // out.depth keeps pz - 25, while the translation also subtracts state.value.
        final float z = out.depth = pz-25f;
        out.transform.translate(px2, py, z - state.value).rotateY(angle).scale(1f-x1*0.01f, 1f-x1*0.01f,0f);
        return out;
    }
}
