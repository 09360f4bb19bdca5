package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class GridRotate3 extends Transition {
    {
        clipsFront = false;
        isTiled = true;
        hasAlpha = true;
        keepsAspect = true;
        mirrored = true;

        columns = 6;
        rows = 3;

        minOffset = -0.8f;
        maxOffset = 6f;
    }

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        final int maxRowCount = settings.count/3;
        // maxRows is settings.count rounded up to a multiple of 3; for example, count = 7 gives 9 and
        // rowScale 2.
        final int maxRows = maxRowCount*3+(settings.count%3 == 0 ? 0 : 3);
        final int rowScale = maxRows/3-1;

        final float row = slot % 3;
        final float px = ((x1-row)/3f);
        final float py = 1f*(row-1f);
        out.depth = 0f;
        float shift = (float)settings.position/3f;
        // For count <= 3, rowScale is 0 or less, so tilt is held at 0 instead of dividing. Otherwise
        // the tilt starts at 45 and drops 30 / rowScale per unit of settings.position; for example,
        // rowScale 2 and position = 3 give 0.
        final float tilt = (settings.count <= 3) ? 0 : (45f-shift*90f/rowScale);
        out.transform.translate(0, 0, 0 - state.value).scale(0.33f,0.33f,1f).rotateY(tilt).translate(px*2f*scene.aspectRatio-1f, -py*2f*1f, 0f).scale(0.95f,0.95f,1f);
        return out;
    }
}
