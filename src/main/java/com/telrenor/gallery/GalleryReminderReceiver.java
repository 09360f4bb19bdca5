/*
 * Posts a daily reminder notification that shows a thumbnail of the newest image in the gallery,
 * then arms an alarm for the next evening. onReceive checks three off switches before calling
 * showNotification. showNotification loads its preference keys and texts into fields, then asks
 * shouldShowNotification. That method reads the foreground flag and the last-use time that
 * setInForeground writes. Once showNotification starts, scheduleNextAlarm runs after the
 * notification step in its own try, even if that step failed. Subclasses supply the activity that
 * a tap on the notification opens.
 */
package com.telrenor.gallery;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.telrenor.ads.AdGate;
import com.telrenor.component.RemoteConfigManager;
import com.telrenor.gallery.lite.R;
import com.telrenor.gallery.media.MediaScanner;

import java.io.File;
import java.util.Calendar;
import java.util.TreeSet;

public abstract class GalleryReminderReceiver extends BroadcastReceiver {

    private String logTag = GalleryReminderReceiver.class.getSimpleName();
    /**
     * These two keys are only set at the start of showNotification, so shouldShowNotification must
     * not be called before that.
     */
    private String isInForegroundKey;
    private String lastTimeUsedKey;
    private String notificationTitle;
    /**
     * Reset from resources on each showNotification call, then replaced by the image's folder and
     * file name when one is found.
     */
    private String notificationText;
    /**
     * The activity class started when the user taps the notification.
     */
    protected abstract Class getTargetActivity();


    /**
     * The channel id "1" must match the id given to the NotificationCompat.Builder in
     * showNotification. On API 26 and later a notification posted to a channel that was never
     * created is not shown.
     */
    private void createNotificationChannel2(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("1", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The intent's contents are not read. Any early return here skips the notification and also
     * the rescheduling in showNotification, so no next alarm is armed from this call.
     */
    @Override
    public void onReceive(final Context context, final Intent ignored) {

        if (AdGate.isBlocked()){
            return;
        }

        if (RemoteConfigManager.turnOffNotification) {
            return;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.getBoolean(context.getString(R.string.VyomGallery_Gallery_turn_off_notificationTag), false)){
            return;
        }

        showNotification(context);
    }

    /**
     * Suppresses the reminder while the gallery screen is marked as in the foreground, or within
     * six hours of its last use. Both defaults block it: a missing foreground flag reads as true,
     * and a missing timestamp reads as now. For example, with a last use at 14:00 a check at 19:59
     * returns false, and one at 20:00 returns true, because 14:00 plus six hours is then no longer
     * later than now.
     */
    private boolean shouldShowNotification(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean foreGroundMode = sp.getBoolean(isInForegroundKey, true);
        if (foreGroundMode)
            return false;

        long lastTime = sp.getLong(lastTimeUsedKey, System.currentTimeMillis());
        // 21,600,000 milliseconds, which still fits in an int.
        int hours = 6 * 60 * 60 * 1000;
        if (lastTime + hours > System.currentTimeMillis()) {
            // Don't show notification if gallery is used in last hours
            return false;
        }
        return true;
    }

    public void showNotification(final Context context) {

        // Any failure while building or posting the notification is swallowed, so the alarm below
        // is still rescheduled.
        try {
            isInForegroundKey = context.getString(R.string.isInForegroundMode);
            lastTimeUsedKey = context.getString(R.string.lastTimeUsed);
            notificationTitle = context.getString(R.string.notification_title);
            notificationText = context.getString(R.string.notification_text);

            // Target thumbnail size for the big picture, 512 by 384 pixels.
            int height = 384;
            int width = 512;

            if (shouldShowNotification(context)) {
                Bitmap bitmap = null;
                String t = null;

                // Any failure in finding, decoding or naming the image leaves bitmap and t null.
                // The notification is then still posted, with the default text and no picture.
                try {
                    String path = null;
                    TreeSet<String> deletedPaths = new TreeSet<String>();

                    PrefKeys keys = new GalleryPreferenceKeys(context);

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                    // Passes the stored exclusion set, or an empty set when none is stored, to the
                    // scanner that picks the newest image.
                    path = MediaScanner.findLatestImage(context, prefs.getStringSet(keys.getExcludeTag(), deletedPaths));

                    Bitmap decoded = BitmapFactory.decodeFile(path);

                    // ThumbnailUtils scales and centre-crops the decoded image to exactly 512 by
                    // 384.
                    bitmap = ThumbnailUtils.extractThumbnail(decoded, width, height);

                    File f1 = new File(path);
                    // Keeps only the parent folder and the file name, so
                    // ".../DCIM/Camera/IMG_1.jpg" becomes "Camera/IMG_1.jpg".
                    t = f1.getParentFile().getName() + File.separator + f1.getName();

                } catch (Throwable t2) {
                }

                if (t != null) {
                    notificationText = t;
                }

                createNotificationChannel2(context);

                Intent notificationIntent = new Intent(context, getTargetActivity());
                // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK
                // makes the tap open a fresh task instead of returning to an existing one.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its extras on each call.
                PendingIntent notificationPendingIntent = PendingIntent.getActivity(context,0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

                bigPictureStyle.setBigContentTitle(notificationTitle);
                bigPictureStyle.setSummaryText(notificationText);
                bigPictureStyle.bigPicture(bitmap);


                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationText)
                        .setStyle(bigPictureStyle)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentIntent(notificationPendingIntent);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

                // Notification id 0 is fixed, so each reminder replaces the previous one rather
                // than stacking.
                notificationManager.notify(0, builder.build());
            }
        } catch (Throwable ignored) {
        }

        try {
            scheduleNextAlarm(context);
        }
        catch (Throwable ex){
        }
    }



    /** Written by the gallery screen as it comes to the foreground (true) and leaves it (false). */
    static void setInForeground(Context context, boolean inForeground) {
        // The last-use time is stamped on both entering and leaving the screen, so the six-hour
        // quiet period counts from the most recent of the two.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.isInForegroundMode), inForeground)
                .putLong(context.getString(R.string.lastTimeUsed), System.currentTimeMillis()).apply();
    }

    // Also arms the first alarm when the gallery screen starts.
    static void scheduleNextAlarm(final Context context) {

        // Schedule daily notification
        Calendar now = Calendar.getInstance();

        // The copy keeps the current minutes and seconds and changes only the hour. For example,
        // at 21:15 this gives 20:15 today, which is not after now, so it moves to 20:15 tomorrow.
        Calendar prefTime = Calendar.getInstance();
        prefTime.set(Calendar.HOUR_OF_DAY, 20);

        if (now.compareTo(prefTime) != -1) {
            prefTime.add(Calendar.HOUR_OF_DAY, 24);
        }

        // Stored as a delay and added to elapsed realtime, so wall-clock changes after arming do
        // not shift the alarm. ELAPSED_REALTIME does not wake the device; the alarm fires once the
        // device is awake.
        long alarmTime = prefTime.getTimeInMillis() - now.getTimeInMillis();

        PendingIntent pendingIntent;
        Intent intent = new Intent(context, Re.class);
        // The same target and request code give the same PendingIntent each time, which lets the
        // cancel below find the earlier alarm.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancelling first keeps at most one pending reminder alarm, even when this method is
        // called on every gallery start.
        alarmManager.cancel(pendingIntent);

        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + alarmTime,
                pendingIntent);

    }
}
