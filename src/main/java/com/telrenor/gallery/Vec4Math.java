package com.telrenor.gallery;

/**
 * Helpers for 4-dimensional vectors (homogeneous coordinates).
 */
public class Vec4Math {
    /** Divide each element by the homogeneous w component (index 3). */
    public static float[] dehomogenize(float[] out) {
        // w is saved first because the loop also divides out[3]. A w of 0 yields infinities or
        // NaN.
        final float w = out[3];
        for (int i = 0; i < 4; i++)
            out[i] /= w;
        return out;
    }
}
