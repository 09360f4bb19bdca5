/*
 * Holds a single view id read through this class.
 */
package com.telrenor.res;

import com.telrenor.R;

/**
 * Id ids of the app's resources used through this table; equal to the generated R's.
 */
public final class ResId {

    public static final int fpss = R.id.fpss;
}
