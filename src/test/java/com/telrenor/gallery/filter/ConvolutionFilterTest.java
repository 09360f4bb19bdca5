/*
 * Checks ConvolutionFilter.apply with a 1 that gives a 3×3 window, run on a black image with one
 * white pixel.
 */
package com.telrenor.gallery.filter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pixel filter that the renderer runs over the background image for its slide effect. */
@RunWith(RobolectricTestRunner.class)
public class ConvolutionFilterTest {

    @Test
    public void eachBlurredPixelIsTheMeanOfTheSourceAroundIt() {
        // At 4×3, pixels (1,1) and (2,1) are the only ones whose whole 3×3 window lies inside the
        // image, so edge handling never enters these checks.
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLACK);
        image.setPixel(1, 1, Color.WHITE);
        Bitmap blurred = ConvolutionFilter.apply(image, 1);
        // Both centres see the one white pixel among nine: 255 / 9 is 28.
        assertEquals(Color.rgb(28, 28, 28), blurred.getPixel(1, 1));
        assertEquals(Color.rgb(28, 28, 28), blurred.getPixel(2, 1));
    }
}
