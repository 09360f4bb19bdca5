/*
 * Draws each frame flat, shifted sideways by its offset x1 through the inherited translateX; x2,
 * slot and settings are not used.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class PlainDraw extends Transition {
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
        // Only the translation is applied, and out.alpha is never changed.
        translateX(x1, out);
        return out;
    }
}
