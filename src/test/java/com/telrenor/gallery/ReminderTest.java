/*
 * Exercises the receiver Re against the test MediaStore provider holding one red PNG. Before each
 * test the provider is registered, and a 64×48 red image is written under the app's files dir and
 * inserted as an external image row. Each test marks the app as in or out of the foreground
 * through GalleryReminderReceiver, backdates the last-use preference by seven hours, and calls
 * onReceive directly. Out of the foreground, a notification showing that image must be posted,
 * tapping it must open M, and an alarm aimed at Re must be scheduled; in the foreground nothing is
 * posted.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.telrenor.gallery.lite.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        notifications = app.getSystemService(NotificationManager.class);
        // Registers GalleryScreenTest's provider under the real MediaStore authority, so the
        // insert below and the receiver's queries go to it.
        Robolectric.setupContentProvider(GalleryScreenTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        File image = new File(app.getFilesDir(), "Camera/red.png");
        image.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", image.getPath());
        // Only _data and date_modified are filled; the test expects the receiver to find this
        // single row as the newest image.
        values.put("date_modified", 1);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void afterSevenHoursAwayItPostsTheNewestImageOpeningTheGalleryAndRearms() {
        receiveSevenHoursAfterLastUse(false);

        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        Bitmap picture = posted.extras.getParcelable(Notification.EXTRA_PICTURE);
        // Sampling the centre pixel shows that the notification's big picture was decoded from the
        // red file.
        assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // The summary is the path relative to the files dir, here Camera/red.png, not the absolute
        // path.
        assertEquals("Camera/red.png", posted.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(M.class.getName(), tap.getComponent().getClassName());
        // The next scheduled alarm must fire Re again, so the reminder is armed for a later
        // delivery.
        ShadowAlarmManager.ScheduledAlarm next =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(Re.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void inTheForegroundItPostsNothing() {
        receiveSevenHoursAfterLastUse(true);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    private void receiveSevenHoursAfterLastUse(boolean inForeground) {
        GalleryReminderReceiver.setInForeground(app, inForeground);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(
                app.getString(R.string.lastTimeUsed), System.currentTimeMillis() - 7 * 3600_000L).apply();
        // onReceive runs synchronously on a fresh instance, so posting and scheduling are done
        // when it returns.
        new Re().onReceive(app, new Intent(app, Re.class));
    }
}
