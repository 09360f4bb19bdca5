/*
 * Converts between seek bar progress and stored playback values: progress p maps to a stored speed
 * of 50 - p/47, and a second stored value is derived from that speed. loadSpeedProgress inverts
 * the mapping; the default speed of 20 gives about 30 × 47 = 1410.
 */
package com.telrenor.gallery.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrenor.gallery.PrefKeys;

public class PlaybackPrefs {

    public static float scaleToOffset(final float f) {
        // With the default 20 this gives (20 - 3) × 117 - 1000 = 989; inputs at or below about
        // 11.5 clamp to 0.
        return Math.max(0.0f, (f - 3.0f) * 117.0f + -1000.0f);
    }

    private static float computeStoredValue(final float n) {
        return (50.0f - n + 3.0f) * 0.0004680851f;
    }

    public static float getDefaultDelay() {
        return scaleToOffset(getDefaultProgress());
    }

    public static float getDefaultScale() {
        return computeStoredValue(getDefaultProgress());
    }

    public static int getDefaultProgress() {
        return 20;
    }

    public static void saveSpeedProgress(final Context context, final PrefKeys settings, final int progress) {
        // Progress 0 stores 50, and the maximum of 2208 stores about 3.02.
        final float offset = 50.0f - progress / 1000.0f / 0.047f;
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putFloat(settings.getSpeedKey(), offset);
        edit.putFloat(settings.getScaleKey(), computeStoredValue(offset));
        edit.commit();
    }

    public static int getMaxProgress() {
        // intValue truncates, so this returns 2208.
        return Float.valueOf(2208.9998f).intValue();
    }

    public static int loadSpeedProgress(final Context context, final PrefKeys settings) {
        // A missing key reads as 20, the same value as getDefaultProgress.
        return Float.valueOf((50.0f - PreferenceManager.getDefaultSharedPreferences(context).getFloat(settings.getSpeedKey(), 20.0f)) * 0.047f * 1000.0f).intValue();
    }
}
