/*
 * Three-row version of the tiled grid, with third-size tiles that are hidden once px passes ±2.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class HorizontalGrid3 extends Transition {
    {
        clipsFront = false;
        isTiled = true;
        hasAlpha = true;
        keepsAspect = true;
        mirrored = true;

        columns = 6;
        rows = 3;

        minOffset = -20f;
        maxOffset = 20f;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        out.depth = 0f;
        // slot % 3 selects row 0 to 2, which py maps to -1, 0, 1.
        final float row = slot % 3;
        // For example, x1 = 5 in row 2 gives px = 0.
        final float px = ((x1-row)/3f)-1f;
        final float py = 1f*(row-1f);
        // Beyond ±2 only out.alpha is zeroed; the transform still runs.
        if(px < -2.0f || px > 2) {
            out.alpha = 0f;
        }
        // py steps are doubled, so rows 0, 1 and 2 are placed at y 2, 0 and -2 before the outer
        // 0.33 scale; the inner 0.95 scale shrinks each tile around its centre.
        out.transform.scale(0.33f, 0.33f, 1f).translate(2f*px*scene.aspectRatio, -py*2f, 0f).scale(0.95f,0.95f,1f);
        return out;
    }
}
