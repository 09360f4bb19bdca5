/*
 * Holds the launcher icon's mipmap id.
 */
package com.telrenor.res;

import com.telrenor.R;

/**
 * Mipmap ids of the app's resources used through this table; equal to the generated R's.
 */
public final class ResMipmap {

    public static final int ic_launcher = R.mipmap.ic_launcher;
}
