/*
 * Keeps a frame at the origin and fades it linearly as the larger of its two offsets moves from 0
 * to 0.5. Once either offset reaches ±0.5, the frame is translated aside by x1 and hidden.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class EdgeFade extends Transition {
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
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        if(x1 <= -0.5f || x1 >= 0.5f || x2 <= -0.5f || x2 >= 0.5f) {
            translateX(x1, out);
            out.alpha = 0f;
        } else {
            out.transform.translate(0f, 0f, 0f);
            // For example, x1 = 0.25 and x2 = 0.1 multiply out.alpha by 0.5.
            out.alpha *= (1f - 2*Math.max(Math.abs(x1), Math.abs(x2)));
        }
        return out;
    }
}
