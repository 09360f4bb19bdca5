/*
 * Holds the play settings layout id.
 */
package com.telrenor.res;

import com.telrenor.R;

/**
 * Layout ids of the app's resources used through this table; equal to the generated R's.
 */
public final class ResLayout {

    public static final int play_settings = R.layout.play_settings;
}
