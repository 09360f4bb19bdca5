/*
 * Turns the gallery screen into a picker by putting uiController into pick mode before the base
 * sets up the view.
 */
package com.telrenor.gallery;

import android.os.Bundle;
import android.view.View;

/**
 * The gallery as a picker: in pick mode, the renderer returns the tapped photo's Uri
 * with RESULT_OK and finishes.
 */
public class ImageDataActivity extends ExpiryKillActivity
{
    @Override
    protected View setupContentView(Bundle savedState)
    {
        // Set before the super call, so pick mode is already on when the base initializes the view
        // with this controller.
        uiController.setPickMode(true);
        return super.setupContentView(savedState);
    }
}
