/*
 * Launches video playback, passing this class to the inherited launcher as the activity class to
 * start.
 */
package com.telrenor.utils;

import android.content.Context;
import android.net.Uri;

public class VPA extends VideoPlayerActivity
{
    public static void launchVideo(Context context, Uri videoLocation) {
        launchVideo(context, videoLocation, VPA.class);
    }
}
