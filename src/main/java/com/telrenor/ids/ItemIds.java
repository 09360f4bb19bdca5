/*
 * Holds the delete and share menu item ids, copied from R for callers that import this class.
 */
package com.telrenor.ids;

import com.telrenor.R;

/**
 * Id ids of the app's resources used through this table; equal to the generated R's.
 */
public final class ItemIds {

    public static final int action_delete = R.id.action_delete;
    public static final int menu_share = R.id.menu_share;
}
