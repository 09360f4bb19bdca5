/*
 * Builds a one-row palette dialog of ten fixed colours and keeps the starting colour in its
 * arguments. A tap calls the listener's onColorSelected and then dismisses. Every dismissal calls
 * onColorDismissed, so a pick gives both callbacks in that order, while cancelling gives only the
 * second.
 */
package com.telrenor.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telrenor.utils.DisplayMetricsUtil;

/**
 * A row of colour swatches; tapping one reports its ARGB int to the listener and closes the
 * dialog. The swatch of the colour it opened with is marked.
 */
public class ColorPickerDialog extends DialogFragment {
    private static final int[] COLORS = {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
            Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    /**
     * Not kept in the arguments, so after the fragment is re-created it is null until setListener
     * is called again.
     */
    private ColorPickerListener listener;

    public static ColorPickerDialog newInstance(int color, Activity activity) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the fragment framework restores it when
        // the dialog is re-created.
        args.putInt("color", color);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Swatch height is 28 units times the density; if getDensity returns 2.0, that is 56 px,
        // and the padding is 56/7 = 8 px.
        int size = (int) (28 * DisplayMetricsUtil.getDensity(getActivity()));
        LinearLayout row = new LinearLayout(getActivity());
        row.setBackgroundColor(Color.LTGRAY);
        row.setPadding(size / 7, size / 7, size / 7, size / 7);
        for (int color : COLORS) {
            TextView swatch = new TextView(getActivity());
            swatch.setBackgroundColor(color);
            swatch.setGravity(android.view.Gravity.CENTER);
            // The check mark is black when the channel sum exceeds 382 and white otherwise. For
            // example, YELLOW gives 510 and gets black, GRAY gives 136*3 = 408 and gets black, and
            // DKGRAY gives 204 and gets white.
            swatch.setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) > 382 ? Color.BLACK : Color.WHITE);
            // Compares the full ARGB int, so only an exact match with one of the ten colours is
            // marked; a half-transparent red shows no mark.
            swatch.setText(color == getArguments().getInt("color") ? "\u2713" : "");
            // The lambda captures this iteration's colour, so each swatch reports its own value.
            swatch.setOnClickListener(v -> onSwatchClick(color));
            // Width 0 with weight 1 splits the row evenly among the ten swatches.
            row.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
        }
        return new AlertDialog.Builder(getActivity()).setView(row).create();
    }

    private void onSwatchClick(int color) {
        if (listener != null) {
            listener.onColorSelected(this, color);
        }
        // Dismisses whether or not a listener is set.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onColorDismissed(this);
        }
    }
}
