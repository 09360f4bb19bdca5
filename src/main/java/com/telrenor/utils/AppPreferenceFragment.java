/*
 * Base preference screen that inflates a subclass-supplied preference XML and wires two entries:
 * "rateus" opens the store listing for this app's own package, and "share_app_link" opens a share
 * chooser. Both click handlers return true, which marks the click as handled.
 */
package com.telrenor.utils;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

public abstract class AppPreferenceFragment extends PreferenceFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The resource must define both the rateus and share_app_link keys, because each
        // findPreference result is used directly.
        addPreferencesFromResource(getPreferencesResource());
        getPreferenceManager().findPreference("rateus").setOnPreferenceClickListener(p-> onRateClick(p));
        getPreferenceManager().findPreference("share_app_link").setOnPreferenceClickListener(p-> onShareClick(p));
    }

    private boolean onRateClick(Preference p)
    {
        rateApp();
        return true;
    }

    /**
     * Subclasses may override this to change what the rate entry opens.
     */
    protected void rateApp()
    {
        AppUtils.openPlayStore(getActivity(), getActivity().getPackageName());
    }

    private boolean onShareClick(Preference p)
    {
        AppUtils.shareInvitation(getActivity());
        return true;
    }

    protected abstract int getPreferencesResource();
}
