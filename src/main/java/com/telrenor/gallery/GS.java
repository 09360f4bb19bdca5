/*
 * Activity whose whole content is a ProAppLinkFragment and which may show a rate-the-app prompt
 * each time it starts. The fragment is placed through the platform fragment manager, while
 * getFragmentManagerCompat exposes the support manager for the androidx colour-picker dialogs.
 */
package com.telrenor.gallery;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telrenor.ads.AdGate;
import com.telrenor.gallery.media.RateAppHelper;
import com.telrenor.utils.AppUtils;

/**
 * A host activity for a {@code Fragment}.
 */
public class GS extends AppCompatActivity {

    private String tag = GS.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new ProAppLinkFragment())
                .commit();
    }

    /** The support manager, for the androidx dialogs the settings show (the colour pickers). */
    public androidx.fragment.app.FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    /**
     * The prompt runs only when AdGate.isAdFree is false and RateAppHelper.isEnabled is true. Any
     * failure is logged rather than allowed to crash the start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (!AdGate.isAdFree() && RateAppHelper.isEnabled()) {
                RateAppHelper.load(this);
                RateAppHelper.prompt(this);
            }

        } catch (Throwable th) {
            AppUtils.logException(th);
        }
    }
}
