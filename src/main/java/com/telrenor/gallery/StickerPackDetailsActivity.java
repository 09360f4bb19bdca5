/*
 * Shows the pack received as the sticker_pack extra in a RecyclerView grid. The grid starts with
 * one column, and setColumnCount changes that later. The adapter and the delete dialogs work on
 * the same stickerPack object. The outcome of a pack deletion comes back through
 * onStickerPackRemoved, which opens EntryActivity again when something was removed.
 */
package com.telrenor.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenor.resources.R;

/**
 * One sticker pack's stickers in a grid. A tap on a sticker offers to delete it, the delete item
 * offers to delete the pack, and the floating button, shown once the grid is scrolled, goes back
 * to the top.
 */
public class StickerPackDetailsActivity extends BackHandlingActivity {
    StickerPack stickerPack;
    View fab;
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_sticker_pack_details);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The pack must be present under sticker_pack; StickerPackListActivity puts it there when
        // a pack is tapped.
        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        setTitle(stickerPack.name);
        recyclerView = findViewById(R.id.sticker_list);
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new StickerAdapter());
        // A global layout listener is called on every layout pass of the view tree, so it runs
        // once the grid has a measured size.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageSizeLayoutListener(this));
        recyclerView.addOnScrollListener(new ScrollVisibilityListener(this));
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));
    }

    void setColumnCount(int columnCount) {
        // Zero or negative counts are ignored, and an unchanged count is skipped to avoid a
        // needless relayout. For example, 3 on a grid already at 3 does nothing, while 4 switches
        // it to 4.
        if (columnCount > 0 && columnCount != layoutManager.getSpanCount()) {
            layoutManager.setSpanCount(columnCount);
        }
    }

    void onStickerPackRemoved(Boolean removed) {
        // The Boolean is unboxed here, so the result must not be null. On true the entry screen is
        // started and this one finished; on false nothing happens.
        if (removed) {
            startActivity(new Intent(this, EntryActivity.class));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 is the only menu item, and onOptionsItemSelected matches it by that id, so both
        // places must change together.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // Only the confirm dialog is shown here; the deletion itself is left to
            // DeletePackDialogOptions.
            showConfirmDialog(new DeletePackDialogOptions(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sticker_pack_sticker_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position indexes the pack's sticker list directly, so the grid shows stickers in
            // list order and getItemCount must track the same list.
            Sticker sticker = stickerPack.getStickers().get(position);
            // The item layout's root view must be an ImageView for this cast to succeed.
            ImageView image = (ImageView) holder.itemView;
            image.setImageURI(StickerPackLoader.getStickerUri(stickerPack.identifier, sticker.fileName));
            // The sticker is captured when the item is bound, so a tap always targets the sticker
            // currently shown in that cell.
            image.setOnClickListener(view -> showConfirmDialog(
                    new DeleteStickerDialogOptions(StickerPackDetailsActivity.this, stickerPack, sticker)));
        }

        @Override
        public int getItemCount() {
            return stickerPack.getStickers().size();
        }
    }
}
