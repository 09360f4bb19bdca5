/*
 * A seek bar listener whose callbacks all do nothing. PlaySettingsDialog attaches it, so the bar's
 * value is only read when OK is pressed.
 */
package com.telrenor.gallery;

import android.widget.SeekBar;

final class NoOpSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar view, int progress, boolean fromUser) {
        // No operation
    }

    @Override
    public void onStartTrackingTouch(SeekBar view) {
        // No operation
    }

    @Override
    public void onStopTrackingTouch(SeekBar view) {
        // No operation
    }
}
