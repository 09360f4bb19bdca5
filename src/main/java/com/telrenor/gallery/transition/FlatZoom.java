package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;

public class FlatZoom extends Transition {
    /**
     * Because it is static, all FlatZoom instances share this scale.
     */
    public static float scale = 1f;

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        // Upper bounds are inclusive and lower exclusive: 0.5 keeps out.alpha, while -0.5 zeroes it.
        if(x1 <= -0.5f || x1 > 0.5f || x2 <= -0.5f || x2 > 0.5f) {
            out.alpha = 0f;
        }
        out.transform.translate(0f, 0f, -state.value).scale(scale,scale,1f);
        return out;
    }
}
