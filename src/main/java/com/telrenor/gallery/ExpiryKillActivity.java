/*
 * Inflates the gallery layout, lets the base activity build the shared interface, then finds the
 * gallery view, initializes it with uiController and returns it as the content view.
 */
package com.telrenor.gallery;

import android.os.Bundle;
import android.view.View;

import com.telrenor.R;

/**
 * The gallery screen: a GV filling the window, the back and action bar fabs and the ad footer.
 * The renderer's own package check runs when the view is initialized.
 */
public class ExpiryKillActivity extends GalleryBaseActivity2
{
    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_gallery);
    }

    /**
     * Sets up the action bar, then starts the gallery view on the state built by setupUi. The view
     * is returned as the content view that the overlay and the system UI listener use.
     */
    @Override
    protected View setupContentView(Bundle savedState)
    {
        // The base call comes first, so whatever it prepares exists before the gallery view is
        // initialized with uiController.
        super.setupContentView(savedState);
        viewerState = findViewById(R.id.gallery_view);
        viewerState.initialize(uiController, null, 0, null);
        return viewerState;
    }
}
