/*
 * Persists the color picked in the border ColorPickerDialog under the border color key and commits
 * at once. Dismissing the picker leaves the stored color untouched.
 */
package com.telrenor.gallery;

import android.content.SharedPreferences;

import com.telrenor.colorpicker.ColorPickerDialog;
import com.telrenor.colorpicker.ColorPickerListener;

class BorderColorListener implements ColorPickerListener {
    final AbstractSettingsFragment fragment;
    final SharedPreferences sharedPreferences;

    BorderColorListener(AbstractSettingsFragment fragment, SharedPreferences sharedPreferences) {
        this.fragment = fragment;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void onColorSelected(ColorPickerDialog dialog, int color) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Written as String.valueOf of the int, so Color.WHITE is stored as -1 and readers must
        // parse the string back.
        editor.putString(this.fragment.keys.getBorderColorTag(), String.valueOf(color));
        editor.commit();
    }

    @Override
    public void onColorDismissed(ColorPickerDialog dialog) {
    }
}
