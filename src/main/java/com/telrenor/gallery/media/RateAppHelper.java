/*
 * Decides when to ask the user to rate the app, using counters kept in the "RateApp" shared
 * preferences. load must run first: it records the install time once, increments the launch count,
 * and copies both, with the opt-out flag, into static fields. prompt shows the dialog when the
 * user has not opted out, has launched at least 10 times or installed 48 hours ago, and a network
 * is available. Rating sets the opt-out, while cancelling or dismissing deletes the install time
 * and count, so counting restarts at the next load.
 */
package com.telrenor.gallery.media;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.telrenor.component.RemoteConfigManager;
import com.telrenor.ids.ResourceIds;
import com.telrenor.utils.AppUtils;

import java.util.Date;

public class RateAppHelper {
    
    private static Date installDate;
    private static int launchCount;
    private static boolean optedOut;

    static {
        // Until load runs, these defaults make shouldPrompt return false: zero launches and an
        // install time of now.
        installDate = new Date();
        launchCount = 0;
        optedOut = false;
    }

    public static boolean isEnabled() {
        // prompt itself does not check this flag.
        return RemoteConfigManager.enableRateDialog;
    }

    public static void load(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("RateApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // A zero install time means none is stored, either on first run or after clearRecord, so
        // the clock starts at this launch.
        if (sharedPreferences.getLong("rta_install_date", 0L) == 0L) {
            edit.putLong("rta_install_date", new Date().getTime());
        }
        // The first load after install or after a reset stores 1.
        edit.putInt("rta_launch_times", sharedPreferences.getInt("rta_launch_times", 0) + 1);
        edit.commit();

        // Read back after the commit, so the fields match what was just written.
        installDate = new Date(sharedPreferences.getLong("rta_install_date", 0L));
        launchCount = sharedPreferences.getInt("rta_launch_times", 0);
        optedOut = sharedPreferences.getBoolean("rta_opt_out", false);
    }

    public static void prompt(Activity activity) {
        if (shouldPrompt() && AppUtils.isNetworkAvailable(activity)) {
            showDialog(activity);
        }
    }

    private static boolean shouldPrompt() {
        if (RateAppHelper.optedOut) {
            return false;
        }
        // 172800000 ms is 48 hours; either the launch count or the elapsed time is enough on its
        // own.
        return RateAppHelper.launchCount >= 10 || new Date().getTime() - RateAppHelper.installDate.getTime() >= 172800000L;
    }

    public static void showDialog(Activity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(ResourceIds.rta_dialog_message);
        // Tapping either button also dismisses the dialog, so onDismissed runs afterwards and
        // clears the record too.
        builder.setPositiveButton(ResourceIds.rta_dialog_ok, (di, which) -> onRateClicked(activity, di, which));
        builder.setNeutralButton(ResourceIds.dialog_cancel, (di, which) -> onLaterClicked(activity, di, which));
        builder.setOnDismissListener(dialogInterface -> onDismissed(activity, dialogInterface));
        builder.create().show();
    }

    private static void onRateClicked(Activity activity, DialogInterface dialogInterface, int i) {
        AppUtils.openPlayStore(activity, activity.getPackageName());
        setOptOut(activity, true);
    }

    private static void onLaterClicked(Activity activity, DialogInterface dialogInterface, int i) {
        clearRecord(activity);
    }

    private static void onDismissed(Activity activity, DialogInterface dialogInterface) {
        clearRecord(activity);
    }

    /**
     * Only the preferences change; the static fields keep their values until the next load, so
     * shouldPrompt still returns true until then.
     */
    private static void clearRecord(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("RateApp", Context.MODE_PRIVATE).edit();
        edit.remove("rta_install_date");
        edit.remove("rta_launch_times");
        edit.commit();
    }

    /**
     * Like clearRecord, this leaves the static optedOut field unchanged until the next load.
     */
    private static void setOptOut(Context context, boolean optOut) {
        SharedPreferences.Editor edit = context.getSharedPreferences("RateApp", Context.MODE_PRIVATE).edit();
        edit.putBoolean("rta_opt_out", optOut);
        edit.commit();
    }
}
