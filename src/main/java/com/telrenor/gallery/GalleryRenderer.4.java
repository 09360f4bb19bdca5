package com.telrenor.gallery;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;

import com.telrenor.gallery.effects.filter.PixelFilter;
import com.telrenor.gallery.media.MediaItem;
import com.telrenor.gallery.media.MediaScanner;
import com.telrenor.res.ResString;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.AudioPlayer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GL renderer holding the gallery's items, selection, per-item animations and the view-switch
 * state machine. The touch and transition paths read and change this state under lock.
 */
public class GalleryRenderer implements GLSurfaceView.Renderer {

    boolean ready = true;
    private AudioPlayer utilsHelper;
    private SharedPreferences preferences;
    private Context context;
    public GallerySettings settings;
    Map imageMap;

    private int pageCounter;

    SelectionSet fileResolver = new SelectionSet();
    List items = new ArrayList();
    List visibleItems = new ArrayList();
    List pendingPages = new ArrayList();
    List pendingSaves = new ArrayList();
    Map bitmapCache = new ConcurrentHashMap();

    Map imageIndex = new ConcurrentHashMap();
    Map detailPages = new ConcurrentHashMap();
    private int baseSize = 0;
    /** Dimensions of current view. */
    private int viewWidth = 0;
    /** Dimensions of current view. */
    private int viewHeight = 0;
    private ImageSnapshot currentEntry = null;

    private ItemAnimation activeAnimation = null;
    public int columnCount = 1;
    public int rowCount = 3;
    /** true if a view-switch transition is active. */
    boolean paused = false;
    boolean animateEnabled = true;
    boolean isAnimating = false;
    TransitionStep loadState = TransitionStep.COMPLETED;

    boolean initialized = false;
    public boolean explodeFlag = false;
    boolean isReady = true;

    public int baseCount = 30;

    boolean forceSelfSpot = false;

    /**
     * Field initializers run in order, so this starts at 30; later changes to baseCount do not
     * update it.
     */
    public int stepThreshold = baseCount;

    private int currentStep = defaultCount;

    Map imageMetadata = new HashMap();

    List adjacentIndexes = new ArrayList();
    boolean animating = false;
    int animSteps = 0;
    long lastFrameTime = 0;
    List albumList = new ArrayList();
    List albumNames = new ArrayList();
    SwitchState animationState = SwitchState.OFF;
    GalleryState host;
    boolean busy;
    boolean darkTheme;
    public PrefKeys prefKeys;
    GLSurfaceView glView;
    RenderScene scene;
    ExpandMode imageLoader;

    /**
     * The parameter shadows the field: this.items is the master list, while the later calls
     * receive the list passed in. Files are deleted only after every in-memory list has dropped
     * the items.
     */
    public void removeItems(List items) {
        this.items.removeAll(items);
        updateItems(items);
        fileResolver.removeAll(items);
        MediaScanner.deleteFiles(context, items);
    }

    public int explodeEndStep, collapseStartStep;

    /**
     * Does nothing when slides are off, the path is null or initialized is set. If the current
     * animation already shows this path, an entering snapshot gets a leaving counterpart
     * (direction -1) and a leaving one is left alone; any other path enters with direction +1.
     */
    private void startSlideAnimation() {
        if (!settings.slideEnabled || settings.slidePath == null)
            return;

        if (initialized)
            return;

        ImageSnapshot heart = new ImageSnapshot();
        heart.media = new MediaItem(null, settings.slidePath, false, false);
        if (activeAnimation != null
                && activeAnimation.snapshot != null
                && activeAnimation.snapshot.media.path.equals(settings.slidePath)) {
            if (!activeAnimation.snapshot.entering)
                return;

            heart.entering = false;
            heart.direction = -1;
        } else {
            heart.entering = true;
            heart.direction = +1;
        }

        // The bitmap is composited and filtered below, so it is loaded first.
        loadPageBitmap(heart);

        heart.alpha = 1.0f;
        heart.loaded = true;
        // Flattening onto black makes transparent pixels render black, and the pixel filter then
        // works on the flattened image.
        heart.bitmap = withBlackBackground(heart.bitmap);
        if (settings.slideEffect != 0) {
            // apply the pixel filter
            heart.bitmap = PixelFilter.apply(heart.bitmap, settings.slideEffect);
        }

        // The replaced snapshot is queued in pendingPages rather than dropped.
        if (activeAnimation != null && activeAnimation.snapshot != null) {
            pendingPages.add(activeAnimation.snapshot);
        }
        activeAnimation = new ItemAnimation(-1, heart, 0);
        activeAnimation.fade = 0.0f;

        resetLayoutCache();
        uiHandler.sendEmptyMessage(43);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size; the input is not changed. A failure while
     * drawing is logged and the bitmap is returned as drawn so far.
     */
    private Bitmap withBlackBackground(Bitmap holder) {
        Bitmap result = Bitmap.createBitmap(holder.getWidth(), holder.getHeight(),
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            canvas.drawPaint(paint);
            // Draw bitmap.
            canvas.drawBitmap(holder, 0f, 0f, null);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
        return result;
    }

    private void applyFolderSelection(String albumPath) {
        try {
            settings.slideEnabled = true;
            settings.slidePath = albumPath;
            uiHandler.sendEmptyMessage(43);
            preferences.edit().remove(prefKeys.backgroundKey()).commit();
            renderHandler.sendEmptyMessage(12);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
    }

    public void saveFolderKey(String key) {
        try {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(prefKeys.folderKey()).commit();
            edit.putString(prefKeys.folderKey(), key);
            edit.commit();
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
    }

    public boolean hasSingleSelection() {
        if (isFolderMode())
            return false;

        return 1 == selectionCount();
    }

    /**
     * Requires a non-empty selection; get(0) throws on an empty list.
     */
    public boolean firstItemHasDetail() {
        return ((MediaItem) currentSelection().get(0)).playable;
    }

    public boolean firstItemHasSecondary() {
        return ((MediaItem) currentSelection().get(0)).animated;
    }

    /**
     * Folder mode counts albumList and other modes count albumNames; a failure yields 0.
     */
    public int selectionCount() {
        try {
            if (isFolderMode())
                return albumList.size();

            return albumNames.size();
        } catch (Throwable t) {
            AppUtils.logException(t);
            return 0;
        }
    }

    /**
     * Returns the field itself, not a copy, so changes through it change the selection.
     */
    public List currentSelection() {
        try {
            return albumNames;
        } catch (Throwable t) {
            AppUtils.logException(t);
            return new ArrayList();
        }
    }

    /**
     * Always a one-element list, even when config.currentMedia is null.
     */
    public List currentItems() {
        try {
            List result = new ArrayList();
            result.add(config.currentMedia);
            return result;
        } catch (Throwable t) {
            AppUtils.logException(t);
            return new ArrayList();
        }
    }

    public boolean anySelectedDetail() {
        // Every element must be a MediaItem, or the cast fails; an empty selection yields false.
        for (MediaItem f : (List<MediaItem>) currentSelection()) {
            if (f.playable)
                return true;
        }
        return false;
    }

    public boolean anySelectedSecondary() {
        for (MediaItem f : (List<MediaItem>) currentSelection()) {
            if (f.animated)
                return true;
        }
        return false;
    }

    public int currentColumn() {
        return config.column;
    }

    public void requestScrollUp() {
        uiHandler.sendEmptyMessage(25);
    }

    public void requestScrollDown() {
        uiHandler.sendEmptyMessage(26);
    }

    /**
     * Only state 2 triggers a refresh; any other value is ignored.
     */
    public void onStateChanged(int newState) {
        try {
            if (newState == 2)
                requestRefresh(true, true);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
    }

    /**
     * Ignored while zoomed, while scaling and in detail mode. A tapped item already in albumNames
     * posts one message and any other item posts another, both carrying the item index.
     */
    public void handleTapOn(MotionEvent e) {
        try {
            if (settings.zoomed || settings.scaling)
                return;

            if (isDetailMode())
                return;

            ItemAnimation selectedAnim = pickItem(e);
            if (selectedAnim == null)
                return;

            if (albumNames.contains(items.get(selectedAnim.index))) {
                uiHandler.obtainMessage(22, selectedAnim.index)
                        .sendToTarget();
                return;
            }

            uiHandler.obtainMessage(21, selectedAnim.index)
                    .sendToTarget();
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
    }

    /**
     * Chooses the self-transition step by mode; anything that is neither folder nor list mode
     * counts as detail. Java monitors are reentrant, so callers that already hold lock can call
     * this.
     */
    private void dispatchSelfDiff(ItemAnimation selectedAnim) {
        synchronized (lock) {
            if (isFolderMode()) {
                enterState(TransitionStep.FOLDER_SELF_DIFF, selectedAnim);
            } else if (isListMode()) {
                enterState(TransitionStep.LIST_SELF_DIFF, selectedAnim);
            } else {
                // detail to detail
                enterState(TransitionStep.DETAIL_SELF_DIFF, selectedAnim);
            }
        }
    }

    public void flushSelfDiff() {
        synchronized (lock) {
            ItemAnimation selectedAnim = findSelfSpotItem();
            if (selectedAnim != null)
                dispatchSelfDiff(selectedAnim);
        }
    }

    /**
     * Prefers the visible item at config.currentIndex that has a snapshot, else the first visible
     * item, whose snapshot may be null. Returns null only when nothing is visible.
     */
    private ItemAnimation findSelfSpotItem() {
        if (visibleItems.isEmpty())
            return null;

        // prefer the item at the current index, else the first visible one
        ItemAnimation item0 = null;
        for (ItemAnimation selectedAnim : (List<ItemAnimation>) visibleItems) {
            if (selectedAnim.snapshot != null && selectedAnim.index == config.currentIndex) {
                item0 = selectedAnim;
                break;
            }
        }
        return null == item0 ? (ItemAnimation) visibleItems.get(0) : item0;
    }

    /**
     * Starts a transition from the item to itself with the next effect, stores that effect under a
     * key chosen by mode and host.isDirty(), shows its description unless muted, then refreshes.
     */
    private void commitSelfSpot(ItemAnimation selectedAnim) {
        synchronized (lock) {
            PageTransition effect = nextItem();
            settings.inSelfTransition = true;
            startTransition(selectedAnim.index, selectedAnim.index, selectedAnim.snapshot.media,
                    selectedAnim.slot, effect, settings.transitionDuration,
                    ExpandMode.ALL, VisibilityState.SHOW, 0f);
            String prefKey;
            String description;
            if (isFolderMode()) {
                if (host.isDirty()) {
                    prefKey = prefKeys.folderTransitionKey();
                    settings.folderTransition = effect;
                } else {
                    prefKey = prefKeys.altFolderTransitionKey();
                    settings.altFolderTransition = effect;
                }
                // effect.toString() must appear in the entry values; indexOf returns -1 otherwise,
                // and get(-1) throws.
                description = (String) folderEntries.get(folderEntryValues.indexOf(effect
                        .toString()));
            } else if (isListMode()) {
                if (host.isDirty()) {
                    prefKey = prefKeys.listTransitionKey();
                    settings.listTransition = effect;
                } else {
                    prefKey = prefKeys.altListTransitionKey();
                    settings.altListTransition = effect;
                }
                description = (String) folderEntries.get(folderEntryValues.indexOf(effect
                        .toString()));
            } else {
                if (host.isDirty()) {
                    prefKey = prefKeys.detailTransitionKey();
                    settings.detailTransition = effect;
                } else {
                    prefKey = prefKeys.altDetailTransitionKey();
                    settings.altDetailTransition = effect;
                }
                description = (String) detailEntries.get(detailEntryValues
                        .indexOf(effect.toString()));
            }

            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(prefKey, effect.toString());
            edit.commit();
            if (!isMuted()) {
                AppUtils.postShortMessage(description, context);
            }
            requestRefresh(true, true);
        }
    }

    /**
     * Folder and list modes consume the touch (true) even when no item is hit. Detail mode records
     * the touch point relative to the view centre in layout-scale units: width 1080, x 740 and
     * scale 2 give focusX (740 - 540) / 2 = 100.
     */
    public boolean handleTouchDown(MotionEvent e) {
        try {

            if (animating)
                resetSelection();

            if (settings.scaling)
                return false;

            synchronized (lock) {
                if (isFolderMode()) {
                    ItemAnimation selectedAnim = pickItem(e);
                    if (selectedAnim == null)
                        return true;
                    if (settings.cycleTransitions)
                        dispatchSelfDiff(selectedAnim);
                    else
                        enterState(TransitionStep.FOLDER_SELF_SAME, selectedAnim);
                    return true;
                }

                if (isListMode()) {
                    ItemAnimation selectedAnim = pickItem(e);
                    if (selectedAnim == null)
                        return true;

                    if (settings.cycleTransitions)
                        dispatchSelfDiff(selectedAnim);
                    else
                        enterState(TransitionStep.LIST_SELF_SAME, selectedAnim);
                    return true;
                }

                if (isDetailMode()) {
                    if (!busy) {
                        // viewWidth / 2 is integer division, so an odd width drops the half pixel
                        // before the float division.
                        settings.focusX = (e.getX() - viewWidth / 2)
                                / settings.layout.scale;
                        settings.focusY = (e.getY() - viewHeight / 2)
                                / settings.layout.scale;
                    }
                }
            }
        } catch (Throwable t) {
            AppUtils.logException(t);
        }

        return false;
    }

    private void animateToSelfSpot(ItemAnimation selectedAnim, PageTransition e) {
        settings.inSelfTransition = true;
        animateItem(selectedAnim, e, e, ExpandMode.ALL, VisibilityState.SHOW, 0f);
    }

    public boolean canScroll() {
        return (!isDetailMode() || settings.zoomed) && !isBlocked();
    }

    /**
     * Not read-only: a paused transition that is still animating is reset here, so calling
     * canScroll or canAcceptInput can end a transition.
     */
    private boolean isBlocked() {
        if (paused) {
            if (isAnimating) {
                resetTransition();
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean canAcceptInput() {
        return !isBlocked();
    }

    public void handleTouch(MotionEvent e) {
        try {

            if (animationState == SwitchState.ON)
                handleTapOn(e);
            else
                handleTapInTransition(e);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
    }

    /**
     * An empty-area tap in list mode is counted, and every 20th shows a message built from
     * resource strings. A folder tap starts the switch to list and a list tap starts the switch to
     * detail. In detail mode a tap on the current item opens it if it is playable or animated.
     */
    private void handleTapInTransition(MotionEvent e) {
        synchronized (lock) {
            if (isDetailMode()) {

                if (busy)
                    return;

                if (host.getActionMode().isShowing()) {
                    requestRefresh(false, true);
                } else {
                    requestRefresh(true, true);
                }
            }

            // Read before anything else runs, so a detail-mode tap counts as on the current item
            // only when it hits the index current at tap time.
            int startAni = config.currentIndex;

            boolean startPlay = true;

            ItemAnimation selectedAnim = pickItem(e);
            if (null == selectedAnim) {
                try {
                    if (isListMode()) {
                        pageCounter++;
                        if (pageCounter == 20) {
                            pageCounter = 0;
                            AppUtils.postShortMessage(
                                    context.getString(ResString.Al20)
                                            + context.getString(ResString.al8)
                                            + context.getString(ResString.al9)
                                            + context.getString(ResString.al19)
                                            + " "
                                            + context.getString(ResString.al1)
                                            + context.getString(ResString.al16)
                                            + context.getString(ResString.al16)
                                            + " "
                                            + context.getString(ResString.al9)
                                            + context.getString(ResString.al19)
                                            + " "
                                            + context.getString(ResString.al4)
                                            + context.getString(ResString.al5)
                                            + context.getString(ResString.al22)
                                            + context.getString(ResString.al5)
                                            + context.getString(ResString.al12)
                                            + context.getString(ResString.al15)
                                            + context.getString(ResString.al16)
                                            + context.getString(ResString.al5)
                                            + context.getString(ResString.al4)
                                            + " "
                                            + context.getString(ResString.al2)
                                            + context.getString(ResString.al25)
                                            + " "
                                            + context.getString(ResString.Al20)
                                            + context
                                            .getString(ResString.Al22)
                                            + context
                                            .getString(ResString.Al11)
                                            + " "
                                            + context.getString(ResString.sc8)
                                            + " "
                                            + context.getString(ResString.Al20)
                                            + context.getString(ResString.Al5)
                                            + context.getString(ResString.Al10)
                                            + context.getString(ResString.Al1)
                                            + context.getString(ResString.Al12)
                                            + " "
                                            + context.getString(ResString.Al11)
                                            + context.getString(ResString.Al1)
                                            + context.getString(ResString.Al16)
                                            + context.getString(ResString.Al9)
                                            + context.getString(ResString.Al12)
                                            + " "
                                            + context.getString(ResString.Al11)
                                            + context.getString(ResString.Al15)
                                            + context.getString(ResString.Al18)
                                            + context.getString(ResString.Al1)
                                            + context.getString(ResString.Al20)
                                    , context);
                        }
                    }

                } catch (Throwable t) {
                }
            } else {
                if (isFolderMode()) {
                    enterState(TransitionStep.FOLDER_TO_LIST_STEP1, selectedAnim);
                    startPlay = false;
                } else if (isListMode()) {
                    // When host.isAnimating() is true, the tapped item's Uri is returned as
                    // RESULT_OK and the activity finishes; failures are ignored, and the return
                    // skips the play check below.
                    if (host.isAnimating()) {
                        try {
                            Uri uri = MediaScanner.resolveUri(context,
                                    selectedAnim.snapshot.media);
                            Intent intent = new Intent();
                            intent.setData(uri);
                            if (host != null && host.getActivity() != null) {
                                host.getActivity().setResult(Activity.RESULT_OK, intent);
                                host.getActivity().finish();
                            }
                        } catch (Throwable t) {
                        }
                        return;
                    }
                    enterState(TransitionStep.LIST_TO_DETAIL, selectedAnim);
                    startPlay = false;
                } else if (isDetailMode()) {
                    if (selectedAnim.index == startAni) {
                        if (selectedAnim.snapshot.media.playable) {
                            openDetail(selectedAnim.snapshot.media);
                            startPlay = false;
                        } else if (selectedAnim.snapshot.media.animated) {
                            openFolderDetail(selectedAnim.snapshot.media.path);
                            startPlay = false;
                        }
                    }
                } else {
                    startPlay = false;
                }
            }

            // startPlay is still true only after an empty-area tap or a detail tap that opened
            // nothing.
            if (startPlay && !busy && isPlaying())
                onPlay();
        }
    }

    private void openDetail(MediaItem f) {
        host.getMediaOpener().open(settings.openMode, f);
    }

    private void openFolderDetail(String f) {
        host.getGifLauncher().launch(f);
    }

    /**
     * Returns true only in folder mode, or in list mode while hasData is set; every other path
     * returns false, including after a logged failure. Zoom or scaling is undone first and
     * consumes the press.
     */
    public boolean onBackPressed() {
        try {
            synchronized (lock) {
                if (settings.zoomed || settings.scaling) {
                    settings.zoomMode = ZoomMode.REGULAR;
                    settings.pendingZoom = ZoomMode.SCALE_PLUS;
                    resetLayout(true, 1f);
                    return false;
                }

                if (isFolderMode())
                    return true;
                else if (isListMode()) {
                    if (hasData)
                        return true;
                    if (settings.listSelectionMode)
                        settings.listSelectionMode = false;
                    enterState(TransitionStep.LIST_TO_FOLDER_STEP1, null);
                    return false;
                } else {
                    enterState(TransitionStep.DETAIL_TO_LIST, null);
                }
            }
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
        return false;
    }

    /**
     * Only messages with what 41 are removed; others stay queued.
     */
    private void cancelPendingMessages() {
        animHandler.removeMessages(41);
        detailHandler.removeMessages(41);
        frameHandler.removeMessages(41);
    }

    /**
     * Advances one item's animation by one frame. steps counts down; an item already at 0 adds one
     * to stepCount, which is returned. done allows this item to advance in this frame. While more
     * than one step remains, values move 1/currentStep of the remaining gap; on the last step they
     * jump to the target.
     */
    private int stepItemAnimation(int stepCount, boolean done,
                                  ItemAnimation anim) {
        if (anim.steps == 0)
            stepCount++;
        else if (done)
            anim.steps--;

        // update the various animation entries
        if (anim.current != null) {
            if (0 != anim.steps) {
                if (done) {
                    if (anim.steps > 1) {
                        if (showsFolders() && !showsList()) {
                            if (loadState == TransitionStep.FOLDER_TO_LIST_STEP2)
                                anim.fade -= 0.055555556f;
                            else if (loadState == TransitionStep.LIST_TO_FOLDER_STEP2)
                                anim.fade += 0.055555556f;
                            anim.fade = Math.max(Math.min(anim.fade, 1f), 0f);
                        }

                        if (!showsFolders() && showsList()) {
                            if (loadState == TransitionStep.FOLDER_TO_LIST_STEP2)
                                anim.fade += 0.055555556f;
                            else if (loadState == TransitionStep.LIST_TO_FOLDER_STEP2)
                                anim.fade -= 0.055555556f;
                            anim.fade = Math.max(Math.min(anim.fade, 1f), 0f);
                        }

                        if (showsList() && !showsDetail()
                                && (anim.index == settings.selectedIndex || forceSelfSpot)) {
                            if (loadState == TransitionStep.LIST_TO_DETAIL)
                                anim.fade = 0f;
                            else if (loadState == TransitionStep.DETAIL_TO_LIST)
                                anim.fade += 0.055555556f;
                            anim.fade = Math.max(Math.min(anim.fade, 1f), 0f);
                        }

                        // Under ExpandMode.ONE only the selected item scales; the others keep
                        // their scale.
                        if (imageLoader != ExpandMode.ONE
                                || anim.index == settings.selectedIndex)
                            anim.current.scale += (anim.target.scale - anim.current.scale)
                                    / currentStep;

                        // optional override to explode effect
                        if (anim.steps == baseCount - 1
                                && imageLoader == ExpandMode.EXPLODE) {
                            anim.current.alpha = 1f;
                        } else if (imageLoader == ExpandMode.EXPLODE_FROM_SELFSPOT) {
                            // anim.steps counts down, so non-selected items turn invisible from
                            // explodeEndStep onward; in the collapse branch below they stay
                            // invisible until steps drops to collapseStartStep.
                            if (anim.index != settings.selectedIndex && anim.steps <= explodeEndStep) {
                                anim.current.alpha = 0f;
                                anim.target.alpha = 0f;
                            } else {
                                anim.current.alpha += (anim.target.alpha - anim.current.alpha)
                                        / currentStep;
                            }
                        } else if (imageLoader == ExpandMode.COLLAPSE_TO_SELFSPOT) {
                            if (anim.index != settings.selectedIndex && anim.steps > collapseStartStep) {
                                anim.current.alpha = 0f;
                                anim.target.alpha = 0f;
                            } else {
                                anim.current.alpha = 1f;
                                anim.target.alpha = 1f;
                            }
                        } else
                            anim.current.alpha += (anim.target.alpha - anim.current.alpha) / currentStep;

                    } else {
                        if (showsFolders() && !showsList()) {
                            if (loadState == TransitionStep.FOLDER_TO_LIST_STEP2)
                                anim.fade = 0f;
                            else if (loadState == TransitionStep.LIST_TO_FOLDER_STEP2)
                                anim.fade = 1f;
                        }

                        if (!showsFolders() && showsList()) {
                            if (loadState == TransitionStep.FOLDER_TO_LIST_STEP2)
                                anim.fade = 1f;
                            else if (loadState == TransitionStep.LIST_TO_FOLDER_STEP2)
                                anim.fade = 0f;
                        }

                        if (showsList() && !showsDetail()) {
                            if (loadState == TransitionStep.LIST_TO_DETAIL)
                                anim.fade = 0f;
                            else if (loadState == TransitionStep.DETAIL_TO_LIST)
                                anim.fade = 1f;
                        }

                        if (imageLoader == ExpandMode.COLLAPSE
                                && anim.index != settings.selectedIndex) {
                            anim.target.alpha = 0f;
                        }
                        anim.current.scale = anim.target.scale;
                        anim.current.alpha = anim.target.alpha;
                    }
                }
            }

            // update the transform matrix of visible items
            if ((imageLoader != ExpandMode.ONE || anim.index == settings.selectedIndex)
                    && anim.target.alpha != 0f) {
                // interpolate while more than one step remains, else jump to the target
                boolean interpolate = anim.steps > 1;

                // on the second to last step, values close to the target are nudged
                boolean nudge = !(imageLoader == ExpandMode.ONE && !explodeFlag
                        || imageLoader == ExpandMode.COLLAPSE
                        || anim.steps != 2);

                boolean stepAdded = false;

                // loop over each of the 16 matrix values
                for (int i = 0; i < 16; i++) {

                    if (done) {
                        // use the new value for that cell
                        if (interpolate) {
                            anim.current.matrix.values()[i] += (anim.target.matrix.values()[i] - anim.current.matrix
                                    .values()[i]) / currentStep;

                            if (nudge) {
                                float fudge = Math.abs(anim.target.matrix.values()[i]
                                        - anim.current.matrix.values()[i]);
                                if (fudge > 0f) {
                                    // A gap under 0.004 moves a fixed 0.0005, clamped so it never
                                    // overshoots the target; each nudged frame closes at least
                                    // 0.0005 of the gap even when division alone would not.
                                    if (fudge < 0.004f) {
                                        // move by a fixed amount towards the target
                                        if (anim.target.matrix.values()[i] - anim.current.matrix.values()[i] > 0f) {
                                            anim.current.matrix.values()[i] = Math
                                                    .min(anim.current.matrix.values()[i]
                                                            + 0.0005f,
                                                            anim.target.matrix.values()[i]);
                                        } else {
                                            anim.current.matrix.values()[i] = Math
                                                    .max(anim.current.matrix.values()[i]
                                                            - 0.0005f,
                                                            anim.target.matrix.values()[i]);
                                        }
                                    } else if (anim.current.matrix.values()[i] == anim.current.matrix
                                            .values()[i]
                                            + (anim.target.matrix.values()[i] - anim.current.matrix
                                            .values()[i]) / currentStep) {
                                        // no further progress possible: keep the current value
                                        anim.target.matrix.values()[i] = anim.current.matrix.values()[i];
                                        if (animateEnabled) {
                                            isAnimating = true;
                                        }
                                        continue;
                                    }

                                    if (!stepAdded) {
                                        // mark for another step
                                        if (animateEnabled) {
                                            isAnimating = true;
                                        }
                                        // The increment undoes the decrement made at the top of
                                        // this method, so the item stays at its current step for
                                        // another frame; stepAdded limits this to one extra step
                                        // per call, whatever the number of cells.
                                        anim.steps++;
                                        stepAdded = true;
                                    }
                                }

                            }

                        } else {
                            anim.current.matrix.values()[i] = anim.target.matrix.values()[i];
                        }
                    }
                }
            }

            // Applied on every call, including frames in which this item did not advance.
            anim.setScale(anim.current.scale);
        }
        return stepCount;
    }

    private void runAnimationFrame() {
        synchronized (lock) {
            int stepCount = 0;
            if (settings.layout.forward) {
                // based on item motion along a logical line, animate forward
                for (int i = 0; i < adjacentIndexes.size(); i++) {
                    ItemAnimation anim = (ItemAnimation) imageMetadata.get(adjacentIndexes.get(i));
                    // Chained stagger: the first item always advances, and each later one advances
                    // only once its predecessor's steps fall below stepThreshold. With threshold
                    // 30 and a predecessor starting at 30, the follower waits until that one
                    // reaches 29.
                    boolean done = i == 0
                            || ((ItemAnimation) imageMetadata
                            .get(adjacentIndexes.get(i - 1))).steps < stepThreshold;
                    stepCount = stepItemAnimation(stepCount, done, anim);
                }
            } else {
                // based on item motion along a logical line, animate backward
                for (int i = adjacentIndexes.size() - 1; i >= 0; i--) {
                    ItemAnimation anim = (ItemAnimation) imageMetadata.get(adjacentIndexes.get(i));
                    boolean done = i == adjacentIndexes.size() - 1
                            || ((ItemAnimation) imageMetadata
                            .get(adjacentIndexes.get(i + 1))).steps < stepThreshold;
                    stepCount = stepItemAnimation(stepCount, done, anim);
                }
            }

            // Returning here also skips the render request at the end, so outside a view-switch
            // transition a frame triggers no redraw of its own.
            if (!paused)
                return;

            // Every item counted as finished (steps already 0), so the transition moves to its
            // next step or ends.
            if (stepCount == adjacentIndexes.size()) {
                if (isFolderMode() && settings.targetView != ViewMode.LIST
                        && !settings.inSelfTransition) {
                    enterState(TransitionStep.FOLDER_TO_LIST_STEP2, null);
                } else if (isListMode() && settings.targetView == ViewMode.FOLDER
                        && !settings.directTransition && !settings.inSelfTransition) {
                    enterState(TransitionStep.FOLDER_TO_LIST_STEP3, null);
                } else if (isListMode() && settings.targetView == ViewMode.LIST
                        && !settings.inSelfTransition) {
                    enterState(TransitionStep.LIST_TO_FOLDER_STEP2, null);
                } else if (isFolderMode() && settings.targetView == ViewMode.LIST
                        && !settings.directTransition && !settings.inSelfTransition) {
                    enterState(TransitionStep.LIST_TO_FOLDER_STEP3, null);
                } else {
                    resetTransition();
                }
            }
        }
        renderHandler.sendEmptyMessage(12);
    }

    /**
     * Clears every transition flag; selectedIndex -1 matches no item, so selection-dependent
     * animation branches stop applying.
     */
    private void resetTransition() {
        settings.inSelfTransition = false;
        explodeFlag = false;
        paused = false;
        isAnimating = false;
        loadState = TransitionStep.COMPLETED;
        settings.selectedIndex = -1;

        updateScrollTargets();
        clearTransitionState();
    }

    private Object lock;

    Handler uiHandler;
    private Handler renderHandler, animHandler, detailHandler, frameHandler;
    private HandlerThread animThread, refreshThread;
    private List folderEntryValues, folderEntries, detailEntryValues, detailEntries;

    public ScrollPosition config;
    float scaleFactor;

    boolean hasData;
}
