/*
 * Start-up screen that records an image Uri passed in the launching intent, then loads the sticker
 * packs in the background and either opens the pack list screen with them or shows an error.
 * onCreate starts a LoadStickerPacksTask that holds this activity, and the static
 * onStickerPacksLoaded and onLoadFailed hooks give other classes in the package a way to reach the
 * private handlers. PendingStickerImage's static fields carry the incoming Uri beyond this screen.
 * onDestroy cancels a task that is still running, so it does not outlive the activity.
 */
package com.telrenor.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telrenor.resources.R;

import java.util.ArrayList;

public class EntryActivity extends BackHandlingActivity {
    private LoadStickerPacksTask loadTask;
    private View progressView;

    /**
     * Sets the base-class flags before any lifecycle call, which turns off ads and back handling
     * for this screen.
     */
    public EntryActivity() {
        this.adsEnabled = false;
        this.backHandlingEnabled = false;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_entry);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Fresco.initialize(this);
        overridePendingTransition(0, 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The flag is reset first, so a Uri from an earlier launch is not left marked as loaded
        // when this intent carries none.
        PendingStickerImage.loaded = false;
        // If the extras bundle is missing or the value is not a Uri, the call throws and the catch
        // leaves loaded false.
        try {
            Uri uri = (Uri) getIntent().getExtras().get(getString(R.string.uri_key));
            if (uri != null) {
                PendingStickerImage.loaded = true;
                PendingStickerImage.pendingUri = uri;
            }
        } catch (Throwable ignored) {
        }
        this.progressView = findViewById(R.id.entry_activity_progress);
        LoadStickerPacksTask loadStickerPacksTask = new LoadStickerPacksTask(this);
        this.loadTask = loadStickerPacksTask;
        loadStickerPacksTask.execute(new Void[0]);
    }

    /**
     * Calling finish after startActivity takes this screen off the back stack, and the
     * zero-animation override makes the switch immediate.
     */
    private void openStickerPackList(ArrayList<StickerPack> stickerPacks) {
        this.progressView.setVisibility(View.GONE);
        Intent intent = new Intent(this, StickerPackListActivity.class);
        intent.putParcelableArrayListExtra("sticker_pack_list", stickerPacks);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    private void showError(String message) {
        this.progressView.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.error_message)).setText(getString(R.string.error_message, message));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is cancelled only if it exists and is not cancelled already, and passing true
        // allows its running background work to be interrupted.
        LoadStickerPacksTask loadStickerPacksTask = this.loadTask;
        if (loadStickerPacksTask == null || loadStickerPacksTask.isCancelled()) {
            return;
        }
        this.loadTask.cancel(true);
    }

    static void onLoadFailed(EntryActivity entryActivity, String message) {
        entryActivity.showError(message);
    }

    static void onStickerPacksLoaded(EntryActivity entryActivity, ArrayList stickerPacks) {
        entryActivity.openStickerPackList(stickerPacks);
    }
}
