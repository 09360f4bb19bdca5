/*
 * onCreate decodes the input image into a PathDrawView, and save asks that view for the cut-out.
 * save writes the cut-out to destFile and hands a file Uri back as the activity result. Any
 * failure while loading closes the activity at once, so the caller gets no RESULT_OK in that case.
 */
package com.telrenor.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telrenor.resources.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The sticker editor: opens on the image of extra uri_key; the user draws a closed path around
 * the part to keep, and save writes that cut-out as a PNG to the path of extra
 * dest_file_location and returns its Uri.
 */
public class StickerEditorActivity extends AppCompatActivity {
    private PathDrawView editorView;
    private File destFile;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker_editor);
        editorView = findViewById(R.id.editor_view);
        Uri uri = getIntent().getParcelableExtra(getString(R.string.uri_key));
        // getStringExtra returns null when the extra is absent, and new File with a null path
        // throws, so every caller must pass dest_file_location.
        destFile = new File(getIntent().getStringExtra(getString(R.string.dest_file_location)));
        try (InputStream stream = getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data it cannot decode rather than throwing; only an
            // IOException takes the early-exit branch below.
            editorView.setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The save listener is attached only after a successful load, since the failure branch
        // returns before reaching this line.
        findViewById(R.id.save_button).setOnClickListener(view -> save());
    }

    private void save() {
        Bitmap cutOut = editorView.getCutOut();
        // On a null cut-out the editor stays open with a hint, so the user can draw again.
        if (cutOut == null) {
            Toast.makeText(this, R.string.draw_message, Toast.LENGTH_SHORT).show();
            return;
        }
        try (FileOutputStream stream = new FileOutputStream(destFile)) {
            // PNG is lossless, so the quality argument of 100 has no effect, and the format keeps
            // the bitmap's alpha channel.
            cutOut.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
            // A failed write leaves the editor open with no result set, so the user can press save
            // again.
            return;
        }
        // The caller reads the written file's location from getData of the returned intent.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(destFile)));
        finish();
    }
}
