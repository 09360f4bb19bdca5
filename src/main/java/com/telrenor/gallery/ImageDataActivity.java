package com.telrenor.gallery;

import android.os.Bundle;
import android.view.View;

/**
 * The gallery as a picker: with the state animating, the renderer returns the tapped photo's Uri
 * with RESULT_OK and finishes.
 */
public class ImageDataActivity extends ExpiryKillActivity
{
    @Override
    protected View setupContentView(Bundle savedState)
    {
        uiController.setAnimating(true);
        return super.setupContentView(savedState);
    }
}
