/*
 * Removes a sticker pack in the background and reports success to the details screen on the main
 * thread. The activity is held weakly: once it is gone, removal returns false and no report is
 * made.
 */
package com.telrenor.gallery;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class StickerPackRemoveTask extends AsyncTask {
    private final WeakReference activityRef;

    StickerPackRemoveTask(StickerPackDetailsActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return removePack((StickerPack[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    protected final Boolean removePack(StickerPack... packs) {
        // execute must be given at least one pack, and only the first one is removed.
        StickerPack pack = packs[0];
        StickerPackDetailsActivity activity = (StickerPackDetailsActivity) activityRef.get();
        if (activity == null) return false;
        return StickerPackRemover.remove(activity, pack.identifier);
    }

    protected void handleResult(Boolean success) {
        StickerPackDetailsActivity activity = (StickerPackDetailsActivity) activityRef.get();
        if (activity != null) {
            activity.onStickerPackRemoved(success);
        }
    }
}
