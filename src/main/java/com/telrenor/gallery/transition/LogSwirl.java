/*
 * Swirls frames with x1 below 1 along logarithmic curves. log(1 - x1) and log(1 - x2) bend the x
 * and y positions, their sum sets the z offset, and edges fade unless scene.disableEdgeFade is
 * set. Frames with x1 at 1 or more are translated aside and hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class LogSwirl extends Transition {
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
        // Stopping at x1 = 1 keeps 1 - x1 positive for Math.log; at x1 = 0, splitx is 0.
        if(x1 >= 1f) {
            translateX(x1, out);
            out.alpha = 0f;
        } else {
            final float splitx = (float)(Math.log(1f-x1));
            final float py = (float)(Math.log(1f-x2));
            final float px =  (splitx*3f + x2*x2*0.75f)*-scene.aspectRatio;
            final float py2 = x1*x1*0.75f+py*3f;
            final float tilt = (x2+x1)*8f;
            // The tilt goes straight into the third component, and out.depth is left unchanged.
            out.transform.translate(px, py2, tilt);
            if(!scene.disableEdgeFade) {
                fadeEdges(x1, x2, out);
            }
        }
        return out;
    }
}
