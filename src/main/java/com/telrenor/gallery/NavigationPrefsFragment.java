package com.telrenor.gallery;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;

import com.telrenor.ids.XmlIds;

public class NavigationPrefsFragment extends AbstractSettingsFragment {
    private String switchKey;
    private String otherSwitchKey;
    @Override
    protected int getPreferencesResource() { return XmlIds.pref; }
    @Override
    protected FragmentManager supportFragmentManager() { return ((GS)getActivity()).getFragmentManagerCompat(); }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        switchKey = getString(com.telrenor.ids.ResourceIds.VyomGallery_Gallery_hideNavigationControlTag);
        Preference sw1 = findPreference(switchKey);
        otherSwitchKey = getString(com.telrenor.ids.ResourceIds.VyomGallery_Gallery_hideNavigationControlInPlayTag);
        Preference sw2 = findPreference(otherSwitchKey);
        // The second switch starts disabled whenever the first is stored as on. An unset value
        // counts as off.
        boolean multi = prefs.getBoolean(switchKey, false);
        sw2.setEnabled(!multi);
        // The listener runs before the new value is saved, so the enabled state follows the
        // pending value.
        sw1.setOnPreferenceChangeListener((pref, newValue) -> onMusicSelectionToggled(sw2, pref, newValue));
    }
    private static boolean onMusicSelectionToggled(Preference flagSwitch, Preference musicSwitch, Object newValue) {
        boolean multi = (Boolean)newValue;
        flagSwitch.setEnabled(!multi);
        // Returning true lets the preference store the new value.
        return true;
    }
}
