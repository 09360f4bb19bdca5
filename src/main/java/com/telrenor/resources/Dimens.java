/*
 * Holds the image size dimen used by the sticker pack details.
 */
package com.telrenor.resources;

import com.telrenor.R;

/**
 * Dimen ids of the app's resources used through this table; equal to the generated R's.
 */
public final class Dimens {

    public static final int sticker_pack_details_image_size = R.dimen.sticker_pack_details_image_size;
}
