/*
 * Shows the image at the launching intent's URI full screen in a WebView, sized to the screen
 * width in density-independent pixels, and closes on any touch. An error during setup shows a
 * short message instead of the image.
 */
package com.telrenor.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.telrenor.ids.LayoutIds;
import com.telrenor.ids.ViewIds;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.DisplayMetricsUtil;

public class ImageViewerActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            super.onCreate(savedInstanceState);

            Intent intent = getIntent();
            Uri data = intent.getData();
            int portraitWidth = DisplayMetricsUtil.getScreenWidth(this);
            int landscapeWidth = DisplayMetricsUtil.getScreenHeight(this);
            float density = DisplayMetricsUtil.getDensity(this);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();

            // A rotation of 90 or 270 degrees takes the getScreenHeight value as the width. That
            // width divided by density gives the img width, so 1080 at density 2.625 gives 411.
            int screenWidth = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) ? landscapeWidth : portraitWidth;

            // The URI is HTML-escaped so it cannot break out of the src attribute
            String message = "<html><body style=\"margin: 0; padding: 0; text-align: center; vertical-align: center;\"><center><img src=\"" + TextUtils.htmlEncode(data.toString()) + "\" width=\"" + (int) (screenWidth / density) + "\" /></center></body></html>";

            setContentView(LayoutIds.activity_image);
            WebView myWebView = findViewById(ViewIds.imageView);

            myWebView.setBackgroundColor(Color.BLACK);
            // Uses an empty base URL with inline HTML, and the image loads from the URI in src.
            myWebView.loadDataWithBaseURL("", message, "text/html", "utf-8", "");

            // A touch on the WebView or anywhere else in the activity finishes it.
            myWebView.setOnTouchListener(this::onImageTouch);
        } catch (Throwable t) {
            // An intent without a URI fails at data.toString() and lands here.
            AppUtils.postShortMessage(t.getMessage(), this);
        }
    }

    private boolean onImageTouch(View v, MotionEvent m) {
        finish();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
