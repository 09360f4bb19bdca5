/*
 * Seek bar listener for the playback settings dialog that writes each new progress value to
 * preferences through PlaybackPrefs, using the context and keys given at construction. Touch start
 * and stop are ignored.
 */
package com.telrenor.gallery.media;

import android.content.Context;
import android.widget.SeekBar;

import com.telrenor.gallery.PrefKeys;

final class SeekListener implements SeekBar.OnSeekBarChangeListener{
    final Context context;
    final PrefKeys settings;

    SeekListener(final Context context, final PrefKeys settings) {
        super();
        this.context = context;
        this.settings = settings;
    }

    /**
     * Saves on every change, including ones not made by the user; fromUser is ignored.
     */
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        PlaybackPrefs.saveSpeedProgress(this.context, this.settings, progress);
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
