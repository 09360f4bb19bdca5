/*
 * A media controller for VideoPlayerActivity whose Back key closes that activity instead of only
 * hiding the controls.
 */
package com.telrenor.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

class VideoMediaController extends MediaController { //Custom Media Controller

    final VideoPlayerActivity activity;

    VideoMediaController(VideoPlayerActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            // Returning false reports the event as unhandled after the activity is finished.
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}
