/*
 * Handles the system UI on Jelly Bean and later through decor view visibility flags. initFlags
 * precomputes the two flag sets from the gallery lock state, and hide and show only apply one set
 * and update visible. Unlike the legacy controller, they do not call the visibility listener.
 */
package com.telrenor.gallery.media;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telrenor.gallery.GalleryState;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ModernSystemUiController extends LegacySystemUiController {
    private int visibleFlags;
    private int hiddenFlags;

    protected ModernSystemUiController(AppCompatActivity activity, View decorView, int flags, GalleryState state) {
        super(activity, decorView, flags, state);
        // The flag sets depend on the lock state read here, so initFlags must run again for a
        // later change in that state to take effect.
        initFlags();
    }

    @Override
    public void initFlags() {
        this.hiddenFlags = 1280;
        this.visibleFlags = 1280;
        // Unlocked gives visible 1280 and hidden 1285; locked adds 0x1202 to both first, giving
        // visible 5890 and hidden 5895.
        if (this.galleryState.isLocked()) {
            this.visibleFlags |= 0x1202;
            this.hiddenFlags = this.visibleFlags;
        }
        this.visibleFlags |= 0;
        this.hiddenFlags |= 5;
    }

    @Override
    protected void hideSystemUi() {
        this.visible = false;
        this.decorView.setSystemUiVisibility(this.hiddenFlags);
    }

    @Override
    protected void showSystemUi() {
        this.visible = true;
        this.decorView.setSystemUiVisibility(this.visibleFlags);
    }

    @Override
    public void applyWindowFlags() {
    }
}
