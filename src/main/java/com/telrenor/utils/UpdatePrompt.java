/*
 * Counts launches in the default SharedPreferences and shows a store dialog while the installed
 * version code is below the remotely configured one. maybeShowUpdatePrompt updates the stored
 * counters, copies them into the static fields, then asks shouldShowPrompt, which reads only those
 * statics, so they are valid only right after that copy. All activities share one static dialog
 * reference.
 */
package com.telrenor.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.telrenor.R;
import com.telrenor.component.RemoteConfigManager;

import java.util.Date;

public class UpdatePrompt {

    /**
     * Overwritten from preferences on each eligible launch, before shouldShowPrompt reads it.
     */
    private static Date installDate = new Date();
    private static int launchTimes = 0;
    /**
     * Read from uan_opt_out; nothing in this class writes that key.
     */
    private static boolean optedOut = false;


    private static AlertDialog dialog;

    public static void maybeShowUpdatePrompt(Activity activity) {
        // Does nothing unless the remote update check is enabled.
        if (!RemoteConfigManager.checkVersionUpdate) return;
        long currentVersionCode = AppUtils.getVersionCode(activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Once at or past the configured version, the counters are cleared, so counting restarts
        // if a newer version is configured later.
        if (currentVersionCode >= RemoteConfigManager.updatedVersion) {
            resetCounters(prefs);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // A stored 0 means the date is unset, so the first eligible launch records the current
        // time.
        if (prefs.getLong("uan_install_date", 0) == 0L) {
            editor.putLong("uan_install_date", new Date().getTime());
        }
        // Starts at 6 and counts down one per launch. The first launch stores 5, which
        // shouldShowPrompt accepts, then 4..0 show only after 24 hours from the stored install
        // date.
        int launchTimes = prefs.getInt("uan_launch_times", 6);
        launchTimes--;
        editor.putInt("uan_launch_times", launchTimes);
        // The reads below come after this commit, so they return the install date and count just
        // stored.
        editor.commit();
        installDate = new Date(prefs.getLong("uan_install_date", 0));
        // The count is read back from preferences rather than taken from the local variable, which
        // shadows this field; both hold the same value.
        UpdatePrompt.launchTimes = prefs.getInt("uan_launch_times", 0);
        optedOut = prefs.getBoolean("uan_opt_out", false);
        if (shouldShowPrompt()) {
            showDialog(activity);
        }
        // At 0 the counters reset, so the next launch stores 5 and prompts again with a fresh
        // install date.
        if (launchTimes == 0) {
            resetCounters(prefs);
        }
    }

    private static boolean shouldShowPrompt() {
        // Opt-out overrides both the launch count and the elapsed time.
        if (optedOut) return false;
        if (launchTimes >= 5) return true;
        final long threshold = 24L * 60L * 60L * 1000L;
        // 24 hours in milliseconds is 86,400,000; reaching it allows a prompt even when the count
        // is below 5.
        return (new Date().getTime() - installDate.getTime() >= threshold);
    }

    public static void showDialog(Activity activity) {
        AppUtils.getVersionName(activity);
        RemoteConfigManager.readString("updated_version_name");
        String text = activity.getString(R.string.update_text2);
        // Dismissing the previous dialog keeps repeated calls from stacking dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Not cancelable, so only the buttons close it. OK opens the store listing; Cancel only
        // closes.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, (di, i) -> onUpdateClicked(activity, di, i))
                .setNegativeButton(R.string.dialog_cancel, (di, i) -> onLaterClicked(di, i)).show();
    }


    private static void onLaterClicked(DialogInterface dialogInterface, int i) {
    }

    private static void onUpdateClicked(Activity activity, DialogInterface dialogInterface, int i) {
        // Opens the store entry for this app's own package name.
        AppUtils.openPlayStore(activity, activity.getPackageName());
    }

    /**
     * Only the counters are cleared; the opt-out flag is kept.
     */
    private static void resetCounters(SharedPreferences prefs) {
        // Removing both keys makes the next call treat the app as newly installed, with count 6
        // and the date unset.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("uan_install_date");
        editor.remove("uan_launch_times");
        editor.commit();
    }

}
