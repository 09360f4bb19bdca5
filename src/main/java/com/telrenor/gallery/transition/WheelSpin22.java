package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class WheelSpin22 extends AngleTransition {
    {
        clipsFront = false;
        isTiled = true;
        hasAlpha = true;
        keepsAspect = true;
        mirrored = true;

        columns = 2;
        rows = 1;

        minOffset = -15;
        maxOffset = 15;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2,  Frame out, GallerySettings2 settings) {
        // This is 22 degrees per unit of x1.
        final float angle = 22*x1;
        final float a = (angle-90)*(PI/180f);
        final float px2 = (float) ((Math.cos(a)*5 + 0.0)*scene.aspectRatio);
        // Unlike CarouselWheel, py2 is left unscaled here and scaled only into pz.
        final float py2 = (float) -(Math.sin(a)*5 + 5);
        // The drop is a steady 0.2 per unit of x1, as in WheelSpinStep.
        final float py = -x1/5f;
        final float pz = scene.aspectRatio*py2;
        // The band test uses the unscaled py2, so it does not depend on scene.aspectRatio.
        if(py2 < 5 && py2 > -5) {
            out.alpha = 1f;
        } else {
            out.alpha = 0.4f;
        }
        final float z = out.depth = pz-15f;
        out.transform.translate(px2, py, z - state.value).rotateY(angle).scale(0.85f,0.85f,0f);
        return out;
    }
}
