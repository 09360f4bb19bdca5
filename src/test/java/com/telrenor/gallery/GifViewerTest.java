/*
 * Builds GIFA with a file Uri as its intent data. It then checks that the WebView found under
 * ViewIds.imageView was loaded with HTML whose src attribute is exactly that Uri. Finally it sends
 * one ACTION_DOWN touch to the page and expects the activity to be finishing.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.telrenor.ids.ViewIds;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifViewerTest {

    @Test
    public void gifViewerLoadsTheGivenFilesGifAndATouchClosesIt() {
        Uri gif = Uri.fromFile(new File("/sdcard/DCIM/Camera/cat.gif"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GIFA.class).setData(gif);
        GIFA activity = Robolectric.buildActivity(GIFA.class, intent).setup().get();

        WebView page = activity.findViewById(ViewIds.imageView);
        // Reads back the last loadDataWithBaseURL call recorded by the WebView shadow; the Uri's
        // string form, in double quotes, must appear as the src value.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("src=\"" + gif + "\""));
        long now = SystemClock.uptimeMillis();
        // A single down event, with equal down and event times, is all that is sent; no ACTION_UP
        // follows before the check.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }
}
