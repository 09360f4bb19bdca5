/*
 * Draws a bitmap scaled to fit and centred in the view, and turns touches into a Path in bitmap
 * pixel coordinates. matrix maps bitmap to view and inverse maps back, and both are rebuilt
 * whenever the bitmap or the view size changes. A touch down starts a new path, moves extend it,
 * and lifting the finger closes it and sets closed. getCutOut requires closed before it clips a
 * copy of the bitmap to the path.
 */
package com.telrenor.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted to the view and records the path the finger draws over it, in the
 * image's own pixels. Lifting the finger closes the path; the cut-out keeps what lies inside.
 */
public class PathDrawView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private Bitmap bitmap;
    /**
     * True only from an ACTION_UP until the next down or the next setImageBitmap.
     */
    private boolean closed;

    public PathDrawView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4f);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap discards the old path, whose coordinates belonged to the previous image.
        path.reset();
        closed = false;
        updateMatrix();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateMatrix();
    }

    private void updateMatrix() {
        if (bitmap == null) return;
        // CENTER scales uniformly to fit and centres the result; a 2000x1000 bitmap in a 1000x1000
        // view scales by 0.5 to 1000x500 and sits 250 px down.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // invert returns false for a non-invertible matrix and then leaves inverse unchanged.
        matrix.invert(inverse);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap, touches are not consumed and pass on to other views.
        if (bitmap == null) return false;
        float[] point = {event.getX(), event.getY()};
        // Maps the touch from view pixels into bitmap pixels; with the 0.5 scale and 250 px offset
        // above, a touch at (500, 500) becomes (1000, 500).
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new down discards any earlier path, closed or not.
                path.reset();
                path.moveTo(point[0], point[1]);
                closed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(point[0], point[1]);
                path.close();
                closed = true;
                break;
        }
        invalidate();
        // Returns true for every action, so the later moves and the up of the same gesture keep
        // arriving here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        // After this concat both the bitmap and the path draw in bitmap coordinates, so the 4 px
        // stroke is scaled along with the image.
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    /** The image with everything outside the closed path transparent; null until a path is closed. */
    public Bitmap getCutOut() {
        if (!closed) return null;
        // A new ARGB_8888 bitmap starts fully transparent, so pixels outside the path stay
        // transparent.
        Bitmap cutOut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cutOut);
        // The path is already in bitmap pixels, so it clips this same-size canvas directly,
        // without a matrix.
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return cutOut;
    }
}
