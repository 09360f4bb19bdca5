package com.telrenor.gallery;

import android.content.SharedPreferences;

import com.telrenor.colorpicker.ColorPickerDialog;
import com.telrenor.colorpicker.ColorPickerListener;

/**
 * Stores the picked background color as the decimal text of its ARGB int. For example, opaque
 * black is saved as "-16777216", so readers must parse it back to an int.
 */
class BackgroundColorListener implements ColorPickerListener {
    final AbstractSettingsFragment fragment;
    final SharedPreferences sharedPreferences;

    BackgroundColorListener(AbstractSettingsFragment abstractsettingsfragment, SharedPreferences sharedpreferences) {
        this.fragment = abstractsettingsfragment;
        this.sharedPreferences = sharedpreferences;
    }

    @Override
    public void onColorSelected(ColorPickerDialog colorpickerdialog, int i) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.fragment.keys.getScreenDefaultBgColor(), String.valueOf(i));
        editor.commit();
    }

    @Override
    public void onColorDismissed(ColorPickerDialog colorpickerdialog) {
    }
}
