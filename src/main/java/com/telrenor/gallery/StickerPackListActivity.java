/*
 * Lists the packs passed as sticker_pack_list in one mixed list, items, which also receives native
 * ads as StickerPackAdapter delivers them. PackListAdapter tells packs from ads by type. It
 * inflates its own layout for packs and leaves ad rows to StickerPackAdapter. While
 * PendingStickerImage holds an image, tapping a pack or confirming a new pack name calls addImage.
 * addImage writes the scaled image into the pack's folder, updates the provider, clears
 * PendingStickerImage and restarts EntryActivity. Otherwise a tap opens
 * StickerPackDetailsActivity.
 */
package com.telrenor.gallery;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenor.resources.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The sticker packs that EntryActivity loaded, with native ads once they arrive. A tap opens the
 * pack; while an image waits to be added (PendingStickerImage.loaded), a tap adds it to that pack, and
 * the new pack button adds it to a new pack.
 */
public class StickerPackListActivity extends BackHandlingActivity {
    /**
     * A raw list holding both StickerPack objects and ads; the adapter treats anything that is not
     * a StickerPack as an ad.
     */
    private final ArrayList items = new ArrayList();
    private StickerPackAdapter adAdapter;
    private RecyclerView.Adapter listAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_sticker_pack_list);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The extra must be present, since its list is added without a null check.
        items.addAll(getIntent().getParcelableArrayListExtra("sticker_pack_list"));
        RecyclerView recyclerView = findViewById(R.id.sticker_pack_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PackListAdapter();
        recyclerView.setAdapter(listAdapter);
        // The callback appends ads after all packs and redraws every row with
        // notifyDataSetChanged, because the new positions are not reported individually.
        adAdapter = new StickerPackAdapter(this, items, ads -> {
            items.addAll(ads);
            listAdapter.notifyDataSetChanged();
        });
        ((TextView) findViewById(R.id.add_sticker_message))
                .setText(PendingStickerImage.loaded ? R.string.add_sticker_dialog_msg : R.string.add_sticker_msg);
        // The button is made visible and given a listener only while an image is waiting.
        if (PendingStickerImage.loaded) {
            View newPackButton = findViewById(R.id.new_pack_button);
            newPackButton.setVisibility(View.VISIBLE);
            newPackButton.setOnClickListener(view -> askPackName());
        }
    }

    private void onPackClicked(StickerPack pack) {
        if (PendingStickerImage.loaded) {
            // A null name tells addImage that the pack already exists, so no tray icon and no pack
            // name are written.
            addImage(pack.identifier, null);
        } else {
            startActivity(new Intent(this, StickerPackDetailsActivity.class).putExtra("sticker_pack", pack));
        }
    }

    private void askPackName() {
        EditText nameView = new EditText(this);
        nameView.setHint(R.string.sticker_pack_name_hint);
        new AlertDialog.Builder(this).setTitle(R.string.add_sticker_title).setView(nameView)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String name = nameView.getText().toString().trim();
                    // The name is trimmed first, so a name of only spaces counts as empty and is
                    // refused with a message; the dialog closes either way.
                    if (name.isEmpty()) {
                        Toast.makeText(this, R.string.sticker_pack_name_validation_error, Toast.LENGTH_SHORT).show();
                    } else {
                        // A new pack's identifier is the current time in milliseconds, written as
                        // a decimal string.
                        addImage(String.valueOf(System.currentTimeMillis()), name);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Writes the waiting image into the pack's folder as a 512x512 WebP sticker (a new pack also
     * gets a 96x96 PNG tray icon), adds it through the provider, and reloads the list.
     */
    private void addImage(String identifier, String newPackName) {
        // pendingUri must be set whenever loaded is true, because it is opened here without a
        // check.
        try (InputStream stream = getContentResolver().openInputStream(PendingStickerImage.pendingUri)) {
            Bitmap image = BitmapFactory.decodeStream(stream);
            // mkdirs returns false when the folder already exists, and its result is not checked.
            // A folder that cannot be made surfaces as an IOException when the file is created.
            File folder = new File(StickerContentProvider.stickerPacksDir, identifier);
            folder.mkdirs();
            // createTempFile picks a name that does not exist yet in the folder, so stickers added
            // to one pack do not overwrite each other. The file is not deleted later as a
            // temporary file would be.
            File sticker = File.createTempFile("sticker", ".webp", folder);
            writeImage(image, 512, Bitmap.CompressFormat.WEBP, sticker);
            ContentValues values = new ContentValues();
            // Only the bare file name goes into the values, not the full path.
            values.put(getString(R.string.image_file_key), sticker.getName());
            if (newPackName != null) {
                writeImage(image, 96, Bitmap.CompressFormat.PNG, new File(folder, "tray.png"));
                values.put(getString(R.string.pack_name_key), newPackName);
                values.put(getString(R.string.tray_image_file_key), "tray.png");
            }
            // The identifier goes both into the Uri and into the selection argument of update.
            getContentResolver().update(StickerPackLoader.getPackUri(identifier), values, identifier, null);
        } catch (IOException e) {
            // On failure the pending image stays set, so the user can tap another pack or try
            // again.
            Toast.makeText(this, R.string.error_adding_sticker_pack, Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared only after a successful update, so the list shows packs for browsing again on
        // its next opening.
        PendingStickerImage.loaded = false;
        PendingStickerImage.pendingUri = null;
        startActivity(new Intent(this, EntryActivity.class));
        finish();
    }

    /** The image fitted, centred, into a transparent square of the given size. */
    private static void writeImage(Bitmap image, int size, Bitmap.CompressFormat format, File file) throws IOException {
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The smaller ratio makes the whole image fit inside the square. For example, a 1024x512
        // image at size 512 gets scale 0.5 and becomes 512x256.
        float scale = Math.min((float) size / image.getWidth(), (float) size / image.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled image. For that 512x256 result the offsets are (512-512)/2 = 0 and
        // (512-256)/2 = 128, leaving transparent bands of 128 pixels above and below.
        matrix.postTranslate((size - image.getWidth() * scale) / 2, (size - image.getHeight() * scale) / 2);
        // FILTER_BITMAP_FLAG smooths the scaled pixels instead of taking the nearest one.
        new Canvas(square).drawBitmap(image, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(format, 100, out);
        }
    }

    private class PackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 0 means a pack and 1 anything else; onCreateViewHolder relies on these same
            // numbers.
            return items.get(position) instanceof StickerPack ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return adAdapter.createAdViewHolder(parent);
            }
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sticker_pack_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(items.get(position) instanceof StickerPack)) {
                // Ads are bound by their position in items, the same list StickerPackAdapter was
                // given.
                adAdapter.bindAdViewHolder(holder, position);
                return;
            }
            StickerPack pack = (StickerPack) items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.sticker_pack_title)).setText(pack.name);
            ((ImageView) holder.itemView.findViewById(R.id.sticker_pack_tray_image))
                    .setImageURI(StickerPackLoader.getStickerUri(pack.identifier, pack.trayImageFile));
            // The pack is captured at bind time, so a recycled row gets the listener of the pack
            // it now shows.
            holder.itemView.setOnClickListener(view -> onPackClicked(pack));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
