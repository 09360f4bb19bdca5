package com.telrenor.gallery;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;

import com.telrenor.gallery.media.MediaItem;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.DateParser;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renderer that drives the animated switches between list, folder and detail views. Each step is a
 * TransitionStep held in loadState. The snapshot and cache maps are concurrent maps; animatedItems
 * and the lists are not.
 */
public class GalleryRenderer implements GLSurfaceView.Renderer {
    public static final int MESSAGE_THUMBNAIL = 41;
    public static final int MESSAGE_INVALIDATE = 13;

    ExpandMode currentExpandMode;
    VisibilityState currentVisibility;
    private Handler selectionHandler;
    private Handler animHandler;
    private Handler detailHandler;
    private HandlerThread refreshThread;
    float lastScale;
    private List deferredItems;
    public ViewConfig config;
    public GallerySettings settings;
    boolean enabled = true;
    FileResolver fileResolver = new FileResolver();
    List items = new ArrayList<>();
    List visibleItems = new ArrayList<>();
    Map animSnapshots = new ConcurrentHashMap<>();
    Map detailSnapshots = new ConcurrentHashMap<>();
    Map imageSnapshots = new ConcurrentHashMap<>();
    List pendingPages = new ArrayList<>();
    Map thumbCache = new ConcurrentHashMap<>();
    Map folderCache = new ConcurrentHashMap<>();
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private float surfaceRatio = 0.0F;
    private ImageSnapshot pendingSnapshot = null;
    boolean transitionStarted = false;
    boolean animateEnabled = true;
    TransitionStep loadState = TransitionStep.COMPLETED;
    public boolean viewSwitched = false;
    public boolean animateAll = true;
    public boolean explodeFlag = false;
    boolean useSelfSpot = true;
    boolean showAllItems = false;
    public boolean autoRefresh = true;
    private List excludeList = new ArrayList<>();
    protected Date referenceDate = DateParser.parse("20-11-2018 12:00:00");
    double savedScroll = 0.0;
    double savedOffset = 0.0;
    Map animatedItems = new HashMap<>();
    List currentIndexList = new ArrayList<>();
    Alignment leftEdgeMode = Alignment.HALF;
    boolean pendingRefresh = false;
    int pendingCount = 0;
    long lastFrameTime = 0L;
    GalleryHost host;
    boolean darkTheme;
    boolean busy;
    GLSurfaceView surfaceView;
    public PrefKeys prefKeys;
    boolean hasData;
    private SharedPreferences preferences;

    private void applyTransition(float pivotOffset, PageTransition selectedTransition,
            com.telrenor.gallery.transition.Transition pageTransition, ItemAnimation item,
            ExpandMode mode, VisibilityState dest, float source) {
        // The fade rules below only cover two steps. In every other step item.fade keeps whatever
        // value it had before.
        applyCount(item);
        boolean hideTargetView = (loadState == TransitionStep.FOLDER_TO_LIST_STEP2)
                && (!hasFolderSlots() && hasListSlots());
        if (hideTargetView) {
            item.fade = 0f;
        } else if (loadState == TransitionStep.DETAIL_TO_LIST && hasListSlots() && !hasDetailSlots()) {
            boolean inIgnoreMode = item.slot == settings.animateIndex || showAllItems;
            item.fade = (inIgnoreMode ? 0 : 1);
        }

        // savedFrame keeps the item's start frame before fromFrame is reassigned below.
        // COLLAPSE_TO_SELFSPOT later restores toFrame from it.
        item.savedFrame = new Frame();
        // An item with no start frame starts from an identity-style Matrix4 at alpha 0, so it can
        // only fade in.
        if (item.fromFrame == null) {
            item.fromFrame = new Frame();
            item.fromFrame.matrix = new com.telrenor.gallery.media.Matrix4();
            item.fromFrame.alpha = 0f;
            item.savedFrame.matrix = new com.telrenor.gallery.media.Matrix4();
            item.savedFrame.alpha = 0f;
        } else {
            item.savedFrame.position = item.fromFrame.position;
            item.savedFrame.alpha = item.fromFrame.alpha;
            item.savedFrame.matrix = new com.telrenor.gallery.media.Matrix4(item.fromFrame.matrix);
        }

        // Collapse-type modes put every item at the same source offset. Other modes shift each
        // item by the pivot difference, e.g. offset 3, pivotOffset 2, source 0.5 gives 3 - 1.5 =
        // 1.5. startTransition passes its own source as pivotOffset here and its pivotOffset as
        // source.
        if (mode == ExpandMode.COLLAPSE || mode == ExpandMode.EXPLODE_FROM_SELFSPOT
                || mode == ExpandMode.COLLAPSE_TO_SELFSPOT) {
            item.setOffset(source);
        } else {
            item.setOffset(item.offset - (pivotOffset - source));
        }

        // Collapse-type modes aim every item at settings.animateIndex, so they converge on one
        // slot. Other modes keep each item in its own slot.
        item.toFrame = createFrameTransform(
                mode == ExpandMode.COLLAPSE || mode == ExpandMode.EXPLODE_FROM_SELFSPOT
                || mode == ExpandMode.COLLAPSE_TO_SELFSPOT
                ? settings.animateIndex : item.slot,
                item, selectedTransition, pageTransition,
                hasBackground());
        // With no target frame the item stays where it started and fades to 0. fromFrame is never
        // null at this point.
        if (item.toFrame == null) {
            item.toFrame = new Frame();
            item.toFrame.position = item.fromFrame.position;
            item.toFrame.matrix = new com.telrenor.gallery.media.Matrix4(item.fromFrame.matrix);
            item.toFrame.alpha = 0f;
        }

        // Inside each mode, the item at settings.animateIndex is usually left untouched, so only
        // the other items change alpha.
        switch (mode) {
            case ONE:
                switch (dest) {
                    case HIDE:
                        if (item.slot != settings.animateIndex) {
                            item.toFrame.alpha = 0f;
                        }
                        break;
                    case SHOW:
                        if (item.slot != settings.animateIndex) {
                            item.fromFrame.position = item.toFrame.position;
                            item.fromFrame.matrix = item.toFrame.matrix;
                            item.fromFrame.alpha = 0f;
                        }
                        break;
                    case HIDE_TO_HIDE:
                        if (item.slot != settings.animateIndex) {
                            item.fromFrame.alpha = 0f;
                            item.toFrame.alpha = 0f;
                        } else {
                            item.fromFrame.alpha = 1f;
                            item.toFrame.alpha = 1f;
                        }
                        break;
                }
                break;
            // The fallback below swaps in PageTransition.none with state.offset 18. It applies
            // only in FOLDER_TO_LIST_STEP3, and not when the transition is in excludeList. The
            // offset is reset to 0 right after createFrameTransform, because the Transition object
            // is shared.
            case EXPLODE:
                PageTransition effectiveTransition = selectedTransition;
                boolean useQuickExplode = false;
                if (loadState == TransitionStep.FOLDER_TO_LIST_STEP3
                        && !excludeList.contains(selectedTransition)) {
                    useQuickExplode = true;
                }
                if (useQuickExplode) {
                    effectiveTransition = PageTransition.none;
                    pageTransition = getTransition(effectiveTransition);
                    pageTransition.state.offset = 18f;
                }

                item.setOffset(source);
                // In EXPLODE the start frame is computed at animateIndex, so every item starts
                // from the selected slot and spreads out.
                item.fromFrame = createFrameTransform(settings.animateIndex, item, effectiveTransition,
                        pageTransition, hasBackground());
                if (useQuickExplode) {
                    pageTransition.state.offset = 0f;
                }

                if (item.fromFrame == null) {
                    item.fromFrame = new Frame();
                    item.fromFrame.matrix = new com.telrenor.gallery.media.Matrix4();
                }

                // This case has no break. EXPLODE falls through into the COLLAPSE handling of dest
                // below.
                if (item.slot != settings.animateIndex) {
                    item.fromFrame.alpha = 0;
                }
            case COLLAPSE:
                switch (dest) {
                    case HIDE:
                        if (item.slot != settings.animateIndex) {
                            item.toFrame.alpha = 0.3f;
                        }
                        break;
                    case SHOW:
                        item.snapshot.zoom = 1.0f;
                        break;
                }
                break;
            case EXPLODE_FROM_SELFSPOT:
                switch (dest) {
                    case HIDE:
                        if (item.slot != settings.animateIndex) {
                            item.toFrame.alpha = 0f;
                        }
                        break;
                    case SHOW:
                        if (item.slot != settings.animateIndex) {
                            item.toFrame.alpha = 1f;
                            item.snapshot.zoom = 1.0f;
                        }
                        break;
                }
                if (item.slot != settings.animateIndex) {
                    float scanCount = 1 * 1;
                    item.toFrame.position += (item.fromFrame.position - item.toFrame.position) * scanCount;
                    item.updatePosition((float) config.scroll, config.columns, config.count);
                    com.telrenor.gallery.media.Matrix4 m = pageTransition.getMesh(item, config);
                    float[] a = new float[16];
                    for (int i = 0; i < 16; i++) {
                        a[i] += (m.values()[i] - item.toFrame.matrix.values()[i]) * scanCount;
                    }

                    item.toFrame.matrix = new com.telrenor.gallery.media.Matrix4(a);
                }
                break;
            case COLLAPSE_TO_SELFSPOT:
                switch (dest) {
                    case HIDE:
                        if (item.slot != settings.animateIndex) {
                            item.toFrame.alpha = 0f;
                        }
                        break;
                    case SHOW:
                        if (item.slot != settings.animateIndex) {
                            item.fromFrame.alpha = 0f;
                            item.toFrame.alpha = 0f;
                        }
                        break;
                }
                // The start frame is pushed away from the target, and the target is reset to
                // savedFrame. The item therefore ends where it was when the call began.
                if (item.slot != settings.animateIndex) {
                    float scanCount = 1 * (1);
                    item.fromFrame.position += (item.fromFrame.position - item.toFrame.position) * scanCount;
                    item.updatePosition((float) config.scroll, config.columns, config.count);
                    com.telrenor.gallery.media.Matrix4 m = pageTransition.getMesh(item, config);
                    float[] a = new float[16];
                    for (int i = 0; i < 16; i++) {
                        a[i] += (m.values()[i] - item.toFrame.matrix.values()[i]) * scanCount;
                    }

                    item.fromFrame.matrix = new com.telrenor.gallery.media.Matrix4(a);
                    item.toFrame.position = item.savedFrame.position;
                    item.toFrame.matrix = new com.telrenor.gallery.media.Matrix4(item.savedFrame.matrix);
                }
                break;
            default:
                break;
        }
    }

    private void animateItemTo(ItemAnimation item, PageTransition baseTransition,
            PageTransition selectedTransition, ExpandMode mode, VisibilityState dest, float source) {
        // Selection comes from config.selectedIndex, while the animated slot and the data come
        // from the item itself.
        startTransition(config.selectedIndex, item.slot, item.snapshot.item, item.offset, baseTransition,
                selectedTransition, mode, dest, source);
    }

    /**
     * Sets the shared transition state, picks the items to animate, moves the scroll and builds
     * every visible item's frames. It then asks selectionHandler to redraw.
     */
    private void startTransition(int selectedIndex, int animateIndex, MediaItem data, float source,
            PageTransition baseTransition, PageTransition selectedTransition,
            ExpandMode mode, VisibilityState dest, float pivotOffset) {
        transitionStarted = true;
        currentExpandMode = mode;
        currentVisibility = dest;
        settings.animateIndex = animateIndex;
        settings.selectedKey = data;
        PageTransition effectiveTransition = baseTransition;
        com.telrenor.gallery.transition.Transition pageTransition = getTransition(baseTransition);
        animatedItems.clear();

        currentIndexList.clear();
        // Items with no snapshot are never animated. With animateAll false, every item that has a
        // snapshot is taken. animatedItems is keyed by slot, so a later item with the same slot
        // replaces an earlier one.
        for (ItemAnimation item : (List<ItemAnimation>) visibleItems) {
            // when animating all, only pick items whose start frame is visible
            if (item.snapshot != null
                    && (!animateAll || animateAll && (item.fromFrame != null && item.fromFrame.alpha != 0))) {
                item.snapshot.animated = true;
                animatedItems.put(item.slot, item);
            }
        }

        // visit slots alternately on each side of the animated index
        for (int driftOffset = 0, slotIndex = animateIndex,
                spread = config.count; slotIndex <= config.count + spread && slotIndex >= 0
                - spread; ++driftOffset, slotIndex -= (driftOffset % 2 - (1 - driftOffset % 2))
                        * driftOffset) {
            if (animatedItems.containsKey(slotIndex)) {
                currentIndexList.add(slotIndex);
            }
        }

        // Worked numbers: scroll 4, source 1.5, pivotOffset 0.5 gives scroll 5. When source equals
        // pivotOffset the scroll is unchanged.
        config.scroll += source - pivotOffset;
        // snap the scroll position to a whole slot
        if (isDetailMode()) {
            // The +0.1 lets values just under a whole number round up. For example, 4.95 becomes
            // 5, while 4.85 becomes 4. The cast truncates toward zero, so negative values move up.
            config.scroll = (int) (config.scroll + 0.1);
        }

        // targetScroll is set equal to scroll, so no scroll animation runs after the jump.
        config.targetScroll = config.scroll;
        boolean quickCollapse = (loadState == TransitionStep.LIST_TO_FOLDER_STEP1
                && mode == ExpandMode.COLLAPSE
                || loadState == TransitionStep.FOLDER_TO_LIST_STEP2
                && mode == ExpandMode.ONE)
                && !excludeList.contains(baseTransition);
        // The same 18 offset is set on the shared Transition as in EXPLODE. It must stay set for
        // the whole applyTransition loop and be reset only afterwards.
        if (quickCollapse) {
            effectiveTransition = PageTransition.none;
            pageTransition = getTransition(effectiveTransition);
            pageTransition.state.offset = 18f;
        }

        updateSizes();
        int currentSize = visibleItems.size();
        // Items are processed from last to first.
        for (int i = currentSize - 1; i >= 0; i--) {
            applyTransition(source, effectiveTransition, pageTransition, (ItemAnimation) visibleItems.get(i),
                    mode,
                    dest,
                    pivotOffset);
        }

        if (quickCollapse) {
            pageTransition.state.offset = 0f;
        }

        selectionHandler.sendEmptyMessage(MESSAGE_INVALIDATE);
    }

    /**
     * Decides whether targetState may follow loadState. This runs even when the answer is no, and
     * it always resets animateAll, explodeFlag and animateEnabled first. When the move is allowed,
     * it may also rebuild positions and reset the running transition.
     */
    private boolean canEnterState(TransitionStep targetState, ItemAnimation item) {
        animateAll = true;
        explodeFlag = false;
        animateEnabled = true;

        boolean isAllowed = true;
        switch (targetState) {
            case LIST_TO_FOLDER_STEP1:
                // LIST_TO_FOLDER_STEP1 needs at least one visible item; enterState reads the last
                // one.
                isAllowed = visibleItems.size() != 0;
                break;
            case LIST_SELF_SAME:
                // A SELF_SAME step is refused when the item is already the selected slot.
                isAllowed = item.slot != config.selectedIndex;
                break;
            case FOLDER_SELF_SAME:
                isAllowed = item.slot != config.selectedIndex;
                break;
            case DETAIL_SELF_SAME:
                isAllowed = item.slot != config.selectedIndex;
                break;
            default:
                break;
        }
        if (!isAllowed) {
            return isAllowed;
        }

        boolean refreshScene = true;
        // cases are ordinals of the current step
        switch (loadState.ordinal()) {
            case 10:
                if (targetState == TransitionStep.FOLDER_SELF_DIFF) {
                    isAllowed = false;
                } else if (targetState == TransitionStep.LIST_TO_FOLDER_STEP3) {
                    refreshScene = false;
                }
                break;
            case 6:
                if (targetState == TransitionStep.FOLDER_TO_LIST_STEP2) {
                    refreshScene = false;
                }
                break;
            case 9:
                if (targetState == TransitionStep.LIST_TO_FOLDER_STEP1) {
                    isAllowed = false;
                } else if (targetState == TransitionStep.LIST_TO_FOLDER_STEP2) {
                    refreshScene = false;
                }
                break;
            case 7:
                if (targetState == TransitionStep.FOLDER_TO_LIST_STEP3) {
                    refreshScene = false;
                }
                break;
            default:
                break;
        }

        // For the listed step pairs refreshScene is false, so the running transition continues.
        // Otherwise item positions are recomputed from the current scroll before resetTransition.
        if (isAllowed && refreshScene && transitionStarted) {
            for (ItemAnimation vi : (List<ItemAnimation>) visibleItems) {
                vi.updatePosition((float) config.scroll, config.columns, config.count);
            }

            resetTransition();
        }

        return isAllowed;
    }

    /**
     * Moves loadState to targetState and starts that step's animation. If canEnterState refuses,
     * nothing changes except the flags it resets.
     */
    private void enterState(TransitionStep targetState, ItemAnimation item) {
        if (!canEnterState(targetState, item)) {
            return;
        }

        loadState = targetState;
        ItemAnimation relObj2 = null;
        int itemIdx = 0;

        switch (loadState) {
            case LIST_TO_FOLDER_STEP1:
                animateEnabled = false;
                settings.viewMode = ViewMode.LIST;
                settings.skipAnimation = false;

                cancelPendingMessages();
                if (findEntry((MediaItem) items.get(config.selectedIndex)) == null) {
                    ItemAnimation lastItem = (ItemAnimation) visibleItems.get(visibleItems.size() - 1);
                    // no entry for the selected item: collapse into the last item's slot
                    startTransition(lastItem.slot, lastItem.slot, lastItem.snapshot.item, lastItem.offset,
                            settings.defaultTransition, settings.defaultTransition,
                            ExpandMode.COLLAPSE, VisibilityState.HIDE, 0);
                } else {
                    startTransition(config.selectedIndex, config.selectedIndex,
                            (MediaItem) items.get(config.selectedIndex), 0,
                            settings.defaultTransition, settings.defaultTransition,
                            ExpandMode.COLLAPSE, VisibilityState.HIDE, 0);
                }
                break;
            // No break: the FOLDER and LIST variants clear animateAll and fall into the DETAIL
            // case. The DETAIL variant keeps the true that canEnterState set.
            case FOLDER_SELF_DIFF:
            case LIST_SELF_DIFF:
                animateAll = false;
            case DETAIL_SELF_DIFF:
                commitSelfSpot(item);
                break;
            case FOLDER_SELF_SAME:
            case LIST_SELF_SAME:
                animateAll = false;
            case DETAIL_SELF_SAME:
                animateToSelfSpot(item, settings.defaultTransition);
                break;
            case FOLDER_TO_LIST_STEP1:
                animateEnabled = false;
                // scroll and targetScroll are saved here and restored in FOLDER_TO_LIST_STEP2.
                savedScroll = config.scroll;
                savedOffset = config.targetScroll;
                settings.folder = fileResolver.resolveFolder(item.snapshot.item);
                settings.folderName = item.snapshot.item.folderName;
                settings.slotIndex = item.slot;
                settings.slotOffset = item.offset;
                settings.viewMode = ViewMode.FOLDER;
                settings.skipAnimation = false;

                cancelPendingMessages();
                if (useSelfSpot) {
                    animateItemTo(item, settings.defaultTransition, settings.defaultTransition,
                            ExpandMode.EXPLODE_FROM_SELFSPOT, VisibilityState.SHOW, item.offset);
                } else {
                    animateItemTo(item, settings.defaultTransition, settings.defaultTransition,
                            ExpandMode.ONE, VisibilityState.HIDE, -1);
                }
                break;
            case FOLDER_TO_LIST_STEP2: {
                animateEnabled = false;

                ImageSnapshot animSnapshot = (ImageSnapshot) animSnapshots.get(settings.selectedKey);
                ImageSnapshot detailSnapshot = (ImageSnapshot) detailSnapshots.get(settings.selectedKey);
                ImageSnapshot imageSnapshot = (ImageSnapshot) imageSnapshots.get(settings.selectedKey);
                pendingPages.add(imageSnapshot);

                // The detail snapshot is preferred unless it is missing or its state is -1; in
                // that case the anim snapshot is used.
                ImageSnapshot loadSnapshot = !(detailSnapshot == null || detailSnapshot.state == -1)
                        ? detailSnapshot
                        : animSnapshot;
                for (ItemAnimation vi : (List<ItemAnimation>) visibleItems) {
                    if (vi.snapshot.item.equals(loadSnapshot.item)) {
                        relObj2 = vi;
                        break;
                    }
                }

                List<MediaItem> loadList = new ArrayList<MediaItem>();
                loadList.add(loadSnapshot.item);
                loadItems(loadList);
                applyViewMode(ViewMode.LIST);

                if (hasListSlots()) {
                    clearSlots();
                }

                // The saved scroll is written to the config that is current at this point. The
                // config is then replaced below, so the values land on the old object.
                config.scroll = savedScroll;
                config.targetScroll = savedOffset;

                if (settings.singleList) {
                    if (!settings.keepListConfig) {
                        settings.listConfig = new ViewConfig();
                    }

                    config = settings.listConfig;
                } else {
                    config = settings.configFor(settings.folder);
                }

                // The reused animation is moved to the new config's selected slot with zero offset
                // and given the loaded snapshot.
                relObj2.slot = config.selectedIndex;
                relObj2.setOffset(0f);
                relObj2.snapshot = loadSnapshot;
                releaseEntry(animSnapshot);
                releaseEntry(detailSnapshot);

                refreshView();
                clearExcluded();
                thumbCache.put(settings.selectedKey, "");
                folderCache.put(settings.selectedKey, "");

                // Two reload requests for the same item go out: target 1 to detailHandler and
                // target 0 to animHandler.
                ImageSnapshot zoomMsg = new ImageSnapshot();
                zoomMsg.item = loadSnapshot.item;
                zoomMsg.reload = true;
                zoomMsg.target = 1;
                detailHandler.obtainMessage(MESSAGE_THUMBNAIL, zoomMsg).sendToTarget();

                ImageSnapshot imgSavedGridFolderZoom = new ImageSnapshot();
                imgSavedGridFolderZoom.item = loadSnapshot.item;
                imgSavedGridFolderZoom.reload = true;
                imgSavedGridFolderZoom.target = 0;
                animHandler.obtainMessage(MESSAGE_THUMBNAIL, imgSavedGridFolderZoom).sendToTarget();

                // The first visible entry showing the same item is replaced by relObj2 at the same
                // index. If no entry matches, relObj2 is appended.
                for (ItemAnimation vi : (List<ItemAnimation>) visibleItems) {
                    if (vi.snapshot.item.equals(loadSnapshot.item)) {
                        break;
                    }

                    itemIdx++;
                }

                if (itemIdx == visibleItems.size()) {
                    visibleItems.add(relObj2);
                } else {
                    visibleItems.remove(itemIdx);
                    visibleItems.add(itemIdx, relObj2);
                }

                startTransition(config.selectedIndex, config.selectedIndex, settings.selectedKey, 0,
                        settings.defaultTransition,
                        settings.defaultTransition, ExpandMode.ONE, VisibilityState.HIDE_TO_HIDE, 0);
                break;
            }
            case FOLDER_TO_LIST_STEP3:
                settings.skipAnimation = true;
                clearSlots();
                clearExcluded();
                startTransition(
                        config.selectedIndex, config.selectedIndex, settings.selectedKey,
                        0f, settings.defaultTransition,
                        settings.defaultTransition, ExpandMode.EXPLODE, VisibilityState.SHOW,
                        0);
                break;
            case LIST_TO_FOLDER_STEP2: {
                animateEnabled = false;

                ImageSnapshot animSnapshot = (ImageSnapshot) animSnapshots.get(settings.selectedKey);
                ImageSnapshot detailSnapshot = (ImageSnapshot) detailSnapshots.get(settings.selectedKey);
                ImageSnapshot imageSnapshot = (ImageSnapshot) imageSnapshots.get(settings.selectedKey);
                ImageSnapshot loadSnapshot;

                // With neither an anim nor a detail snapshot, the plain image snapshot is loaded
                // and released after use. Otherwise it is queued in pendingPages instead.
                if (animSnapshot == null && detailSnapshot == null) {
                    loadSnapshot = imageSnapshot;
                } else {
                    loadSnapshot = !(detailSnapshot == null || detailSnapshot.state == -1)
                            ? detailSnapshot
                            : animSnapshot;
                    pendingPages.add(imageSnapshot);
                }
                for (ItemAnimation vi : (List<ItemAnimation>) visibleItems) {
                    if (vi.snapshot.item.equals(loadSnapshot.item)) {
                        relObj2 = vi;
                        break;
                    }
                }

                // Falls back to the first visible item, so this step requires visibleItems to be
                // non-empty.
                if (relObj2 == null) {
                    relObj2 = (ItemAnimation) visibleItems.get(0);
                }

                List<MediaItem> loadList = new ArrayList<MediaItem>();
                loadList.add(loadSnapshot.item);
                loadItems(loadList);
                relObj2.slot = settings.slotIndex;
                relObj2.setOffset(settings.slotOffset);
                relObj2.snapshot = loadSnapshot;
                releaseEntry(animSnapshot);
                releaseEntry(detailSnapshot);
                if (animSnapshot == null && detailSnapshot == null) {
                    releaseEntry(imageSnapshot);
                }

                applyViewMode(ViewMode.FOLDER);

                if (hasFolderSlots()) {
                    clearSlots();
                }

                // These writes go to the config current before the next assignment. Everything
                // after it, including targetScroll, works on settings.defaultConfig.
                if (settings.restoreIndex) {
                    config.selectedIndex = settings.animateIndex;
                    config.selectedItem = (MediaItem) items.get(config.selectedIndex);
                    config.scroll = config.selectedIndex;
                    config.targetScroll = config.selectedIndex;
                } else {
                    config.selectedIndex = 0;
                    config.selectedItem = (MediaItem) items.get(0);
                    config.scroll = 0;
                    config.targetScroll = 0;
                }

                config = settings.defaultConfig;
                refreshView();
                clearExcluded();
                thumbCache.put(settings.selectedKey, "");
                folderCache.put(settings.selectedKey, "");

                ImageSnapshot animReloadFolderThumb = new ImageSnapshot();
                animReloadFolderThumb.item = loadSnapshot.item;
                animReloadFolderThumb.reload = true;
                animReloadFolderThumb.target = 1;
                detailHandler.obtainMessage(MESSAGE_THUMBNAIL, animReloadFolderThumb).sendToTarget();

                ImageSnapshot animReloadFolderImage = new ImageSnapshot();
                animReloadFolderImage.item = loadSnapshot.item;
                animReloadFolderImage.reload = true;
                animReloadFolderImage.target = 0;
                animHandler.obtainMessage(MESSAGE_THUMBNAIL, animReloadFolderImage).sendToTarget();

                config.targetScroll = config.scroll;

                for (ItemAnimation vi : (List<ItemAnimation>) visibleItems) {
                    if (vi.snapshot.item.equals(loadSnapshot.item)) {
                        break;
                    }

                    itemIdx++;
                }

                if (itemIdx == visibleItems.size()) {
                    visibleItems.add(relObj2);
                } else {
                    visibleItems.remove(itemIdx);
                    visibleItems.add(itemIdx, relObj2);
                }

                startTransition(config.selectedIndex, settings.slotIndex, settings.selectedKey, 0,
                        settings.defaultTransition,
                        settings.defaultTransition, ExpandMode.ONE, VisibilityState.HIDE_TO_HIDE, 0);

                break;
            }
            case LIST_TO_FOLDER_STEP3:
                settings.skipAnimation = true;
                clearSlots();
                clearExcluded();

                // source and pivotOffset are equal here, so startTransition leaves config.scroll
                // unchanged.
                if (useSelfSpot) {
                    startTransition(config.selectedIndex,
                            settings.slotIndex, settings.selectedKey,
                            (float) settings.slotIndex - (float) config.scroll,
                            settings.defaultTransition, settings.defaultTransition,
                            ExpandMode.COLLAPSE_TO_SELFSPOT,
                            VisibilityState.SHOW,
                            (float) settings.slotIndex - (float) config.scroll);
                } else {
                    startTransition(config.selectedIndex, settings.slotIndex, settings.selectedKey,
                            (float) settings.slotIndex - (float) config.scroll,
                            settings.defaultTransition, settings.defaultTransition,
                            ExpandMode.EXPLODE, VisibilityState.SHOW,
                            (float) settings.slotIndex - (float) config.scroll);
                }
                break;
            case LIST_TO_DETAIL:
                settings.scaleMode = ScaleMode.REGULAR;
                settings.zoomTarget = null;
                settings.panTarget = null;
                PageTransition baseTransition = settings.defaultTransition;

                applyViewMode(ViewMode.DETAIL);
                config.returnIndex = config.selectedIndex;
                config.detailIndex = item.slot;

                // The spot from nextItem goes to the detail or list preference key, depending on
                // host.isDirty(). commit() writes synchronously on the calling thread.
                if (settings.persistSpots) {
                    PageTransition initialTransition = nextItem();
                    String transitionPrefKey = null;
                    if (host.isDirty()) {
                        transitionPrefKey = prefKeys.detailKey();
                        settings.detailSpot = initialTransition;
                    } else {
                        transitionPrefKey = prefKeys.listKey();
                        settings.overlaySpot = initialTransition;
                    }

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(transitionPrefKey, initialTransition.toString());
                    editor.commit();
                }

                viewSwitched = true;
                if (showAllItems) {
                    animateItemTo(item, settings.defaultTransition, baseTransition, ExpandMode.ALL,
                            VisibilityState.SHOW, 0);
                } else {
                    animateItemTo(item, settings.defaultTransition, baseTransition, ExpandMode.ONE,
                            VisibilityState.HIDE, 0);
                }
                break;
            case DETAIL_TO_LIST:
                animateAll = false;
                // If a transition has run, the list returns to config.returnIndex. Otherwise the
                // return index moves by how far the selection moved in detail and is clamped to
                // 0..count-1. Example: returnIndex 10, selectedIndex 14, detailIndex 12 gives 12,
                // or 10 when count is 11. A count of 0 gives -1.
                int finalStartIndex = config.returnIndex;
                float finalOffset = finalStartIndex - config.detailIndex;
                if (!transitionStarted) {
                    int baseStartIndex = config.returnIndex + (config.selectedIndex - config.detailIndex);
                    finalStartIndex = Math.min(config.count - 1, Math.max(0, baseStartIndex));
                    finalOffset = (float) finalStartIndex - (float) config.scroll;
                }

                int selectedIndex = config.selectedIndex;
                // The animated slot is the detail slot after a transition, otherwise the current
                // selection.
                int animateIndex = transitionStarted ? config.detailIndex : selectedIndex;

                config.zoomX = 1;
                config.zoomY = 1;
                applyViewMode(ViewMode.LIST);
                clearSlots();

                viewSwitched = true;
                if (showAllItems) {
                    startTransition(finalStartIndex, animateIndex, (MediaItem) items.get(animateIndex),
                            finalOffset,
                            settings.defaultTransition, settings.defaultTransition, ExpandMode.ALL,
                            VisibilityState.SHOW, 0);
                } else {
                    startTransition(finalStartIndex, animateIndex, (MediaItem) items.get(animateIndex),
                            finalOffset,
                            settings.defaultTransition, settings.defaultTransition, ExpandMode.ONE,
                            VisibilityState.SHOW, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * pageSize is 0 when the key is absent. The folder path is restored only when one was stored.
     */
    final void loadPrefs() {
        settings.pageSize = preferences.getInt(prefKeys.pageKey(), 0);
        String pathData = preferences.getString(prefKeys.folderKey(), null);

        if (pathData != null) {
            restorePath(pathData);
        }

    }

    /**
     * Writes nothing while hasData is set, or while darkTheme and busy are both set. Any Throwable
     * from serializing or committing is logged and swallowed, so the previously stored state stays
     * as it was.
     */
    private void savePrefs() {
        try {
            if (hasData) {
                return;
            }

            if (darkTheme && busy) {
                return;
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(prefKeys.stateKey(),
                    com.telrenor.utils.Serializer.serialize(settings));
            editor.commit();
        } catch (Throwable e) {
            AppUtils.logException(e);
        }
    }

}
