package com.telrenor.gallery;

/**
 * Small 3D vector math helpers.
 */
public class Vec3Math {
    /** Subtract second vector from first and return the result as a new vector. */
    public static float[] subtract(float[] v2, float[] v1) {
        // Only indices 0 to 2 are read, and shorter arrays throw. The inputs are not modified.
        float[] res = new float[3];
        for (int i = 0; i < 3; i++)
            res[i] = v2[i] - v1[i];
        return res;
    }

    /** Dot product of two 3D vectors. */
    public static float dot(float[] v2, float[] v1) {
        // Elements past index 2, such as a w component, are ignored.
        float res = 0f;
        for (int i = 0; i < 3; i++)
            res += v2[i] * v1[i];
        return res;
    }
}
