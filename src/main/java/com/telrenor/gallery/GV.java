/*
 * Subclass of GalleryView2 that adds nothing but its code and XML-inflation constructors.
 */
package com.telrenor.gallery;

import android.content.Context;
import android.util.AttributeSet;

public class GV extends GalleryView2 {
    public GV(Context context) {
        super(context);
    }
    public GV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
