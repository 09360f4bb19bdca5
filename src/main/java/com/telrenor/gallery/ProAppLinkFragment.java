/*
 * Hooks a click listener onto one preference of a settings screen that opens an app store page.
 * The preference is looked up in onCreate, right after the superclass has run, through the
 * inherited keys field.
 */
package com.telrenor.gallery;

import android.os.Bundle;
import android.preference.Preference;

import com.telrenor.utils.AppUtils;

public class ProAppLinkFragment extends NavigationPrefsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (this.findPreference(this.keys.getProAppLinkTag())).setOnPreferenceClickListener(preference -> onProAppLinkClick(preference));


    }

    /**
     * Returning false leaves the click unconsumed, so the preference's own click handling still
     * runs.
     */
    private boolean onProAppLinkClick(Preference preference) {

        openProAppPage();

        return false;
    }

    /**
     * Public, so it can be called apart from the click listener; it passes the inherited activity
     * field to AppUtils.
     */
    public void openProAppPage() {
        // Opens the store page for this fixed package id.
        AppUtils.openPlayStore(this.activity, "com.telrenor.gallery");
    }
}
