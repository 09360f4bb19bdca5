package com.telrenor.gallery;

import android.content.SharedPreferences;

import com.telrenor.colorpicker.ColorPickerDialog;
import com.telrenor.colorpicker.ColorPickerListener;

/**
 * Stores the picked border color as the decimal text of its ARGB int. For example, opaque white is
 * saved as "-1", so readers must parse it back.
 */
class BorderColorListener implements ColorPickerListener {
    final AbstractSettingsFragment fragment;
    final SharedPreferences sharedPreferences;

    BorderColorListener(AbstractSettingsFragment abstractsettingsfragment, SharedPreferences sharedpreferences) {
        this.fragment = abstractsettingsfragment;
        this.sharedPreferences = sharedpreferences;
    }

    @Override
    public void onColorSelected(ColorPickerDialog colorpickerdialog, int i) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.fragment.keys.getBorderColorTag(), String.valueOf(i));
        editor.commit();
    }

    @Override
    public void onColorDismissed(ColorPickerDialog colorpickerdialog) {
    }
}
