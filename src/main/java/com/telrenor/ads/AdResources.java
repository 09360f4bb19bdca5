/*
 * Re-exports the adml layout id as a public constant for code that refers to it through this
 * class.
 */
package com.telrenor.ads;

import com.telrenor.R;

/**
 * Layout ids of the app's resources used through this table; equal to the generated R's.
 */
public final class AdResources {

    public static final int adml = R.layout.adml;
}
