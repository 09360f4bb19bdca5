/*
 * Plays the video given as the launching intent's data URI full screen and on a loop, with a
 * controller whose Back key closes the activity. onCreate sets up the window and the layout, then
 * initPlayer wires up the view. Pause, resume and destroy suspend, resume and stop that same view.
 */
package com.telrenor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telrenor.R;

public class VideoPlayerActivity extends Activity {
    private VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the no-title and full-screen
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initPlayer();
    }

    public void initPlayer() {
        videoView = findViewById(R.id.video_player_view);
        MediaController mediacontroller = new VideoMediaController(this, this);
        // The display's pixel size becomes the view's minimum size, so the video area stretches
        // over the whole screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        videoView.setMinimumWidth(width);
        videoView.setMinimumHeight(height);
        mediacontroller.setAnchorView(videoView);
        videoView.setMediaController(mediacontroller);
        // The MediaPlayer is reached only through the prepared callback, so looping is switched on
        // there.
        videoView.setOnPreparedListener(VideoPlayerActivity::enableLooping);
        Uri video = getIntent().getData();
        videoView.setVideoURI(video);
        videoView.start();
    }

    private static void enableLooping(MediaPlayer mp) {
        // Loop the video forever.
        mp.setLooping(true);
    }

    /**
     * Starts the given activity class with the URI as intent data, which initPlayer later reads
     * back.
     */
    protected static void launchVideo(Context ctx, Uri uri, Class cls) {
        Intent i = new Intent();
        i.setClass(ctx, cls);
        i.setDataAndType(uri, "image/*");
        ctx.startActivity(i);
    }

    @Override
    protected void onResume() {
        videoView.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        videoView.suspend();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
