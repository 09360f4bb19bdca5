/*
 * Holds the single layout id read through this class.
 */
package com.telrenor.ids;

import com.telrenor.R;

/**
 * Layout ids of the app's resources used through this table; equal to the generated R's.
 */
public final class LayoutIds {

    public static final int activity_image = R.layout.activity_image;
}
