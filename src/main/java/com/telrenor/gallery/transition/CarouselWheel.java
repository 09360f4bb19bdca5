package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class CarouselWheel extends AngleTransition {
    {
        clipsFront = false;
        isTiled = true;
        hasAlpha = true;
        keepsAspect = true;
        mirrored = true;
        centered = true;

        columns = 2;
        rows = 1;

        minOffset = -15;
        maxOffset = 2;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, float x2, Frame out, GallerySettings2 settings) {
        // This is 22.5 degrees per unit of x1, so 16 slots make a full turn.
        final float angle = 360f/16*x1;
        final float a = (angle-90)*(PI/180f);
        final float px2 = (float) ((Math.cos(a)*5 + 0.0)*scene.aspectRatio);
        // At x1 = 0, a is -90 degrees and py2 is 0; over a full turn py2 spans 0 to -10 *
        // scene.aspectRatio.
        final float py2 = (float) (-(Math.sin(a)*5 + 5)*scene.aspectRatio);
        // out.alpha is set outright, not scaled: it is 1 only within 5 units of x1 and inside the ±5 *
        // scene.aspectRatio band.
        if(py2 < 5*scene.aspectRatio && py2 > -5*scene.aspectRatio && x1 < 5 && x1 > -5) {
            out.alpha = 1f;
        } else {
            out.alpha = 0f;
        }
        final float z = out.depth = py2-15;
        out.transform.translate(px2, 0f, z - state.value).rotateY(angle).scale(0.85f,0.85f,0f);
        return out;
    }
}
