/*
 * Runs StickerPackLoader.fetchStickerPacks off the main thread and returns either its list or the
 * RuntimeException's message as a String. onPostExecute tells the two apart by type and calls
 * EntryActivity's static success or failure handler on the main thread.
 */
package com.telrenor.gallery;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Reads the sticker packs in the background and hands them, or the failure's message, to
 * EntryActivity. Holds the activity weakly so the load does not keep it alive.
 */
class LoadStickerPacksTask extends AsyncTask {
    private final WeakReference activityRef;

    LoadStickerPacksTask(EntryActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        EntryActivity activity = (EntryActivity) activityRef.get();
        // If the activity has already been collected, the result is null, and onPostExecute
        // ignores it.
        if (activity == null) return null;
        try {
            return StickerPackLoader.fetchStickerPacks(activity);
        } catch (RuntimeException e) {
            // String.valueOf turns a null message into the text "null", so a failure still arrives
            // as a String and is never taken for the null result.
            return String.valueOf(e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        EntryActivity activity = (EntryActivity) activityRef.get();
        // The result is delivered only if the activity still exists.
        if (activity == null || result == null) return;
        // Success is recognised by the ArrayList type, so the loader's result has to be an
        // ArrayList.
        if (result instanceof ArrayList) {
            EntryActivity.onStickerPacksLoaded(activity, (ArrayList) result);
        } else {
            EntryActivity.onLoadFailed(activity, (String) result);
        }
    }
}
