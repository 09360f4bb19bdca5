/*
 * Handles the system UI before Jelly Bean through window flags and the action bar. Bit 1 of flags
 * skips applyWindowFlags, and bit 2 makes hide and show toggle the action bar and fullscreen. Both
 * always notify the listener and update visible, and initFlags does nothing here.
 */
package com.telrenor.gallery.media;

import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.telrenor.gallery.GalleryState;

public class LegacySystemUiController extends SystemUiController {

    protected LegacySystemUiController(AppCompatActivity activity, View decorView, int flags, GalleryState state) {
        super(activity, decorView, flags, state);
    }

    @Override
    public void applyWindowFlags() {
        if ((this.flags & 1) == 0) {
            this.activity.getWindow().setFlags(768, 768);
        }
    }

    @Override
    protected void hideSystemUi() {
        if ((this.flags & 2) != 0) {
            this.activity.getSupportActionBar().hide();
            this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The listener runs before visible changes, so an isVisible call inside it still returns
        // the old state.
        this.visibilityListener.onVisibilityChange(false);
        this.visible = false;
    }

    @Override
    protected void showSystemUi() {
        if ((this.flags & 2) != 0) {
            this.activity.getSupportActionBar().show();
            // Passing 0 with the FLAG_FULLSCREEN mask clears only that flag and leaves the other
            // window flags as they were.
            this.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.visibilityListener.onVisibilityChange(true);
        this.visible = true;
    }

    @Override
    public void initFlags() {
    }
}
