/*
 * Persists the color picked in the background ColorPickerDialog: onColorSelected commits it under
 * the fragment's screen background color key, and a dismissal stores nothing.
 */
package com.telrenor.gallery;

import android.content.SharedPreferences;

import com.telrenor.colorpicker.ColorPickerDialog;
import com.telrenor.colorpicker.ColorPickerListener;

class BackgroundColorListener implements ColorPickerListener {
    final AbstractSettingsFragment fragment;
    final SharedPreferences sharedPreferences;

    BackgroundColorListener(AbstractSettingsFragment fragment, SharedPreferences sharedPreferences) {
        this.fragment = fragment;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void onColorSelected(ColorPickerDialog dialog, int color) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as the decimal string of the int, not as an int. The key is read from
        // fragment.keys at selection time, so the fragment's onCreate must already have run.
        editor.putString(this.fragment.keys.getScreenDefaultBgColor(), String.valueOf(color));
        editor.commit();
    }

    @Override
    public void onColorDismissed(ColorPickerDialog dialog) {
    }
}
