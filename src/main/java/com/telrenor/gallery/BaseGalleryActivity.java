/*
 * Provides the shared base for the gallery screens. It builds a GalleryState holder, gets the root
 * view from setupContentView, and wraps that view in a SystemUiController overlay. Lifecycle,
 * focus and configuration callbacks are passed on to viewerState and its renderer. The options
 * menu is rebuilt on each prepare, depending on whether the renderer shows a single item and
 * whether that item is a video or GIF. Menu actions work on either currentItems (the item being
 * viewed) or currentSelection (the multi-select set). Most handlers catch Throwable and then log
 * it, post an operation_failed toast, or both.
 */
package com.telrenor.gallery;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telrenor.ads.AdViewUpdater;
import com.telrenor.ads.BaseAdActivity;
import com.telrenor.component.ProgressTask;
import com.telrenor.gallery.media.MediaItem;
import com.telrenor.gallery.media.MediaScanner;
import com.telrenor.gallery.media.PlaySettingsDialog;
import com.telrenor.gallery.media.SystemUiController;
import com.telrenor.ids.MenuIds;
import com.telrenor.ids.ResourceIds;
import com.telrenor.ids.ViewIds;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the content view and must have viewerState with a renderer ready by the end of
 * onCreate, because onCreate and almost every handler below call viewerState.renderer.
 */
public abstract class BaseGalleryActivity extends BaseAdActivity {

    private String tag = BaseGalleryActivity.class.getSimpleName();
    /**
     * Formats day, abbreviated month, year and a 12-hour time with an AM/PM marker. In the shown
     * code it is used only by showInfoDialog, which runs on the UI thread, for a file's
     * last-modified time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aaa");

    /**
     * Built in setupUi. It carries the activity, context, listeners, orientation flags and fab
     * callbacks that the gallery components read.
     */
    protected GalleryState uiController;
    /**
     * Created in onCreate only after the content view exists, then handed to uiController.
     */
    protected SystemUiController overlay;
    /**
     * Its renderer answers every menu query (detail mode, current items, selection), so a null
     * here surfaces as the Throwable that the handlers catch.
     */
    protected com.telrenor.gallery.GalleryView2 viewerState;
    /**
     * While this is non-null, onBackPressed resets the touch listener instead of navigating back.
     */
    ActionMode actionMode;
    ActionMode.Callback callback = new ActionModeCallback(this);
    /**
     * ui elements state
     */
    boolean uiVisible = true;
    /**
     * Always written together with uiVisible through setControlsState: selectAll clears both and
     * deselectAll sets both.
     */
    boolean uiEnabled = true;
    /**
     * Storage roots from StorageUtils. The same array goes to the permission check in
     * hasPermissions and to the permission result handler in onActivityResult.
     */
    protected String[] permissions;
    /**
     * Sets the BaseAdActivity feature flags before onCreate runs. Banner, ads, exit prompt, promo,
     * ad-view toggle and consent check are on; the interstitial on start and rewarded ads are off.
     */
    public BaseGalleryActivity() {
        super();
        bannerEnabled = true;
        interstitialOnStart = false;
        adsEnabled = true;
        exitPromptEnabled = true;
        promoEnabled = true;
        adViewToggleEnabled = true;
        rewardedEnabled = false;
        consentCheckEnabled = true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reschedules the reminder alarm each time the activity is created.
        GalleryReminderReceiver.scheduleNextAlarm(this);
        // Keeps the display awake while this window is shown, for viewing and slideshow playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        permissions = StorageUtils.getExternalStorageRoots(this);
        // setupUi must come before setupContentView, because the base setupContentView stores the
        // action bar into uiController, which setupUi creates.
        setupUi();
        View content = setupContentView(savedInstanceState);
        // Every system UI visibility change schedules a renderer UI update through
        // onSystemUiVisibility.
        content.setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibility);
        // Needs both the content view and uiController, so it can only run after the two setup
        // steps above. The 6 is passed through unchanged.
        overlay = SystemUiController.create(this, content, 6, uiController);
        overlay.applyWindowFlags();

        uiController.setSystemUi(overlay);
        // First full refresh with both flags true. onWindowFocusChanged and
        // onActionBarFloatPressed make the same call.
        viewerState.renderer.requestRefresh(true, true);
    }

    /**
     * Any Throwable is dropped, including one from a null viewerState or renderer, so a late or
     * early visibility callback cannot end the activity.
     */
    private void onSystemUiVisibility(int visibility) {
        try {
            viewerState.renderer.scheduleUiUpdate();
        } catch (Throwable ex) {
            //silent
        }
    }

    /**
     * The base version only configures the action bar: up navigation shown, home icon hidden, and
     * the bar stored in uiController. Overrides must return the root view, since onCreate
     * registers a listener on the result and passes it to SystemUiController.
     */
    protected View setupContentView(Bundle savedState) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        uiController.setActionBar(actionBar);
        return null;

    }

    /**
     * Despite its name, this configures uiController rather than the action bar. reqGlEsVersion
     * keeps the major version in its upper 16 bits, so 0x30000 means OpenGL ES 3.0: a device
     * reporting 0x20000 (2.0) leaves the flag unset, while 0x30001 sets it. Loading is switched on
     * in every case.
     */
    private void configureActionBar(GalleryState ui) {
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        if (info.reqGlEsVersion >= 0x30000) {
            ui.setGlEs3Supported(true);
        }

        ui.setLoading(true);
    }

    /**
     * Fills a fresh GalleryState, marked busy, with this activity, the touch, open and GIF
     * listeners, the orientation mapping, both fab callbacks and the ad-view toggle.
     */
    private void setupUi() {
        uiController = new GalleryState();
        uiController.setActivity(this);
        uiController.setContext(getApplicationContext());
        uiController.setBusy(true);
        uiController.setFragmentManager(getFragmentManager());
        uiController.setTouchListener(new TouchActionListener(this));
        uiController.setMediaOpener(new MediaOpener(this));
        uiController.setGifLauncher(new GifLauncher(this));

        // Landscape maps to portrait=false, pendingIndex=2; portrait maps to portrait=true,
        // pendingIndex=1. onConfigurationChanged repeats this mapping, so both places must change
        // together.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            uiController.setPortrait(false);
            uiController.setPendingIndex(2);
        } else {
            uiController.setPortrait(true);
            uiController.setPendingIndex(1);
        }
        configureActionBar(uiController);

        FloatingActionButton backfab = findViewById(ViewIds.backfab);
        // The lambda captures the fab found here. GalleryState later calls it with true to show
        // the button and false to hide it.
        FloatingActionsListener model = (visible) -> applyBackFab(backfab, visible);

        uiController.setModel(model);
        FloatingActionButton actionBarfab = findViewById(ViewIds.actionbarfab);
        FloatingActionsListener secondaryModel = (visible) -> applyActionBarFab(actionBarfab, visible);

        uiController.setSecondaryModel(secondaryModel);
        // Lets gallery code show or hide the ad view through BaseAdActivity.setAdViewVisible.
        AdViewUpdater mediaController = (controller) -> setOverlayVisible(controller);
        uiController.setMediaController(mediaController);
    }

    private void applyBackFab(FloatingActionButton backfab, boolean visible) {
        // The view change is handed to postToHandler, not run inline.
        postToHandler(() -> {
            //toggle
            toggleBackFab(visible, backfab);
        });

    }

    private static void toggleBackFab(boolean visible, FloatingActionButton backfab) {
        // A failure just leaves the fab as it was.
        try {
            if (visible) {
                backfab.show();
            } else {
                backfab.hide();
            }
        } catch (Throwable ex) {
            //silent
        }
    }


    /**
     * Same posting pattern as applyBackFab, for the action bar fab.
     */
    private void applyActionBarFab(FloatingActionButton actionBarfab, boolean visible) {
        postToHandler(() -> {
            //toggle
            toggleActionBarFab(visible, actionBarfab);
        });
    }

    /**
     * Shows the fab on true and hides it on false. Any Throwable, including one from a null fab,
     * leaves the fab as it was.
     */
    private static void toggleActionBarFab(boolean visible, FloatingActionButton actionBarfab) {
        try {
            if (visible) {
                actionBarfab.show();
            } else {
                actionBarfab.hide();
            }
        } catch (Throwable ex) {
            //silent
        }
    }

    private void setOverlayVisible(boolean controller) {
        setAdViewVisible(controller);
    }

    /**
     * Android calls this instead of recreating the activity only for changes the manifest declares
     * as handled. It reapplies the orientation mapping from setupUi and then asks for a relayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                uiController.setPortrait(false);
                uiController.setPendingIndex(2);
            } else {
                uiController.setPortrait(true);
                uiController.setPendingIndex(1);
            }
            // Runs after the portrait flag and pending index are updated, so the new layout sees
            // the new orientation.
            viewerState.renderer.requestRelayout();
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Gaining focus forces a full refresh; losing it only schedules a UI update.
        if (hasFocus) {
            viewerState.renderer.requestRefresh(true, true);
        } else {
            viewerState.renderer.scheduleUiUpdate();
        }
    }

    @Override
    protected void onResume() {
        // Marks the app as foreground for the reminder receiver and resumes the viewer. A failure
        // is logged, and super.onResume still runs afterwards.
        try {
            GalleryReminderReceiver.setInForeground(this, true);
            viewerState.onResume();
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Mirror of onResume: clears the foreground mark and pauses the viewer before
        // super.onPause.
        try {
            GalleryReminderReceiver.setInForeground(this, false);
            viewerState.onPause();
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        // instance state is intentionally not saved
    }

    @Override
    protected void onDestroy() {
        // Removes the visibility listener before the final refresh, so no callback reaches a
        // destroyed activity.
        try {
            viewerState.setOnSystemUiVisibilityChangeListener(null);
            viewerState.refresh();
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
        super.onDestroy();
    }

    /**
     * Returns true even when inflation fails, so the menu is still offered, possibly empty.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(MenuIds.main, menu);
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
        return true;
    }

    /**
     * Brings the menu in line with the renderer state and returns true when super did or when any
     * item was actually added, removed or toggled. Dynamic items use their id as the sort order: 1
     * details, 31 edit, 32 create sticker, 33 add sticker, 41 set as, 42 set as background, 51 and
     * 52 rotate. Example: a GIF in detail mode ends with 1, 32 and 33 present and 31, 41, 42, 51
     * and 52 removed; a video also loses 32 and 33.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        try {
            boolean orig = super.onPrepareOptionsMenu(menu);
            // Without a viewer or renderer, nothing is touched and super's result is returned as
            // is.
            if (viewerState != null && viewerState.renderer != null) {
                boolean changed = false;
                boolean nitem = viewerState.renderer.isDetailMode();

                if (!viewerState.renderer.isAllPicsModeAvailable()) {
                    // Each visibility is flipped only when it differs, so changed records real
                    // changes and not repeated calls.
                    if (menu.findItem(ViewIds.action_allPicsMode).isVisible()) {
                        menu.findItem(ViewIds.action_allPicsMode).setVisible(false);
                        changed = true;
                    }
                } else {
                    if (!menu.findItem(ViewIds.action_allPicsMode).isVisible()) {
                        menu.findItem(ViewIds.action_allPicsMode).setVisible(true);
                        changed = true;
                    }

                }
                // Detail mode shows one item: camera hidden, share and delete shown, details
                // added.
                if (nitem) { // current is true


                    if (menu.findItem(ViewIds.action_camera).isVisible()) {
                        menu.findItem(ViewIds.action_camera).setVisible(false);
                        changed = true;

                    }
                    if (!menu.findItem(ViewIds.action_main_share).isVisible()) {
                        menu.findItem(ViewIds.action_main_share).setVisible(true);
                        changed = true;

                    }
                    if (!menu.findItem(ViewIds.action_main_delete).isVisible()) {
                        menu.findItem(ViewIds.action_main_delete).setVisible(true);
                        changed = true;

                    }

                    if (menu.findItem(1) == null) {
                        MenuItem item = menu.add(0, 1, 1, ResourceIds.details);
                        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                        changed = true;

                    }

                    // getSelectedItem throws unless exactly one current item exists. The outer
                    // catch then logs and returns true, keeping any changes already made above.
                    boolean stick = getSelectedItem().isVideo;
                    boolean resf = getSelectedItem().isGif;
                    // Videos and GIFs lose edit (31), set as (41), set as background (42) and both
                    // rotations (51, 52).
                    if (stick || resf) { // edit, set as and rotate are hidden for such files
                        if (menu.findItem(31) != null) {
                            menu.removeItem(31);
                            changed = true;

                        }

                        if (menu.findItem(41) != null) {
                            menu.removeItem(41);
                            changed = true;

                        }
                        if (menu.findItem(42) != null) {
                            menu.removeItem(42);
                            changed = true;

                        }
                        if (menu.findItem(51) != null) {
                            menu.removeItem(51);
                            changed = true;

                        }
                        if (menu.findItem(52) != null) {
                            menu.removeItem(52);
                            changed = true;

                        }
                    } else {
                        if (menu.findItem(31) == null) {
                            MenuItem item = menu.add(0, 31, 31, ResourceIds.edit);
                            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                            changed = true;

                        }
                        if (menu.findItem(41) == null) {
                            MenuItem item2 = menu.add(0, 41, 41, ResourceIds.set_as);
                            item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                            changed = true;

                        }
                        if (menu.findItem(42) == null) {
                            MenuItem item2 = menu.add(0, 42, 42, ResourceIds.set_as_background);
                            item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                            changed = true;

                        }
                        if (menu.findItem(51) == null) {
                            MenuItem item2 = menu.add(0, 51, 51, ResourceIds.rotate_left);
                            item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                            changed = true;
                        }
                        if (menu.findItem(52) == null) {
                            MenuItem item2 = menu.add(0, 52, 52, ResourceIds.rotate_right);
                            item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                            changed = true;
                        }
                    }
                    // Only videos lose create sticker (32) and add sticker (33); GIFs keep them.
                    if (stick) {
                        if (menu.findItem(32) != null) {
                            menu.removeItem(32);
                            changed = true;
                        }
                        if (menu.findItem(33) != null) {
                            menu.removeItem(33);
                            changed = true;
                        }

                    } else {
                        if (menu.findItem(32) == null) {
                            MenuItem item = menu.add(0, 32, 32, ResourceIds.create_sticker);
                            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                            changed = true;
                        }
                        if (menu.findItem(33) == null) {
                            MenuItem item = menu.add(0, 33, 33, ResourceIds.add_sticker);
                            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                            changed = true;
                        }
                    }
                } else {
                    // Grid mode reverses detail mode: camera shown, share and delete hidden, and
                    // every single-item entry removed.
                    if (!menu.findItem(ViewIds.action_camera).isVisible()) {
                        menu.findItem(ViewIds.action_camera).setVisible(true);
                        changed = true;
                    }

                    if (menu.findItem(ViewIds.action_main_share).isVisible()) {
                        menu.findItem(ViewIds.action_main_share).setVisible(false);
                        changed = true;
                    }
                    if (menu.findItem(ViewIds.action_main_delete).isVisible()) {
                        menu.findItem(ViewIds.action_main_delete).setVisible(false);
                        changed = true;
                    }
                    if (menu.findItem(1) != null) {
                        menu.removeItem(1);
                        changed = true;
                    }
                    if (menu.findItem(32) != null) {
                        menu.removeItem(32);
                        changed = true;
                    }
                    if (menu.findItem(33) != null) {
                        menu.removeItem(33);
                        changed = true;
                    }
                    // The grid has no single item for edit, set as and rotate either.
                    for (int id : new int[] {31, 41, 42, 51, 52}) {
                        if (menu.findItem(id) != null) {
                            menu.removeItem(id);
                            changed = true;
                        }
                    }
                }

                // Returns true if either super or this pass changed something, so the menu is
                // redrawn.
                return orig || changed;

            }
            return orig;
        } catch (Throwable ex) {
            // Reached after any Throwable. Changes made before the failure remain, and true is
            // returned.
            AppUtils.logException(ex);
        }
        return true;
    }

    /**
     * Maps the dynamic ids from onPrepareOptionsMenu to actions on the single current item.
     * Rotation passes -1 for left and 1 for right together with the renderer's currentItems. On
     * any Throwable it posts a toast, logs the error and returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {

            switch (item.getItemId()) {
                case 1:
                    showInfoAsync(getSelectedItem());
                    return true;

                case 31:
                    editAfterPermission(getSelectedItem());
                    return true;
                case 32:
                    startImageEditor(getSelectedItem());
                    return true;
                case 33:
                    addAsSticker(getSelectedItem());
                    return true;
                case 41:
                    setAsItemAsync(getSelectedItem());
                    return true;
                case 42:
                    // Unlike the other cases, this one passes only the path.
                    setAsBackgroundAsync(getSelectedPath());
                    return true;
                case 51:
                    rotateSelected(-1, viewerState.renderer.currentItems());

                    return true;
                case 52:
                    rotateSelected(1, viewerState.renderer.currentItems());

                    return true;
                case android.R.id.home:
                    onBackPressed();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (Throwable e) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(e);
            return false;
        }

    }

    public void onShowStickers(MenuItem menuItem) {
        runAction(() -> openEntryActivity());
    }

    private void openEntryActivity() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, EntryActivity.class);
            this.startActivity(intent);
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(ex);
        }
    }

    public void onInvite(MenuItem menuItem) {
        try {

            AppUtils.shareInvitation(this);
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(ex);
        }
    }

    public void onSettingItemClick(MenuItem menuItem) {
        runAction(() -> openSettings());
    }

    /**
     * Takes the one multi-select item and throws when the selection holds zero or several items.
     */
    MediaItem getCurrentItem() {
        return firstItem(viewerState.renderer.currentSelection());
    }

    protected String getCurrentPath(){
        return firstPath(viewerState.renderer.currentSelection());
    }

    private MediaItem getSelectedItem() {
        return firstItem(viewerState.renderer.currentItems());
    }

    /**
     * Requires exactly one entry: an empty list or a list of 3 throws a RuntimeException with the
     * renderer error text, instead of picking the first entry.
     */
    private MediaItem firstItem(List<MediaItem> paths) {
        if (paths.size() != 1) {
            throw new RuntimeException(getString(ResourceIds.error_gallery_renderer_33));
        }
        return paths.get(0);
    }

    protected String getSelectedPath() {
        return firstPath(viewerState.renderer.currentItems());

    }
    /**
     * Same one-entry rule as firstItem, but returns only the item's path.
     */
    private String firstPath(List<MediaItem> paths) {
        if (paths.size() != 1) {
            throw new RuntimeException(getString(ResourceIds.error_gallery_renderer_33));
        }
        return paths.get(0).path;
    }

    private void openSettings() {
        try {
            Intent intent = new Intent(this, GS.class);
            // REORDER_TO_FRONT brings an existing settings activity forward instead of stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(ex);
        }
    }

    public void onPlaySettingItemClick(MenuItem menuItem) {
        runAction(() -> openPlaySettings());
    }

    private void openPlaySettings() {
        try {
            // The dialog works on the renderer's prefKeys.
            PlaySettingsDialog.onPlaySettingItemClick(context, viewerState.renderer.prefKeys);
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(ex);
        }
    }

    public void onCameraItemClick(MenuItem menuItem) {
        runAction(() -> openCamera());
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        try {
            // The chooser lists the apps that handle the still-image camera action. A failure only
            // posts a toast and is not logged.
            startActivity(Intent.createChooser(intent, this.getString(ResourceIds.camera)));
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
        }
    }

    public void onAllPicsModeItemClick(MenuItem menuItem) {
        runAction(() -> switchAllPics());
    }

    private void switchAllPics() {
        try {
            viewerState.renderer.toggleAllPicsMode();
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
        }

    }

    public void onShare(MenuItem item) {
        runAction(() -> shareItem());
    }

    /**
     * Shares the single current item. The MIME type is chosen from isVideo, and the URI comes from
     * MediaScanner. The read grant lets the receiving app open that URI.
     */
    private void shareItem() {
        try {
            MediaItem current = getSelectedItem();
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            boolean isVideo = current.isVideo;
            if (isVideo) {
                //only support videos and images
                shareIntent.setType("video/*");
            } else {
                shareIntent.setType("image/*");
            }
            Uri u = MediaScanner.resolveUri(context, current);
            shareIntent.putExtra(Intent.EXTRA_STREAM, u);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, this.getString(ResourceIds.share)));
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(ex);
        }

    }

    public void onShareMultiple(MenuItem item) {
        runAction(() -> shareMultiple());
    }

    private void shareMultiple() {
        try {
            List<MediaItem> selected = viewerState.renderer.currentSelection();
            ArrayList<Uri> imageUris = new ArrayList<Uri>(selected.size());
            for (MediaItem item : selected) {
                Uri u = MediaScanner.resolveUri(context, item);
                imageUris.add(u);
            }

            Intent shareIntent = new Intent();
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            boolean isVideo = viewerState.renderer.anySelectedIsVideo();
            if (isVideo) {
                if (imageUris.size() == 1) {
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                } else {
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("*/*");
                    //only support videos and images
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                }
            } else {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("image/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

            }
            startActivity(Intent.createChooser(shareIntent, this.getString(ResourceIds.share)));

        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(ex);
        }

    }

    /**
     * Deletes from currentItems, the viewed item, while onDelete deletes from currentSelection.
     */
    public void onCurDelete(MenuItem item) {
        try {
            showDeleteDialog(viewerState.renderer.currentItems(), false);
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(ex);
        }

    }

    public void onDelete(MenuItem item) {
        try {
            showDeleteDialog(viewerState.renderer.currentSelection(), true);
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(ex);
        }
    }

    /**
     * Without storage permission it returns quietly and shows no dialog. Otherwise the items go to
     * DeleteDialogConfig.
     */
    private void showDeleteDialog(List<MediaItem> items, boolean confirm) {
        if (!hasPermissions()) return;
        showConfirmDialog(new DeleteDialogConfig(this, items));
    }

    protected boolean hasPermissions() {
        return StorageUtils.checkSdCardPermission(this, permissions);
    }


    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        try {
            // Request code 46 is the sticker editor started by startImageEditor. A returned data
            // URI triggers a confirm dialog; every other result goes to the storage permission
            // handler and then to super.
            if (requestCode == 46 && data != null && data.getData() != null) {
                AlertDialog.Builder confirm = new AlertDialog.Builder(this);
                confirm.setMessage(ResourceIds.add_sticker_conf_msg);
                confirm.setPositiveButton(ResourceIds.yes, (dialog, index) -> openEntryWithData(data, dialog, index));
                confirm.setNegativeButton(ResourceIds.no, (dialog, index) -> onNegativeClicked(dialog, index));
                confirm.show();
            } else {
                StorageUtils.onSdCardPermissionResult(this, permissions, requestCode, result, data);
                super.onActivityResult(requestCode, result, data);
            }
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Starts EntryActivity with the returned URI under the uri_key extra.
     */
    private void openEntryWithData(Intent data, DialogInterface dialog, int which) {
        Uri uri = data.getData();
        Intent intent = new Intent();
        intent.setClass(this, EntryActivity.class);
        intent.putExtra(this.getString(ResourceIds.uri_key), uri);
        startActivity(intent);
    }

    /**
     * Does nothing; AlertDialog buttons dismiss the dialog on their own.
     */
    private static void onNegativeClicked(DialogInterface dialog, int which) {

    }

    public void onPlay(MenuItem menuItem) {
        runAction(() -> playItems());
    }

    private void playItems() {
        try {
            viewerState.startPlayback();
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(ex);
        }
    }

    public void onTransit(MenuItem menuItem) {
        try {
            // Cancels a fling in progress on the viewer.
            viewerState.cancelFling();
        } catch (Throwable ex) {
            AppUtils.postShortToast(ResourceIds.operation_failed, context);
            AppUtils.logException(ex);
        }

    }

    public void onActionBarFloatPressed(View v) {
        viewerState.renderer.requestRefresh(true, true);
    }

    public void onBackPressed(View v) {
        onBackPressed();
    }

    /**
     * The renderer always gets the back key first. While an action mode is open, back only resets
     * the touch listener. Otherwise the activity goes back only when viewerState.onBackPressed
     * returns true. Any Throwable is logged and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        try {

            viewerState.renderer.onBackKey();
            //should reset pending actionmode state
            if (actionMode != null) {
                uiController.getTouchListener().onReset();
            } else {
                if (viewerState.onBackPressed()) {
                    super.onBackPressed();
                }
            }
        } catch (Throwable ex) {
            AppUtils.logException(ex);
            finish();
        }
    }

    /**
     * Runs through runAction, then builds the dialog on the UI thread through runOnUiThread.
     */
    void showInfoAsync(MediaItem current) {
        runAction(() -> showInfoOnUi(current));
    }

    private void showInfoOnUi(MediaItem current) {
        runOnUiThread(() -> {
            showInfoDialog(current);
        });
    }

    /**
     * Builds the message with path, size, EXIF resolution, camera model and modified time, titled
     * with the item position.
     */
    private void showInfoDialog(MediaItem item) {


        try {

            AlertDialog d = new AlertDialog.Builder(this).create();
            StringBuilder builder = new StringBuilder();
            builder.append("Path : ");
            // GIF-filtered items show only the file name, not the full path.
            if (item.gifFiltered) {
                builder.append(new File(item.path).getName());

            } else {
                builder.append(item.path);
            }
            builder.append("\n\n");
            File f = new File(item.path);
            // File.length gives 0 for a missing file, which shows as 0.0KB.
            double sizek = (double) f.length() / 1024;
            try {
                sizek = new BigDecimal(sizek).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Units switch at 1000, not 1024. 500,000 bytes give 488.28KB; 1,536,000 bytes
                // give 1500.0 KB, then 1.46MB; 1,024,000 bytes give 1000 KB, shown as 0.98MB.
                if (sizek < 1000) {
                    builder.append("Size : ");
                    builder.append(sizek);
                    builder.append("KB");
                    builder.append("\n\n");
                } else {
                    double sizem = sizek / 1024;
                    sizem = new BigDecimal(sizem).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (sizem < 1000) {
                        builder.append("Size : ");
                        builder.append(sizem);
                        builder.append("MB");
                        builder.append("\n\n");
                    } else {
                        double sizeg = sizem / 1024;
                        sizeg = new BigDecimal(sizeg).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        builder.append("Size : ");
                        builder.append(sizeg);
                        builder.append("GB");
                        builder.append("\n\n");
                    }

                }
                try {
                    // If EXIF reading throws IOException, resolution, camera and time are all
                    // skipped, although the time comes from the file and not from EXIF. The dialog
                    // is still shown.
                    ExifInterface ei = new ExifInterface(item.path);
                    builder.append("Resolution : ");
                    builder.append(ei.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                    builder.append("x");
                    builder.append(ei.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                    builder.append("\n\n");

                    builder.append("Camera : ");
                    // A missing model attribute is shown as a fixed placeholder word.
                    builder.append(ei.getAttribute(ExifInterface.TAG_MODEL) == null ? "unknow" : ei.getAttribute(ExifInterface.TAG_MODEL));
                    builder.append("\n\n");

                    builder.append("Time : ");
                    builder.append(dateFormat.format(new java.sql.Date(f.lastModified())));
                    builder.append("\n\n");


                } catch (IOException ex) {
                    AppUtils.logException(ex);
                }
                // The position is 1-based: sortIndex 4 of a count of 20 gives the title 5/20.
                d.setTitle((item.sortIndex + 1) + "/" + viewerState.renderer.config.count);
                d.setMessage(builder.toString());
                d.setButton(DialogInterface.BUTTON_NEUTRAL, getString(ResourceIds.dialog_ok),
                        (dialog, which) -> dismissDialog(d, dialog, which));
                d.show();
            } catch (Throwable th) {
                AppUtils.logException(th);
            }

        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
    }

    private static void dismissDialog(AlertDialog d, DialogInterface dialog, int which) {
        d.dismiss();
    }

    /**
     * Sets the visibility and enabled flags to the same value.
     */
    private void setControlsState(boolean orig) {
        this.uiVisible = orig;
        this.uiEnabled = orig;
    }

    void selectAll() {
        // Hides and disables the controls before asking the renderer to select everything;
        // deselectAll does the reverse.
        setControlsState(false);
        viewerState.renderer.requestSelectAll();
    }

    void deselectAll() {
        setControlsState(true);
        viewerState.renderer.requestDeselectAll();
    }

    void rotateSelected(int rot, List<MediaItem> items) {
        runAction(() -> startRotation(items, rot));
    }

    /**
     * Wraps RotateTask in a ProgressTask whose maximum is the item count, for example 3 for three
     * items, and starts it.
     */
    private void startRotation(List<MediaItem> items, int rot) {
        ProgressTask task = new ProgressTask(this, ResourceIds.title_rotating,
                items.size(), new RotateTask(this, rot, items));
        task.execute();
    }

    /**
     * show edit
     */
    private void editAfterPermission(MediaItem item) {
        runAction(() -> editItem(item));
    }

    void editItem(final MediaItem item) {
        Intent editIntent = new Intent(Intent.ACTION_EDIT);
        editIntent.setDataAndType(MediaScanner.resolveUri(context, item),
                "image/*");
        editIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(editIntent, this.getString(ResourceIds.edit)));
    }

    /**
     * Starts the sticker editor for the item; the edited result comes back
     * with request code 46.
     */

    void startImageEditor(MediaItem item) {

        // Builds the output folder from resource strings under external storage and creates it if
        // it does not exist.
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + this.getString(ResourceIds.Al22)
                + this.getString(ResourceIds.al25)
                + this.getString(ResourceIds.al15)
                + this.getString(ResourceIds.al13)
                + this.getString(ResourceIds.al25)
                + File.separator
                + this.getString(ResourceIds.Al19)
                + this.getString(ResourceIds.al20)
                + this.getString(ResourceIds.al9)
                + this.getString(ResourceIds.al3)
                + this.getString(ResourceIds.al11)
                + this.getString(ResourceIds.al5)
                + this.getString(ResourceIds.al18)
                + this.getString(ResourceIds.al19));

        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The name starts with the current time in milliseconds, so each call gets a new output
        // file.
        File dest = new File(folder,
                System.currentTimeMillis()
                        + this.getString(ResourceIds.sc1)
                        + this.getString(ResourceIds.al16)
                        + this.getString(ResourceIds.al14)
                        + this.getString(ResourceIds.al7));

        // Passes a file URI of the item path, not the MediaScanner URI the other actions use.
        Uri uri = Uri.fromFile(new File(item.path));
        Intent editartoto = new Intent();
        editartoto.setClass(this, EA.class);

        editartoto.putExtra(this.getString(ResourceIds.uri_key), uri);
        editartoto.putExtra(this.getString(ResourceIds.dest_file_location),
                dest.getAbsolutePath());
        // Code 46 is the result that onActivityResult turns into the add-sticker confirmation.
        this.startActivityForResult(editartoto, 46);
    }

    /**
     * add stick mechanism
     */
    final void addAsSticker(MediaItem item) {
        Uri uri = Uri.fromFile(new File(item.path));
        Intent addSticker = new Intent();
        addSticker.setClass(this, EntryActivity.class);
        addSticker.putExtra(this.getString(ResourceIds.uri_key), uri);
        startActivity(addSticker);
    }


    final void setAsItemAsync(MediaItem item) {
        runAction(() -> setAsItem(item));
    }

    private void setAsItem(MediaItem item) {
        // ACTION_ATTACH_DATA with the default category is the platform's set-as request; a chooser
        // lists the apps that accept the image.
        Intent editIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        editIntent.addCategory(Intent.CATEGORY_DEFAULT);
        editIntent.setDataAndType(MediaScanner.resolveUri(context, item),
                "image/*");
        editIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(editIntent, this.getString(ResourceIds.set_as)));
    }

    void setAsBackgroundAsync(String path) {
        runAction(() -> setAsBackground(path));
    }

    /**
     * Hands only the path to the renderer's applyFolderSelection.
     */
    private void setAsBackground(String path) {
        viewerState.renderer.applyFolderSelection(path);
    }

    void showActionBar(boolean show) {
        if (show) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    /**
     * Hook that returns false in the base class. handleMenuItem below does the same.
     */
    protected boolean prepareMenu(final Menu menu) {
        return false;
    }

    protected boolean handleMenuItem(final MenuItem item) {
        return false;
    }

}
