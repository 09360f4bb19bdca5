package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class LogFoldFade extends Transition {
    {
        clipsFront = false;
        isTiled = false;
        hasAlpha = true;
        keepsAspect = false;
        mirrored = false;
        centered = true;

        columns = 1;
        rows = 1;

        minOffset = -20;
        maxOffset = 20;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        final float x3 = Math.abs(x1);
        final float splitx = (float) (Math.log(x3+1f));
        // log(1 - x2) is -∞ at x2 = 1 and NaN above it.
        final float py = (float) (Math.log(1f-x2));
        final float px =  (splitx*2f + x2*x2*0.75f)*-scene.aspectRatio*2f;
        final float py2 = x3*0.75f+py*3f;
        final float tilt = (x1+x2)*8f;
        // Unlike LogFold, there is no -2 offset and no state.value shift; for example, x1 = 1, x2 = 0
        // gives out.depth = -8.
        out.depth = 1f*(x1 < 0 ? tilt : -tilt)*1f;
        out.transform.translate((x1 < 0 ? px : -px)*1f, py2, out.depth);
        // Beyond ±16 out.alpha is zeroed; inside, edges fade only while scene.disableEdgeFade is false.
        if(x1 <= -16 || x1 >= 16f) {
            out.alpha = 0f;
        } else if(!scene.disableEdgeFade) {
            fadeEdges(x1, x2, out);
        }
        return out;
    }
}
