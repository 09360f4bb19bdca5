/*
 * Robolectric harness for the launcher S. It builds S, takes the Intent S started, builds that
 * activity with it and drains the main looper. It then lays the decor view out at 720x1280, prints
 * the visible texts and renders the same view into a bitmap, so what is printed and what is drawn
 * come from one layout.
 */
package com.telrenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.telrenor.gallery.S;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part for the launcher S (starts it, starts the screen it opens, lets
 * the main Looper run), then prints that screen's name and visible texts and writes its PNG.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        S launcher = Robolectric.buildActivity(S.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The started Intent only names a class, so the class is loaded by name and narrowed; a
        // class that is not an Activity throws ClassCastException here.
        Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing next hands its extras to the target's onCreate.
        Activity screen = Robolectric.buildActivity(target, next).setup().get();
        // Runs main-thread work posted during setup before anything is measured or read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("S opened: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        // EXACTLY specs fix the size at 720x1280, matching the bitmap, so draw fills it edge to
        // edge.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not visible prunes its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so only views showing something are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
