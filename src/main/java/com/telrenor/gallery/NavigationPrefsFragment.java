/*
 * Settings screen built from the pref XML. It keeps the hide-navigation-in-play switch enabled
 * only while hide navigation is off, both when the screen is created and on each toggle.
 */
package com.telrenor.gallery;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;

import com.telrenor.ids.XmlIds;

public class NavigationPrefsFragment extends AbstractSettingsFragment {
    private String hideNavigationKey;
    private String hideNavigationInPlayKey;
    @Override
    protected int getPreferencesResource() { return XmlIds.pref; }
    @Override
    protected FragmentManager supportFragmentManager() { return ((GS)getActivity()).getFragmentManagerCompat(); }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        hideNavigationKey = getString(com.telrenor.ids.ResourceIds.VyomGallery_Gallery_hideNavigationControlTag);
        Preference hideNavigationSwitch = findPreference(hideNavigationKey);
        hideNavigationInPlayKey = getString(com.telrenor.ids.ResourceIds.VyomGallery_Gallery_hideNavigationControlInPlayTag);
        Preference hideNavigationInPlaySwitch = findPreference(hideNavigationInPlayKey);
        // An absent stored value counts as false, so the in-play switch then starts enabled.
        boolean hidden = prefs.getBoolean(hideNavigationKey, false);
        hideNavigationInPlaySwitch.setEnabled(!hidden);
        // The listener runs before the new value is stored and receives that value as newValue.
        hideNavigationSwitch.setOnPreferenceChangeListener((pref, newValue) -> onHideNavigationToggled(hideNavigationInPlaySwitch, pref, newValue));
    }
    private static boolean onHideNavigationToggled(Preference hideNavigationInPlaySwitch, Preference hideNavigationSwitch, Object newValue) {
        boolean hidden = (Boolean)newValue;
        hideNavigationInPlaySwitch.setEnabled(!hidden);
        // Returning true lets the change be stored; false would reject it.
        return true;
    }
}
