package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class GridFold3 extends Transition {
    {
        clipsFront = false;
        isTiled = true;
        hasAlpha = true;
        keepsAspect = true;
        mirrored = true;

        columns = 6;
        rows = 3;

        minOffset = -1.5f;
        maxOffset = 3f;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        final float row = slot % 3;
        // The column offset is (x1 - row) / 3; for example, x1 = 4 in row 1 gives 1.
        final float px = (x1-row)/3f;
        final float py = 1f*(row-1f);
        // That example gives out.depth = -3, which also shifts the z translation below.
        out.depth = -3f*px*1f;
        out.transform.scale(0.33f,0.33f,1f).translate(1.2f*px*2f*scene.aspectRatio-1f, -py*2f*1f, out.depth-state.value).scale(0.95f,0.95f,1f);
        // out.alpha is set outright: 0 once the offset passes -1, otherwise 1.
        out.alpha = px < -1f ? 0f : 1f;
        return out;
    }

}
