/*
 * Holds the sticker pack ad layout id.
 */
package com.telrenor.resources;

import com.telrenor.R;

/**
 * Layout ids of the app's resources used through this table; equal to the generated R's.
 */
public final class Layouts {

    public static final int sticker_pack_nad = R.layout.sticker_pack_nad;
}
