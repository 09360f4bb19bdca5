package com.telrenor.gallery;

import android.os.Bundle;
import android.preference.Preference;

import com.telrenor.utils.AppUtils;

public class AppRatingFragment extends NavigationPrefsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (this.findPreference(this.keys.getProAppLinkTag())).setOnPreferenceClickListener((objectpreference) -> onProAppLinkClick(objectpreference));


    }

    /**
     * Returning false leaves the click unconsumed, so the preference's own click handling still
     * runs.
     */
    private boolean onProAppLinkClick(Preference parentobjectpreference) {

        openProAppPage();

        return false;
    }

    public void openProAppPage() {
        // Opens the store page for this fixed package id.
        AppUtils.openPlayStore(this.activity, "com.telrenor.gallery");
    }
}
