/*
 * Base for screens that show an up arrow and no ads, where a handled back request acts as a normal
 * back press.
 */
package com.telrenor.gallery;

import com.telrenor.ads.BaseAdActivity;

public abstract class BackHandlingActivity extends BaseAdActivity
{
    public BackHandlingActivity()
    {
        this.homeAsUpEnabled = true;
        this.adsEnabled = false;
    }

    @Override
    public boolean handleBack()
    {
        onBackPressed();
        return true;
    }
}
