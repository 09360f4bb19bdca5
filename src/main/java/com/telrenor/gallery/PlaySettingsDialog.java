/*
 * Shows a dialog holding one seek bar, preset to the given maximum and progress. It reports the
 * bar's value to the callback only when OK is pressed; closing the dialog any other way reports
 * nothing.
 */
package com.telrenor.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.telrenor.res.ResId;
import com.telrenor.res.ResLayout;
import com.telrenor.ids.ResourceIds;

public class PlaySettingsDialog
{
    public static void showPlaySettings(Activity context, PrefKeys prefKey, int maxVal, int progVal, String title, OkayCallback callback)
    {
        // Inflating with no parent means the layout's root layout params are not applied until the
        // dialog hosts the view.
        View dialogView = LayoutInflater.from(context).inflate(ResLayout.play_settings, null);
        SeekBar seekBar = dialogView.findViewById(ResId.fpss);
        seekBar.setMax(maxVal);
        seekBar.setProgress(progVal);
        seekBar.setOnSeekBarChangeListener(new NoOpSeekBarListener());
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(dialogView)
                .create();
        // The button is added after create, so the click lambda can capture the seek bar.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(ResourceIds.dialog_ok), (d, which) -> notifyOkay(callback, seekBar, d, which));
        dialog.show();
    }
    private static void notifyOkay(OkayCallback callback, SeekBar seekBar, DialogInterface d, int which) {
        // Progress is read at click time. For example, max 60 with the bar dragged from 30 to 45
        // reports 45.
        callback.onOkay(seekBar.getProgress());
    }
}
