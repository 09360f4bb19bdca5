package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class LogFold extends Transition {
    {
        clipsFront = false;
        isTiled = true;
        hasAlpha = true;
        keepsAspect = true;
        mirrored = false;
        centered = true;

        columns = 1;
        rows = 1;

        minOffset = -3;
        maxOffset = 10;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        // Beyond ±16 out.alpha is zeroed, but the transform is still computed.
        if(x1 <= -16 || x1 >= 16f) {
            out.alpha = 0f;
        }
        final float x3 = Math.abs(x1);
        final float splitx = (float) (Math.log(x3+1f));
        // log(1 - x2) is -∞ at x2 = 1 and NaN above it.
        final float py = (float) (Math.log(1f-x2));
        final float px =  (splitx*2f + x2*x2*0.75f)*-scene.aspectRatio*2f;
        final float py2 = x3*0.75f+py*3f;
        final float tilt = (x2+x1)*8f;
        // The tilt's sign follows the side of x1, so the two sides mirror; for example, x1 = 1, x2
        // = 0 gives out.depth = -10.
        out.depth = -(x1 < 0 ? -tilt : tilt)*1f - 2f;
        out.transform.translate(x1 < 0 ? px*1f : -px*1f, py2, out.depth-state.value);
        return out;
    }
}
