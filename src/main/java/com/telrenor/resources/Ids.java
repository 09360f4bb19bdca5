/*
 * Holds nine view ids, one for each part of the sticker pack ad named by its suffix: advertiser,
 * body, call to action, headline, icon, media, price, stars and store. Each is copied from R, so
 * changing an id in the layout changes it here.
 */
package com.telrenor.resources;

import com.telrenor.R;

/**
 * Id ids of the app's resources used through this table; equal to the generated R's.
 */
public final class Ids {

    public static final int nad_advertiser_sticker_pack = R.id.nad_advertiser_sticker_pack;
    public static final int nad_body_sticker_pack = R.id.nad_body_sticker_pack;
    public static final int nad_call_to_action_sticker_pack = R.id.nad_call_to_action_sticker_pack;
    public static final int nad_headline_sticker_pack = R.id.nad_headline_sticker_pack;
    public static final int nad_icon_sticker_pack = R.id.nad_icon_sticker_pack;
    public static final int nad_media_sticker_pack = R.id.nad_media_sticker_pack;
    public static final int nad_price_sticker_pack = R.id.nad_price_sticker_pack;
    public static final int nad_stars_sticker_pack = R.id.nad_stars_sticker_pack;
    public static final int nad_store_sticker_pack = R.id.nad_store_sticker_pack;
}
