/*
 * Saves and loads Serializable values in the app's default SharedPreferences as HexSerializer
 * text, keyed by the string behind a resource id. Reads fall back to the given default when the
 * key is absent or decoding throws. Writes ignore any failure.
 */
package com.telrenor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;

public final class PreferenceStore {
    private static SharedPreferences getPrefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }
    
    public static String getStoredString(Context ctx, int id) {
        SharedPreferences prefs = getPrefs(ctx);
        return prefs.getString(ctx.getString(id), null);
    }
    
    public static Object getObject(Context ctx, int id, Serializable defaultValue) {
        try {
            String stored = getStoredString(ctx, id);
            // Only a missing key yields the default here. A stored empty string, which is what
            // putObject writes for null, deserializes to null instead.
            if (stored == null) {
                return defaultValue;
            } else {
                return HexSerializer.deserialize(stored);
            }
        } catch (Throwable e) {
            // Something went wrong - just return the default
            return defaultValue;
        }
    }
    
    public static void putObject(Context ctx, int id, Serializable o) {
        try {
            SharedPreferences.Editor edit = getPrefs(ctx).edit();
            edit.putString(ctx.getString(id), HexSerializer.serialize(o));
            edit.commit();
        } catch (Throwable e) {
            // Saving failed; ignore
        }
    }
}
