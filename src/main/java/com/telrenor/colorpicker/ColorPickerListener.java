/*
 * Two callbacks from ColorPickerDialog: the picked ARGB colour, and the dismissal, which also
 * follows every pick.
 */
package com.telrenor.colorpicker;

/**
 * Told by ColorPickerDialog when a colour is picked and when the dialog goes away.
 */
public interface ColorPickerListener {
    void onColorSelected(ColorPickerDialog dialog, int color);

    void onColorDismissed(ColorPickerDialog dialog);
}
