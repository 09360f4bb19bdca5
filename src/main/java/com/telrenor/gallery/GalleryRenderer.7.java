package com.telrenor.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;

import com.telrenor.gallery.media.Album;
import com.telrenor.gallery.media.Matrix2;
import com.telrenor.gallery.media.MediaItem;
import com.telrenor.gallery.media.MediaScanner;
import com.telrenor.gallery.media.RgbaColor;
import com.telrenor.gallery.transition.RandomTransition;
import com.telrenor.res.ResDrawable;
import com.telrenor.res.ResMipmap;
import com.telrenor.res.ResString;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.AudioPlayer;
import com.telrenor.utils.DateParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GalleryRenderer implements GLSurfaceView.Renderer {

    public int offsetX;
    public int offsetY;
    ExpandMode frameSource;
    VisibilityState visibilityState;
    private AudioPlayer utilsHelper;
    private HandlerThread cacheThread;
    private HandlerThread mainWorkerThread;
    Handler uiHandler;
    private HandlerThread decodeThread;
    private Handler renderHandler;
    private HandlerThread preloadThread;
    private Handler selectionHandler;
    private HandlerThread thumbThread;
    private HandlerThread animThread;
    private HandlerThread refreshThread;
    public float panX;
    public float panY;
    float maxPanX;
    float maxPanY;
    float panLimit;
    RgbaColor colorFilter;
    private List historyItems;
    private boolean listMode;
    private boolean folderMode;
    private BroadcastReceiver networkReceiver;
    private ContentObserver mediaObserver;
    private GL10 gl;
    private List folderEntryValues;
    private List folderEntries;
    private List folderTransitions;
    private List pendingList;
    private List detailTransitions;
    GlRenderer imageSource;
    public PagingState config;
    public GallerySettings settings;
    CursorHolder camera;
    boolean ready = true;
    SelectionSet fileResolver = new SelectionSet();
    List items = new ArrayList<>();
    List visibleItems = new ArrayList<>();
    Map thumbCache = new ConcurrentHashMap<>();
    Map folderCache = new ConcurrentHashMap<>();
    Map cachedEntries = new ConcurrentHashMap<>();
    List pendingPages = new ArrayList<>();
    Map bitmapCache = new ConcurrentHashMap<>();
    Map imageIndex = new ConcurrentHashMap<>();
    Map detailPages = new ConcurrentHashMap<>();
    private int baseSize = 0;
    private float density = 0.0f;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private ImageSnapshot emptyEntry = null;
    private ImageSnapshot currentEntry = null;
    private ImageSnapshot fallbackPage = null;
    private ItemAnimation activeAnimation = null;
    public int displayMode = 1;
    private int[] padding = new int[4];
    private String boundaryState = null;
    private String lastImageName = null;
    private String changePictureName = null;
    boolean paused = false;
    TransitionStep loadState = TransitionStep.COMPLETED;
    boolean isPaused = false;
    boolean isScrolling = false;
    boolean initialized = false;
    boolean isVisibleFlag = true;
    boolean destroyed = false;
    public boolean explodeFlag = false;
    public boolean animateAll = true;
    public boolean showOverlay = false;
    private boolean suspended = false;
    boolean colorMode = true;
    boolean mirrored = false;
    public int baseCount = 30;
    boolean refreshPending = false;
    public boolean animationsEnabled = true;
    public int transitionTotal = baseCount;
    private int maxGridSize = 6;
    private int minGridSize = 1;
    private int gridSize = maxGridSize;
    private List deferredItems = new ArrayList<>();
    protected Date baselineDate = DateParser.parseDate("20-11-2018 12:00:00");
    boolean isSelecting = false;
    boolean isFiltered = false;
    Alignment leftEdgeMode = Alignment.HALF;
    boolean hasDetail = false;
    boolean animating = false;
    int animSteps = 0;
    long time = 0L;
    private int maxBitmapSide = 2;
    List albumNames = new ArrayList<>();
    GalleryState host;
    boolean darkTheme;
    boolean extracting;
    private Context context;
    GLSurfaceView glView;
    private Handler mainHandler;
    public RenderController controller;
    boolean hasData;
    String albumPath;
    private Object lock;
    private SharedPreferences preferences;
    private PrefChangeListener prefListener;

    public void showPendingMessage() {
        if (boundaryState != null && !settings.locked &&
                !hasDetail && !isMessageSuppressed()) {
            AppUtils.postShortMessage(boundaryState, context);
        }
    }

    public void markDetailActive() {
        hasDetail = true;
    }

    public void markDetailInactive() {
        hasDetail = false;
        // A message held back while the detail view was active is shown once it closes.
        showPendingMessage();
    }

    public void beginAnimating() {
        animating = true;
    }

    public void endAnimating() {
        // The current scale becomes the new base, so the next zoomFactor multiplies from it. For
        // example, scale 2 followed by zoomFactor 1.5 gives 3.
        config.baseScale = config.scale;
        animating = false;
    }

    public void setZoom(boolean enabled, float zoom) {
        if (isDetailMode()) {
            // In detail mode a dark theme ignores requests to disable zoom.
            if (darkTheme && !enabled) return;
            settings.zoomEnabled = enabled;
            settings.zoomFactor = zoom;
            if (settings.zoomEnabled) {
                beginAnimating();
                uiHandler.sendEmptyMessage(14);
            } else if (!settings.locked) {
                // Disabling zoom while unlocked restores the scale bounds to 0.5..10 and recentres
                // before re-clamping.
                settings.minScale = 0.5f;
                settings.maxScale = 10.0f;
                config.translateX = 0;
                config.translateY = 0;
                clampScale();
                renderHandler.sendEmptyMessage(12);
            }
        } else {
            settings.zoomEnabled = enabled;
            settings.zoomFactor = zoom;
            resetScroll();
        }
    }

    private void setOverscan(boolean flag) {
        settings.overscan = flag;
        applyRotationStep();
    }


    public boolean clampScale() {
        // Scale is always recomputed from baseScale, so zoomFactor is relative to the scale saved
        // by endAnimating, not cumulative. For example, baseScale 2 and zoomFactor 6 give 12,
        // which is clamped to maxScale 10.
        config.scale = config.baseScale * settings.zoomFactor;
        config.scale = Math.max(settings.minScale, Math.min(config.scale, settings.maxScale));
        // snap to the bound that is being approached
        if(settings.zoomingIn){
            if ((settings.maxScale - config.scale) < 0.001f) {
                config.scale = settings.maxScale;
            }
        }else{
            if ((config.scale - settings.minScale) < 0.001f) {
                config.scale = settings.minScale;
            }
        }
        if (darkTheme){
            settings.zoomed = config.scale > 1;
            computeMomentum();
        }
        // Crossing scale 1 upward turns overscan on and zeroes both pan values, so a new zoom
        // always starts centred. Dropping back to 1 or below turns it off. Dark theme skips this
        // and tracks settings.zoomed instead.
        if(!darkTheme && config.scale > 1 && !settings.overscan) {
            setOverscan(true);
            panY = panX = 0;
            settings.panOffsetX = settings.panOffsetY = 0;
        } else if(!darkTheme && config.scale <= 1 && settings.overscan) {
            setOverscan(false);
        }
        if(!darkTheme && config.scale > 1) {
            if(!settings.zoomEnabled) {
                settings.baseScaleMode = ScaleMode.REGULAR;
                settings.scaleMode =ScaleMode.SCALE_PLUS;
            }
            if(settings.overscan){
                // The position is a double that can be fractional mid-scroll, so it is truncated
                // to pick the item. For example, 3.7 reads item 3. This requires items to be
                // non-empty and the position to be below items.size().
                ImageSnapshot ps = findEntry((MediaItem) items.get(Double.valueOf(config.position).intValue()));
                if (ps == null) {
                    settings.imageWidthRatio = settings.imageHeightRatio = 1;
                } else {
                    settings.imageWidthRatio = ps.widthRatio;
                    settings.imageHeightRatio = ps.heightRatio;
                }
                if(config.scale * settings.imageWidthRatio <1){
                    maxPanX = 0;
                } else {
                    // Pan limit is half of the amount by which the scaled image exceeds the view.
                    // For example, viewWidth 1080, scale 2 and ratio 1 give 1080 * (2 - 1) / 2 =
                    // 540 pixels each way. When the scaled image is smaller than the view, no pan
                    // is allowed.
                    maxPanX = (viewWidth * (config.scale * settings.imageWidthRatio - 1f)) / 2f;
                }
                if(config.scale * settings.imageHeightRatio <1){
                    maxPanY = 0;
                } else {
                    maxPanY = (viewHeight * (config.scale * settings.imageHeightRatio - 1f)) / 2f;
                }
            }
        }else if(!darkTheme && config.scale < 1 && !settings.zoomEnabled){//scale back to regular
            settings.baseScaleMode = ScaleMode.REGULAR;
            settings.scaleMode = ScaleMode.SCALE_MINUS;
        }
        applyScrollStep();
        // Returns false once the scale sits on or beyond either bound, which tells callers that
        // further zoom in that direction has no effect.
        return !(config.scale >= settings.maxScale || config.scale <= settings.minScale);
    }

    private ImageSnapshot findEntry(MediaItem pi1) {
        // Lookup order is cachedEntries, then folderCache, then thumbCache. The first non-null hit
        // wins.
        ImageSnapshot val = (ImageSnapshot) cachedEntries.get(pi1);
        if (val != null) {
            return val;
        }
        val = (ImageSnapshot) folderCache.get(pi1);
        if (val != null) {
            return val;
        } else {
            return (ImageSnapshot) thumbCache.get(pi1);
        }
    }

    public void resetScroll() {
        settings.motion.reset();
        renderHandler.sendEmptyMessage(12);
    }

    private void settleAll(Map m) {
        Iterator itr = m.entrySet().iterator();
        Map.Entry entry = null;
        while (itr.hasNext()) {
            entry = (Map.Entry) itr.next();
            fitBitmap((ImageSnapshot) entry.getValue(), 0, true);
        }
    }

    private void normalizeEntries() {
        settleAll(thumbCache);
        settleAll(folderCache);
        settleAll(cachedEntries);
        imageSource.primaryIcon.widthRatio = (float) imageSource.primaryIcon.width / viewWidth;
        imageSource.primaryIcon.heightRatio = (float) imageSource.primaryIcon.height / viewHeight;
        imageSource.secondaryIcon.widthRatio = (float) imageSource.secondaryIcon.width / viewWidth;
        imageSource.secondaryIcon.heightRatio = (float) imageSource.secondaryIcon.height / viewHeight;
        imageSource.tertiaryIcon.widthRatio = (float) imageSource.tertiaryIcon.width / viewWidth;
        imageSource.tertiaryIcon.heightRatio = (float) imageSource.tertiaryIcon.height / viewHeight;
        // Ratios are size divided by view size. viewWidth and viewHeight must already hold the
        // surface size, because a zero size would make these float ratios infinite.
        // onSurfaceChanged therefore assigns them before calling this.
        fallbackPage.widthRatio = (float) fallbackPage.width / viewWidth;
        fallbackPage.heightRatio = (float) fallbackPage.height / viewHeight;
        currentEntry.widthRatio = (float) currentEntry.width / viewWidth;
        currentEntry.heightRatio = (float) currentEntry.height / viewHeight;
        if (settings.showBackground && activeAnimation != null && activeAnimation.entry != null) {
            fitBitmap(activeAnimation.entry, 0, true);
            applyBackgroundItem();
        }
    }

    private void resetSelectionIfDark() {
        if (darkTheme) {
            isSelecting = false;
            rescheduleAlarm();
        }
    }

    private void cacheEntry(ImageSnapshot val) {
        // Routing rule: level-0 folder entries go to thumbCache, deeper folder entries go to
        // folderCache, and everything else goes to cachedEntries. Each is removed from its paired
        // map.
        if (val == null) return;
        if (val.folder) {
            if (val.level == 0) {
                moveToCache(val, thumbCache, bitmapCache);
            } else {
                moveToCache(val, folderCache, imageIndex);
            }
        } else {
            moveToCache(val, cachedEntries, detailPages);
        }
        renderHandler.sendEmptyMessage(12);
    }

    /**
     * An entry that replaces an existing one for the same item queues the old one in pendingPages,
     * so its texture is released on the GL thread. It also inherits the old fade, so the fade
     * carries on instead of restarting. The item is then removed from the second map, so it lives
     * in only one of the pair.
     */
    private void moveToCache(ImageSnapshot val, Map m1, Map m2) {
        ImageSnapshot check = (ImageSnapshot) m1.get(val.item);
        if (check != null) {
            pendingPages.add(check);
            val.fade = check.fade;
        }
        m1.put(val.item, val);
        try {
            m2.remove(val.item);
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
    }

    public void requestFolderLoad() {
        uiHandler.sendEmptyMessage(24);
    }

    public void loadItems() {
        try {
            items.clear();
            if (hasData) {
                File file = new File(albumPath);
                String parent = file.getParent();
                //get the parent folder location, from there read the files
                settings.title = file.getParentFile().getName();
                MediaScanner.scan(parent, settings.scanOptions, items);
                reindexItems();
                config.count = items.size();
                //set the current position
                if(ready) {
                    ready = false;
                    Iterator itr = items.iterator();
                    MediaItem pi;
                    while (itr.hasNext()) {
                        pi = (MediaItem) itr.next();
                        if (pi.path.equalsIgnoreCase(file.getPath())) {
                            config.position = pi.index;
                            break;
                        }
                    }
                    config.targetPosition = config.position;
                    updateScrollTargets();
                }
            } else {
                if (isFolderMode()) {
                    Map albums = fileResolver.getFolders(isLoading());
                    Iterator itr = albums.keySet().iterator();
                    String folderPath = null;
                    MediaItem pi1 = null;
                    while (itr.hasNext()) {
                        folderPath = (String) itr.next();
                        Album album = (Album) albums.get(folderPath);
                        try {
                            pi1 = settings.folderInfo(folderPath).coverItem;
                            // A stored cover is reused only when covers are kept and the item is
                            // still in the album. Otherwise the album's first item becomes the
                            // cover and is stored. A failing folder is logged and skipped.
                            if (!settings.keepFolderCovers || pi1 == null || !album.getItems().containsKey(pi1.path)) {
                                pi1 = album.firstItem;
                                settings.folderInfo(folderPath).coverItem = pi1;
                            }
                            items.add(pi1);
                        } catch (Throwable ex) {
                            AppUtils.logException(ex);
                        }
                    }
                    reindexItems();
                    settings.title = context.getString(ResString.folders);
                    config.count = items.size();
                } else {
                    if (settings.allPicturesMode) {
                        Map albums = fileResolver.getFolders(isLoading());
                        Iterator itr = albums.keySet().iterator();
                        String folderPath = null;
                        Album album = null;
                        while (itr.hasNext()) {
                            folderPath = (String) itr.next();
                            album = (Album) albums.get(folderPath);
                            if (album == null) continue;
                            try {
                                items.addAll(album.getItems().values());
                            } catch (Throwable ex) {
                                AppUtils.logException(ex);
                            }
                        }
                        reindexItems();
                        settings.title = context.getString(ResString.allPicsMode);
                    } else {
                        Map m = fileResolver.getFolders(isLoading());
                        Album album = (Album) m.get(settings.currentFolder);
                        // When the current folder no longer exists, the view falls back to folders
                        // and returns before the title is posted.
                        if (album == null) {
                            //pop back from folder to album view
                            setViewMode(ViewMode.FOLDER);
                            return;
                        } else {
                            items.addAll(album.getItems().values());
                        }
                        reindexItems();
                        settings.title = new File(album.getName()).getName();
                    }
                    config.count = items.size();
                }
            }
            postFolderName(settings.title);
            // With no items, this returns before the scroll and slot setup, and before isPaused is
            // set, so onDrawFrame draws only the background.
            if (config.count == 0) {
                AppUtils.postLongToast(ResString.no_images_found, context);
                return;
            }
            config.translateX = config.translateY =0;
            applyScrollStep();
            setDragging(true);
            collectSlots(usesDetailLayout());
            isPaused = true;
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
    }

    private void reindexItems() {
        // Indexes are 0-based list positions. This must run after every rebuild, because the start
        // position is taken from pi.index.
        int count = 0;
        MediaItem pi;
        for (Iterator itr = items.iterator(); itr.hasNext(); ) {
            pi = (MediaItem) itr.next();
            pi.index = count++;
        }
    }

    private void postFolderName(final String name) {
        if (darkTheme) return;
        // The folder name is delivered on mainHandler's thread. Dark theme never posts it.
        mainHandler.post(() -> notifyFolderName(name));
    }

    private void notifyFolderName(String name) {
        if(host == null || host.getActionMode() == null) return;
        host.getActionMode().onSelected(name);
    }

    private PageTransition primaryTransition(){
        if(host.isDirty())
            return settings.altPrimaryTransition;
        else
            return settings.primaryTransition;
    }

    private PageTransition secondaryTransition(){
        if(host.isDirty())
            return settings.altSecondaryTransition;
        else
            return settings.secondaryTransition;
    }

    private PageTransition tertiaryTransition(){
        if(host.isDirty())
            return settings.altTertiaryTransition;
        else
            return settings.tertiaryTransition;
    }

    public void requestSlideStep() {
        if (uiHandler == null) return;
        uiHandler.sendEmptyMessage(4);
    }

    private void maybeUpdateCamera() {
        if (!isSelecting && isPlaying()) {
            playAudioIfEnabled();
        }
    }
    private void playAudioIfEnabled() {
        if (settings.soundEnabled) {
            utilsHelper.play();
        }
    }

    private void releaseAudio() {
        utilsHelper.release();
    }

    private void destroyAudio() {
        utilsHelper.destroy();
        onAudioDestroyed();
    }

    private void requestRedraw() {
        if (uiHandler == null) return;
        uiHandler.sendEmptyMessage(53);
    }

    private void releaseAudioOnly() {
        releaseAudio();
    }

    public void requestFrameUpdate() {
        if (uiHandler == null) return;
        requestRedraw();
        uiHandler.sendEmptyMessage(3);
    }

    private void clearTransitionState() {
        resetTransition();
        savePrefs();
        resetCaches(null);
        // These shared entries are queued for release, but fallbackPage's texture survives because
        // recyclePending skips its id.
        pendingPages.add(currentEntry);
        pendingPages.add(fallbackPage);
        pendingPages.add(imageSource.primaryIcon);
        pendingPages.add(imageSource.secondaryIcon);
        pendingPages.add(imageSource.tertiaryIcon);
        if (activeAnimation != null) {
            pendingPages.add(activeAnimation.entry);
        }
        activeAnimation = null;
    }

    public void requestLoad() {
        uiHandler.sendEmptyMessage(2);
    }

    private void shutdownThreads() {
        // destroyed is set first and listeners are unregistered before the threads stop.
        // host.release() must precede nulling host. After this, context, host and glView are null,
        // so the renderer cannot be reused.
        destroyed = true;
        context.unregisterReceiver(networkReceiver);
        context.getContentResolver().unregisterContentObserver(mediaObserver);
        preferences.unregisterOnSharedPreferenceChangeListener(prefListener);
        cacheThread.quit();
        mainWorkerThread.quit();
        decodeThread.quit();
        preloadThread.quit();
        thumbThread.quit();
        animThread.quit();
        refreshThread.quit();
        destroyAudio();
        context = null;
        host.release();
        host = null;
        glView = null;
        releaseCaches();
    }


    private void resetCaches(List safe) {
        try {
            bitmapCache.clear();
            imageIndex.clear();
            detailPages.clear();
            if (safe == null) {
                safe = new ArrayList();
            }
            // Keys in safe are dropped from the maps without having their entries queued for
            // release. All three maps end up empty either way.
            collectStale(safe, thumbCache);
            collectStale(safe, folderCache);
            collectStale(safe, cachedEntries);
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
    }

    private void collectStale(List safe, Map map) {
        Map.Entry entry;
        for (Iterator itr = map.entrySet().iterator(); itr.hasNext(); ) {
            entry = (Map.Entry) itr.next();
            if (safe.contains(entry.getKey())) continue;
            pendingPages.add(entry.getValue());
        }
        map.clear();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            createRenderer();
            maxBitmapSide = imageSource.getMaxTextureSize(gl);
            // Any earlier queue is discarded. The previous entries are then queued just before
            // being replaced, so their textures are released on the next drawn frame.
            pendingPages.clear();
            pendingPages.add(emptyEntry);
            emptyEntry = loadResourceEntry(ResMipmap.ic_launcher, viewWidth, viewHeight);
            pendingPages.add(currentEntry);
            currentEntry = loadResourceEntry(ResDrawable.thumb_small, viewWidth, viewHeight);
            currentEntry.placeholder = true;
            pendingPages.add(fallbackPage);
            fallbackPage = loadResourceEntry(ResDrawable.thumb_small, viewWidth, viewHeight);
            fallbackPage.placeholder = true;
            // The fallback is uploaded at once and its pixels are dropped, so it always has a
            // texture id for recyclePending to protect.
            fallbackPage.textureId = imageSource.uploadTexture(gl, fallbackPage.textureId, fallbackPage.pixels);
            fallbackPage.pixels = null;
            uiHandler.sendEmptyMessage(43);
            imageSource.uploadPrimaryLayer(gl, loadResourceEntry(ResDrawable.image_selector, viewWidth, viewHeight));
            imageSource.uploadSecondaryLayer(gl, loadResourceEntry(ResDrawable.ic_play_36, viewWidth, viewHeight));
            imageSource.uploadTertiaryLayer(gl, loadResourceEntry(ResDrawable.img_pin_hide, viewWidth, viewHeight));
            isVisibleFlag = false;
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Normalizes the background entry's size ratios and builds its frame.
     */
    private void applyBackgroundItem() {
        ItemAnimation pis = activeAnimation;
        // This rescales the ratios so the smaller one becomes 1 while keeping their proportion.
        // For example, width 2 and height 1 first give height 0.5, which is below 1, so the result
        // is width 2 and height 1. Width 0.5 and height 2 give width 1 and height 4.
        pis.entry.heightRatio /= pis.entry.widthRatio;
        pis.entry.widthRatio = 1;
        if (pis.entry.heightRatio < 1) {
            pis.entry.widthRatio /= pis.entry.heightRatio;
            pis.entry.heightRatio = 1;
        }
        pis.frame = new Frame();
        applyFrameTransform(0, pis, getTransition(PageTransition.none), true, pis.frame);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        try {
            // The surface can change before the renderer exists, so it is created here if needed.
            if (imageSource == null) {
                createRenderer();
            }
            imageSource.resize(gl, width, height);
            updateEnabledState();
            applyRotationStep();
            if (!host.isLoading()) {
                camera = new CursorHolder();
                camera.init(gl);
            }
            padding[0] = 0;
            padding[1] = 0;
            padding[2] = width;
            padding[3] = height;
            // View size is stored before normalizeEntries runs below, since that method divides by
            // it.
            viewWidth = width;
            viewHeight = height;
            updateAspectRatio(width, height);
            resetTransition();
            normalizeEntries();
            refreshTransition();
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
    }

    private void createRenderer() {
        if (host.isHidden()) {
            imageSource = new TextureRenderer(host);
        } else {
            imageSource = new GlTextureRenderer(host);
        }
    }

    private void updateFlags() {
        if (imageSource != null) {
            // List mode takes precedence over folder mode when choosing which border setting
            // applies.
            boolean borders = listMode ? listBordersShown() : folderMode ? folderBordersShown() : gridBordersShown();
            imageSource.setEnabled(bordersShown() && borders);
            imageSource.setBorderWidth(getBorderWidth());
            imageSource.setBackgroundColor(getBackgroundColor());
        }
    }

    private void applyRotationStep() {
        if (imageSource != null) {
            // Softness drops to 0 while overscan is on.
            imageSource.setBorderSoftness(settings.overscan ? 0 : 0.005f);
        }
    }

    private void updateEnabledState() {
        if (imageSource != null) {
            imageSource.setFlag(isFolderMode());
        }
    }

    private void updateAspectRatio(int width, int height) {
        settings.aspectRatio = (float) width / (float) height;
        // The clamped ratio is never below 1. For example, a 1080x1920 portrait view gives 0.5625,
        // which is clamped to 1.
        if (settings.aspectRatio < 1) {
            settings.clampedAspectRatio = 1;
        } else {
            settings.clampedAspectRatio = settings.aspectRatio;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            if (settings.showBackground && activeAnimation != null && activeAnimation.entry != null) {
                drawItem(gl, activeAnimation);
            } else {
                imageSource.clearBackground(gl, colorFilter);
            }
            // Nothing but the background is drawn until loadItems has set isPaused with a
            // non-empty list, or while scrolling or while items are hidden.
            if (!isPaused || isScrolling || items == null || items.isEmpty() || !settings.itemsVisible) {
                return;
            }
            // The visible list is rebuilt and drawn under the same lock. While paused it is not
            // rebuilt, and the previous list is only re-sorted and redrawn.
            synchronized (lock) {
                if (!paused) {
                    recyclePending(gl);
                    rebuildVisibleItems();
                }
                if (paused) {
                    if (frameSource != ExpandMode.COLLAPSE && frameSource != ExpandMode.EXPLODE) {
                        Collections.sort(visibleItems);
                    } else {
                        Collections.sort(visibleItems, (oa, ob) ->
                                compareForExpand((ItemAnimation) oa, (ItemAnimation) ob));
                    }
                } else if (settings.motion.needsSorting) {
                    Collections.sort(visibleItems);
                }
                Iterator itr = visibleItems.iterator();
                while (itr.hasNext()) {
                    drawItem(gl, (ItemAnimation) itr.next());
                }
            }
            if (paused) {
                selectionHandler.sendEmptyMessage(13);
                return;
            }
            if (suspended) {
                return;
            }
            // The page is the integer floor of whichever of position and target is lower. For
            // example, position 2.4 moving to 3 gives page 2. At the first or last position, any
            // movement since the last frame also counts as a page change.
            double py = config.position < config.targetPosition ? config.position : config.targetPosition;
            if (config.page != (int) py || (config.position == 0 || config.position == (config.count - 1)) && config.lastPosition != config.position) {
                config.page = (int) py;
                onPageChanged();
            }
            config.lastPosition = config.position;
            // This is checked again because onPageChanged may have just set suspended during a
            // slideshow delay.
            if (suspended) {
                return;
            }
            // While settling, a pending target is applied in one jump instead of being animated
            // further.
            if (config.settling && config.targetPosition != config.position) {
                config.position = config.targetPosition;
                updateScrollTargets();
            }
            if (config.settling && darkTheme && isSelecting &&
                    config.anchorPosition == config.position) {
                config.targetPosition = config.position;
                updatePlayback();
            }
            if (config.settling && config.targetPosition == config.position && !isPlaying()) {
                setDragging(false);
                renderHandler.sendEmptyMessage(12);
                if (!isFiltered) {
                    resetSelectionIfDark();
                }
            } else if (config.settling && config.targetPosition != config.position) {
                if (!settings.locked &&
                        SlideDirection.NA == settings.slideDirection) {
                    setDragging(false);
                }
                renderHandler.sendEmptyMessage(12);
            } else if (settings.needsRedraw) {
                settings.needsRedraw = false;
                renderHandler.sendEmptyMessage(12);
            }
        } catch (Throwable ex) {
            AppUtils.logException(ex);
        }
    }

    // during collapse/explode the focused slot is drawn last
    private int compareForExpand(ItemAnimation first, ItemAnimation second) {
        if (first.slot == settings.focusedSlot) {
            return 1;
        }
        if (second.slot == settings.focusedSlot) {
            return -1;
        }
        return first.compareDepth(second);
    }

    private void onPageChanged() {
        if (isPlaying() &&
                isDetailMode() && settings.slideDelay != 0 &&
                config.page == (config.position < config.targetPosition ? config.position : config.position - 1d)) {
            setSuspended(true);
            mainHandler.postDelayed(() -> clearSuspended(), (long) settings.slideDelay);
        }
        if(settings.pageTransition == PageTransition.random)
            RandomTransition.prepareNext(this);
    }

    private void clearSuspended() {
        setSuspended(false);
    }

    private void drawItem(GL10 gl, ItemAnimation pis) {
        // Decoded pixels are uploaded on the GL thread during drawing, then dropped, so each
        // decode is uploaded only once.
        if (pis.entry.decoded && pis.entry.pixels != null) {
            pis.entry.textureId = imageSource.uploadTexture(gl, pis.entry.textureId, pis.entry.pixels);
            pis.entry.pixels = null;
        }
        Frame frame = pis.frame;
        if (frame != null && frame.alpha > 0 && pis.entry.visible) {
            // A fade of 1 or -1 means the frame alpha is used as is. Any other value caps the
            // alpha and requests another frame, so the fade keeps advancing.
            if (pis.entry.fade == 1 || pis.entry.fade == -1) {
                pis.alpha = frame.alpha;
            } else {
                pis.alpha = pis.entry.fade < frame.alpha ? pis.entry.fade : frame.alpha;
                settings.needsRedraw = true;
            }
            imageSource.draw(gl, pis);
            // draw a dimmed, vertically flipped copy below the item
            if (mirrored && settings.motion.reflections) {
                Matrix2 m2 = pis.frame.matrix;
                float a = pis.alpha;
                pis.frame.matrix = new Matrix2(frame.matrix).translate(0, -2, 0).scale(1, -1, 1);
                pis.alpha *= 0.6f;
                pis.reflected = true;
                imageSource.draw(gl, pis);
                // The original matrix, alpha and reflected flag are restored, so the reflection
                // pass leaves the item unchanged for the next draw.
                pis.frame.matrix = m2;
                pis.alpha = a;
                pis.reflected = false;
            }
        }

    }

    private void recyclePending(GL10 gl) {
        // Release is deferred while overscan is on, or while zoomed in dark theme, so queued
        // textures stay alive during zoom. It must run on the GL thread because it deletes
        // textures.
        if (!settings.overscan && (!darkTheme || !settings.zoomed) && pendingPages.size() != 0) {
            ImageSnapshot pi = null;
            for (int count = 0; count < pendingPages.size(); count++) {
                pi = (ImageSnapshot) pendingPages.get(count);
                // Null entries are tolerated. onSurfaceCreated can queue emptyEntry before it has
                // ever been assigned.
                if (pi != null) {
                    if (pi.pixels != null) {
                        pi.pixels = null;
                    }
                    // The fallback texture is never deleted here, even when fallbackPage itself is
                    // queued, because placeholder entries can carry its id. A textureId of -1
                    // means no texture is held.
                    if (pi.textureId != -1 && pi.textureId != fallbackPage.textureId) {
                        imageSource.deleteTexture(gl, pi.textureId);
                        pi.textureId = -1;
                    }
                }
            }
            pendingPages.clear();
        }
    }

    private void rebuildVisibleItems() {
        boolean bool = usesDetailLayout();
        Map frame = collectSlots(bool);
        double px = config.position;
        float py = config.offset;
        visibleItems.clear();
        Map.Entry entry = null;
        ItemAnimation pis = null;
        for (Iterator itr = frame.entrySet().iterator(); itr.hasNext(); ) {
            entry = (Map.Entry) itr.next();
            // A fresh ItemAnimation is made for every slot on every frame. A null frame gets depth
            // 0 and is later skipped by drawItem.
            pis = new ItemAnimation((Integer) entry.getKey(),
                    (ImageSnapshot) entry.getValue(), baseCount);
            pis.selected = albumNames.contains(((ImageSnapshot) entry.getValue()).item);
            pis.updatePosition(
                    (float) px,
                    py, config.count);
            pis.frame = computeFrame(pis.slot, pis,
                    settings.pageTransition,
                    settings.motion, bool);
            pis.setDepth(pis.frame != null ? pis.frame.depth : 0);
            visibleItems.add(pis);
        }
    }

    private boolean usesDetailLayout() {
        return (darkTheme && settings.zoomed) || settings.overscan;
    }
}
