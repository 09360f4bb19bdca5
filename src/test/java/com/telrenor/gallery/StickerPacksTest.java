/*
 * Runs the sticker-pack flow through EntryActivity, the pack list, the details screen and
 * StickerContentProvider. Setup gives Fresco a native library dir, makes AsyncTasks run inline,
 * and starts the provider. open() starts EntryActivity with or without an image Uri and follows
 * its intent to the list, and next() checks each started intent's class before building it. Tests
 * create a pack named Mine from two images, then read it back through the list, the details screen
 * and the provider's cursors and files, or delete a sticker and then the pack.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenor.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPacksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath(); // Fresco's SoLoader reads it
        // With a direct executor, AsyncTask work finishes inside execute, so lists and details are
        // filled before the next step reads them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // a device starts the app's providers with its process; Robolectric on first use
        app.getContentResolver().acquireContentProviderClient("com.telrenor.gallery.lite.stickercontentprovider").close();
    }

    @Test
    public void withNoContentsJsonTheListOpensFromTheDefaults() {
        // With no contents file yet, the list opens empty and the file must exist afterwards.
        assertEquals(0, packList(open(null)).getAdapter().getItemCount());
        assertTrue(StickerContentProvider.contentsFile.exists());
    }

    @Test
    public void addingTwoImagesToANewPackShowsAPackWithTwoStickersAndTheProviderAnswers() throws Exception {
        addTwoImagesToANewPack();

        StickerPackListActivity list = open(null);
        assertEquals(1, packList(list).getAdapter().getItemCount());
        // Clicking row 0 starts the details screen for the only pack.
        click(packList(list), 0);
        StickerPackDetailsActivity details = next(list, StickerPackDetailsActivity.class);
        assertEquals(2, details.recyclerView.getAdapter().getItemCount());

        // The pack identifier builds the provider Uris for this pack and its stickers.
        String id = details.stickerPack.identifier;
        try (Cursor packs = app.getContentResolver().query(StickerContentProvider.baseUri, null, null, null, null)) {
            assertTrue(packs.moveToFirst());
            // Column 1 of the pack cursor must hold the name typed into the new-pack dialog.
            assertEquals("Mine", packs.getString(1));
        }
        try (Cursor stickers = app.getContentResolver().query(StickerPackLoader.getPackUri(id), null, null, null, null)) {
            assertEquals(2, stickers.getCount());
            stickers.moveToFirst();
            // Opens the first sticker by the file name in column 0; reading one byte shows the
            // provider serves its content.
            try (InputStream in = app.getContentResolver().openInputStream(StickerPackLoader.getStickerUri(id, stickers.getString(0)))) {
                assertTrue(in.read() >= 0);
            }
        }
    }

    @Test
    public void deletingAStickerAndThenThePackLeavesTheListWithoutThem() throws Exception {
        addTwoImagesToANewPack();
        StickerPackDetailsActivity details = details();
        // Clicking a sticker asks for confirmation; confirm() accepts it and expects the screen to
        // finish and go back to EntryActivity.
        click(details.recyclerView, 0);
        confirm(details);
        // details() reopens from the start, so the count comes from stored data rather than the
        // old screen.
        assertEquals(1, details().recyclerView.getAdapter().getItemCount());

        details = details();
        // Menu item 1 starts deleting the pack; after confirming, the reopened list must be empty.
        shadowOf(details).clickMenuItem(1);
        confirm(details);
        assertEquals(0, packList(open(null)).getAdapter().getItemCount());
    }

    /** Picks an image in the gallery for a new pack, then a second one for that pack. */
    private void addTwoImagesToANewPack() throws Exception {
        // Opened with an image, the list offers the new-pack button; the dialog's first EditText
        // takes the pack name.
        open(image("a.png")).findViewById(R.id.new_pack_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Mine");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening with the second image and clicking the only pack adds that image to it.
        click(packList(open(image("b.png"))), 0);
    }

    private StickerPackDetailsActivity details() {
        StickerPackListActivity list = open(null);
        click(packList(list), 0);
        return next(list, StickerPackDetailsActivity.class);
    }

    private void confirm(Activity activity) {
        // Idles first so the confirmation dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(EntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts EntryActivity as the gallery does, with the image to add or none, and opens the list it starts. */
    private StickerPackListActivity open(Uri image) {
        Intent intent = new Intent(app, EntryActivity.class);
        // Without an image no uri_key extra is added, so EntryActivity gets nothing to add.
        if (image != null) intent.putExtra("uri_key", image);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next(entry, StickerPackListActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static RecyclerView packList(Activity list) {
        return list.findViewById(R.id.sticker_pack_list);
    }

    private static void click(RecyclerView recyclerView, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Throws a NullPointerException if no row is laid out at this position.
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search returning the first view of this type, the root included, or null.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private Uri image(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank 40×30 PNG; the pixels are never checked.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
