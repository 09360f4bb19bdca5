/*
 * Holds the ids of the two option menus read through this class.
 */
package com.telrenor.ids;

import com.telrenor.R;

/**
 * Menu ids of the app's resources used through this table; equal to the generated R's.
 */
public final class MenuIds {

    public static final int image_detail = R.menu.image_detail;
    public static final int main = R.menu.main;
}
