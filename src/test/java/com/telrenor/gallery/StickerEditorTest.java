/*
 * Writes a 400×300 blue PNG to the cache dir and opens EA with its Uri under uri_key and a
 * destination path. It then traces a 40-pixel square around the view's centre as one down, two
 * moves and an up. After the save button is clicked, EA must report RESULT_OK with the destination
 * Uri. The saved file must keep the full width, with opaque pixels inside the traced shape and
 * transparent ones at the corners.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telrenor.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerEditorTest {

    @Test
    public void aClosedPathCutsTheImageOutAndSavingReturnsIt() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "photo.png");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File dest = new File(dir, "cut.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EA.class)
                .putExtra("uri_key", Uri.fromFile(source))
                .putExtra("dest_file_location", dest.getAbsolutePath());
        EA editor = Robolectric.buildActivity(EA.class, intent).setup().get();

        View view = editor.findViewById(R.id.editor_view);
        // Uses the view's size after setup; the points are in view coordinates, so the square sits
        // on the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        float[][] points = {{x - 20, y - 20}, {x + 20, y - 20}, {x + 20, y + 20}, {x - 20, y + 20}};
        for (int i = 0; i < points.length; i++) {
            // The first point is ACTION_DOWN, the last ACTION_UP, and those between ACTION_MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points[i][0], points[i][1], 0));
        }
        editor.findViewById(R.id.save_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Uri.fromFile(dest), shadowOf(editor).getResultIntent().getData());
        Bitmap cutOut = BitmapFactory.decodeStream(new java.io.FileInputStream(dest));
        // The saved cut-out keeps the source's width of 400 rather than being cropped to the
        // shape.
        assertEquals(400, cutOut.getWidth());
        // Pixel (200,150), the image centre, must be fully opaque; (5,5) and (395,295), near
        // opposite corners, must be fully transparent.
        assertEquals(255, Color.alpha(cutOut.getPixel(200, 150)));
        assertEquals(0, Color.alpha(cutOut.getPixel(5, 5)));
        assertEquals(0, Color.alpha(cutOut.getPixel(395, 295)));
    }
}
