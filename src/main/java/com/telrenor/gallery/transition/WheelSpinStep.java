package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;
import com.telrenor.gallery.ItemAnimation;
import com.telrenor.gallery.media.Matrix4;

public class WheelSpinStep extends AngleTransition {
    {
        clipsFront = false;
        isTiled = true;
        hasAlpha = true;
        keepsAspect = true;
        mirrored = true;

        columns = 2;
        rows = 1;

        minOffset = -15;
        maxOffset = 15;
    }

    @Override
    public Frame computeFrame(final int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        // This is 22.5 degrees per unit of x1, so 16 slots make a full turn.
        final float angle = 360f/16*x1;
        final float a = (angle-90)*(PI/180f);
        final float px2 = (float) ((Math.cos(a)*5 + 0.0)*scene.aspectRatio);
        final float py2 = (float) -(Math.sin(a)*5 + 5);
        // The drop is a steady 0.2 per unit of x1, with no division by the sine.
        final float py = -x1/5f;
        final float pz = scene.aspectRatio*py2;
        // The band test uses the unscaled py2; outside it out.alpha is 0.4.
        if(py2 < 5 && py2 > -5) {
            out.alpha = 1f;
        } else {
            out.alpha = 0.4f;
        }
        final float z = out.depth = pz-15f;
        out.transform.translate(px2, py, z - state.value).rotateY(angle).scale(0.85f,0.85f,0f);
        return out;
    }

    @Override
    public Matrix4 getMesh(ItemAnimation data, GallerySettings2 settings) {
        // A new Matrix4 is built from data.frame.transform on every call.
        Matrix4 matrix = new Matrix4(data.frame.transform);
        // This is -22 degrees per unit of data.column; for example, data.column = 2 gives -44.
        final float angle = 22*data.column;
        matrix.rotateY(-angle);
        return matrix;
    }
}
