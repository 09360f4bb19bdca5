/*
 * Holds the one dimen id that code reads through this class.
 */
package com.telrenor.ids;

import com.telrenor.R;

/**
 * Dimen ids of the app's resources used through this table; equal to the generated R's.
 */
public final class DimenIds {

    public static final int actionbar_context_textsize = R.dimen.actionbar_context_textsize;
}
