/*
 * Lays frames out as a tiled grid of two rows of half-size tiles that slide sideways as x1
 * changes.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class HorizontalGrid2 extends Transition {
    {
        clipsFront = false;
        isTiled = true;
        hasAlpha = true;
        keepsAspect = true;
        mirrored = true;

        columns = 4;
        rows = 2;

        minOffset = -20f;
        maxOffset = 20f;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        out.depth = 0f;
        // slot % 2 gives row 0 or 1, and a negative slot would give -1.
        final float row = slot % 2;
        // For example, x1 = 3 in row 1 gives px = 0.5.
        final float px = ((x1-row)/2f)-0.5f;
        // Row 0 gives py -1 and row 1 gives 1; the translate negates it, so row 0 is placed at y
        // +1.
        final float py = 2f*(row-0.5f);
        // Only out.alpha is zeroed outside ±1.5; the transform below is still applied.
        if(px < -1.50f || px > 1.5f) {
            out.alpha = 0f;
        }
        // x is scaled by the scene's aspect ratio so tiles span the width; the last 0.95 scale
        // applies to vertices first, shrinking each tile around its centre to leave a gap.
        out.transform.scale(0.5f, 0.5f, 1).translate(2f*px*scene.aspectRatio, -py, 0f).scale(0.95f,0.95f,1f);
        return out;
    }

}
