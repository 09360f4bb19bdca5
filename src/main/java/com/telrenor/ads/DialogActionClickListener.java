/*
 * Handles a click on a plain view inside an ad dialog, such as the close view, which unlike a
 * dialog button does not dismiss anything by itself. It dismisses the dialog, runs the optional
 * action, and asks the owning controller to load a new ad when the dialog is custom and reloading
 * was requested.
 */
package com.telrenor.ads;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telrenor.utils.Action;

class DialogActionClickListener implements View.OnClickListener {
    private final NativeAdController owner;
    private final AlertDialog dialog;
    private final Action action;
    private final boolean isCustom;
    private final boolean reloadAfterClick;

    DialogActionClickListener(NativeAdController owner, AlertDialog dialog, Action action, boolean isCustom, boolean reloadAfterClick) {
        this.owner = owner;
        this.dialog = dialog;
        this.action = action;
        this.isCustom = isCustom;
        this.reloadAfterClick = reloadAfterClick;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before running the action, then reloads only when both flags are set.
        dialog.dismiss();
        if (action != null) {
            action.executeAction();
        }
        if (isCustom && reloadAfterClick) {
            owner.scheduleLoad();
        }
    }
}
