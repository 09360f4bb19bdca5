/*
 * Shows a dialog with one seek bar for playback speed. The bar's range and starting position come
 * from PlaybackPrefs, and SeekListener saves every change at once, so the OK button only closes
 * the dialog.
 */
package com.telrenor.gallery.media;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.telrenor.gallery.PrefKeys;
import com.telrenor.res.ResId;
import com.telrenor.res.ResLayout;
import com.telrenor.ids.ResourceIds;

public class PlaySettingsDialog{

    public static void onPlaySettingItemClick(final Context context, final PrefKeys settings) {
        final View inflate = LayoutInflater.from(context).inflate(ResLayout.play_settings, null);
        final SeekBar seekBar = inflate.findViewById(ResId.fpss);
        seekBar.setMax(PlaybackPrefs.getMaxProgress());
        // Progress is set before the listener is attached, so opening the dialog does not write
        // preferences.
        seekBar.setProgress(PlaybackPrefs.loadSpeedProgress(context, settings));
        seekBar.setOnSeekBarChangeListener(new SeekListener(context, settings));
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(ResourceIds.action_play_settings).setView(inflate).create();
        // AlertDialog buttons dismiss the dialog on their own; onOkClicked adds nothing to that.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(ResourceIds.dialog_ok), (di,which) -> onOkClicked(di, which));
        dialog.show();
    }

    private static void onOkClicked(final DialogInterface dialogInterface, final int n) {
    }
}
