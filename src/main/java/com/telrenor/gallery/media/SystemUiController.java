/*
 * Base class for showing and hiding the system UI, with an optional automatic hide. create picks
 * the subclass by API level. hide, showAndAutoHide and cancelHide manage one delayed task on a
 * main-thread Handler and pass the actual work to hideSystemUi and showSystemUi, while visible
 * records the last state a subclass set.
 */
package com.telrenor.gallery.media;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telrenor.gallery.GalleryState;

public abstract class SystemUiController {

    /**
     * Shared listener that ignores calls, so subclasses can notify visibilityListener without a
     * null check.
     */
    private static VisibilityListener defaultListener = visible -> ignoreVisibility(visible);

    protected boolean visible = true;
    protected VisibilityListener visibilityListener;
    protected AppCompatActivity activity;
    protected View decorView;
    protected GalleryState galleryState;
    protected int flags;
    Handler handler;
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the pending hide.
     */
    Runnable hideTask=()-> onHideTimeout();

    protected SystemUiController(AppCompatActivity activity, View decorView, int flags, GalleryState galleryState) {
        this.visibilityListener = defaultListener;
        this.activity = activity;
        this.decorView = decorView;
        this.flags = flags;
        this.galleryState = galleryState;
        // Bound to the main looper, so the delayed hide runs on the UI thread whichever thread
        // scheduled it.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static SystemUiController create(AppCompatActivity activity, View decorView, int flags, GalleryState state) {
        // Jelly Bean and later get ModernSystemUiController, which extends the legacy class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new ModernSystemUiController(activity, decorView, flags, state);
        }
        return new LegacySystemUiController(activity, decorView, flags, state);
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void hide() {
        // Cancelling first stops a pending timeout from firing again after an explicit hide.
        this.handler.removeCallbacks(hideTask);
        hideSystemUi();
    }

    public void showAndAutoHide(boolean autoHide) {
        // Dropping any earlier timeout means a call without autoHide leaves the UI shown until
        // something hides it.
        this.handler.removeCallbacks(hideTask);
        showSystemUi();
        if (autoHide) {
            // With autoHide, the UI hides after 3000 ms unless shown or cancelled in the meantime.
            scheduleHide(3000);
        }
    }

    public void cancelHide() {
        this.handler.removeCallbacks(hideTask);
    }

    private void onHideTimeout() {
        hide();
    }

    protected void scheduleHide(int delayMillis) {
        // Replaces any pending hide rather than adding another, so at most one hide task is
        // queued.
        this.handler.removeCallbacks(hideTask);
        this.handler.postDelayed(hideTask, delayMillis);
    }

    private static void ignoreVisibility(boolean visible) {
    }

    protected abstract void hideSystemUi();

    protected abstract void showSystemUi();

    public abstract void initFlags();

    public abstract void applyWindowFlags();
}
