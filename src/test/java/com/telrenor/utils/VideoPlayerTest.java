/*
 * Drives VPA the way the app reaches it: launchVideo from a host activity, then VPA built from the
 * intent Robolectric recorded for that launch, with its VideoView checked through the shadow.
 */
package com.telrenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telrenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void playsTheGivenVideoInALoopAndFinishesOnBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Uri video = Uri.parse("file:///sdcard/DCIM/clip.mp4");
        VPA.launchVideo(host, video);
        Intent started = shadowOf(host).getNextStartedActivity();
        // Only create() runs, so the START check below expects VPA to start playback already in
        // onCreate.
        VPA activity = Robolectric.buildActivity(VPA.class, started).create().get();

        VideoView view = activity.findViewById(R.id.video_player_view);
        ShadowVideoView shadow = shadowOf(view);
        assertEquals(video.toString(), shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        MediaPlayer player = new MediaPlayer();
        // The shadow prepares no real player, so the test hands a fresh MediaPlayer to VPA's
        // prepared listener and checks that the listener turned looping on.
        shadow.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        // Read from VideoView's private mMediaController field, which holds the controller VPA
        // attached.
        MediaController controller = ReflectionHelpers.getField(view, "mMediaController");
        // Only a down event is sent, and the test expects that alone to finish VPA.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
