/*
 * Holds the action and view ids read through this class; GalleryActionsTest looks up action_camera
 * and action_main_delete here to find menu items.
 */
package com.telrenor.ids;

import com.telrenor.R;

/**
 * Id ids of the app's resources used through this table; equal to the generated R's.
 */
public final class ViewIds {

    public static final int action_allPicsMode = R.id.action_allPicsMode;
    public static final int action_camera = R.id.action_camera;
    public static final int action_main_delete = R.id.action_main_delete;
    public static final int action_main_share = R.id.action_main_share;
    public static final int actionbarfab = R.id.actionbarfab;
    public static final int backfab = R.id.backfab;
    public static final int imageView = R.id.imageView;
}
