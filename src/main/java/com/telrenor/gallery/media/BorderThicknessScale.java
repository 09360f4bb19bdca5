/*
 * Converts border thickness scale values to slider progress and back; the step count is a fixed
 * 40.
 */
package com.telrenor.gallery.media;

public class BorderThicknessScale {
    public static int getMaxSteps() {
        return 40;
    }

    public static int scaleToProgress(final float n) {
        return (int)((n - 0.01f) * 1000.0f);
    }

    /**
     * Progress 0 maps to 0.01 and 990 to 1.0; scaleToProgress undoes this, truncating.
     */
    public static float progressToScale(final int n) {
        return n / 1000.0f + 0.01f;
    }
}
