/*
 * Four-row version of the tiled grid, with quarter-size tiles that are hidden once px passes ±2.5.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class HorizontalGrid4 extends Transition {
    {
        clipsFront = false;
        isTiled = true;
        hasAlpha = true;
        keepsAspect = true;
        mirrored = true;

        columns = 8;
        rows = 4;

        minOffset = -20f;
        maxOffset = 20f;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        out.depth = 0f;
        // slot % 4 selects row 0 to 3, which py maps to -1.5 through 1.5 in steps of 1.
        final float row = slot % 4;
        // For example, x1 = 10 in row 2 gives px = 0.5.
        final float px = ((x1-row)/4f)-1.5f;
        final float py = 1f*(row-1.5f);
        // Beyond ±2.5 only out.alpha is zeroed; the transform still runs.
        if(px < -2.5f || px > 2.5) {
            out.alpha = 0f;
        }
        // py steps are doubled, so rows 0 to 3 are placed at y 3, 1, -1 and -3 before the quarter
        // scale; the inner 0.95 scale leaves a gap between tiles.
        out.transform.scale(0.25f, 0.25f, 1f).translate(2f*px*scene.aspectRatio, -py*2f, 0f).scale(0.95f,0.95f,1f);
        return out;
    }
}
