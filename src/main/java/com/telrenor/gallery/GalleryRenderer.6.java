package com.telrenor.gallery;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.telrenor.gallery.media.MediaItem;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.HexSerializer;
import com.telrenor.utils.StateStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GalleryRenderer — renderer and controller of the gallery: scroll and autoplay state,
 * alarm scheduling and eviction of cached entries.
 */
public class GalleryRenderer implements GLSurfaceView.Renderer {

    // -----------------------------------------------------------------------
    // Media items and caches
    // -----------------------------------------------------------------------
    List<MediaItem> items = new ArrayList<MediaItem>();

    boolean ready = true;
    Map<MediaItem, ImageSnapshot> thumbCache = new ConcurrentHashMap<MediaItem, ImageSnapshot>();
    Map<MediaItem, ImageSnapshot> folderCache = new ConcurrentHashMap<MediaItem, ImageSnapshot>();
    private Context context;
    public PrefKeys prefKeys;
    private SharedPreferences preferences;
    private StateStore utilsHelper;
    Map<MediaItem, ImageSnapshot> cachedEntries = new ConcurrentHashMap<MediaItem, ImageSnapshot>();
    /**
     * Snapshots removed from the caches accumulate here; nothing in this class empties it.
     */
    List<ImageSnapshot> pendingPages = new ArrayList<ImageSnapshot>();
    List<MediaItem> pendingSaves = new ArrayList<MediaItem>();
    Map<MediaItem, Object> bitmapCache = new ConcurrentHashMap<MediaItem, Object>();
    Map<MediaItem, Object> imageIndex = new ConcurrentHashMap<MediaItem, Object>();
    Map<MediaItem, Object> detailPages = new ConcurrentHashMap<MediaItem, Object>();
    private ImageSnapshot currentSnapshot = null;

    // -----------------------------------------------------------------------
    // Album state
    // -----------------------------------------------------------------------
    public GallerySettings settings;
    public GallerySettings2 config;

    // -----------------------------------------------------------------------
    // Threads, handlers and view
    // -----------------------------------------------------------------------
    private HandlerThread animThread;
    private Handler renderHandler;
    GLSurfaceView glView;

    private float density = 0f;
    Handler uiHandler;
    private int viewWidth = 0;

    private int viewHeight = 0;

    // -----------------------------------------------------------------------
    // Eviction radii around the anchor item
    // -----------------------------------------------------------------------

    public int columnCount = 1;
    /**
     * rowCount is the eviction radius for imageIndex and folderCache. columnCount is the radius
     * for detailPages and cachedEntries.
     */
    public int rowCount = 3;

    // -----------------------------------------------------------------------
    // Touch interaction state
    // -----------------------------------------------------------------------
    boolean animateEnabled = true;
    public float panX;
    public float panY;
    float maxPanX;
    float maxPanY;
    float normalizedX;
    float scaleFactor;
    float momentumX = 0.0f;
    float momentumY = 0.0f;
    double animationProgress;
    private String boundaryState = null;
    private String lastImageName = null;
    private String changePictureName = null;
    TransitionStep loadState = TransitionStep.COMPLETED;
    boolean isPaused = false;
    boolean isScrolling = false;
    boolean initialized = false;
    boolean isRefreshing = false;
    boolean isRestoring = false;
    boolean isVisibleFlag = true;
    private boolean suspended = false;

    // -----------------------------------------------------------------------
    // Configuration
    // -----------------------------------------------------------------------
    Map<Object, Object> imageMetadata = new HashMap<Object, Object>();
    String albumPath;
    String alarmAction;

    boolean isFiltered = false;

    TransitionMode playMode = TransitionMode.MANUAL;
    Alignment leftEdgeMode = Alignment.HALF;
    Alignment bottomAlignment = Alignment.HALF;
    int animSteps = 0;
    boolean darkTheme;

    // =======================================================================
    // Alarm & playback control
    // =======================================================================
    private void saveState() {
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // The snapshot is stored as a hex string. commit() writes synchronously, and any
            // failure is logged instead of thrown.
            editor.putString(prefKeys.stateKey(), HexSerializer.toHex(utilsHelper.snapshot()));
            editor.commit();
        } catch (Throwable th) {
            AppUtils.logException(th);
        }

    }

    final void rescheduleAlarm() {
        savePrefs();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent theIntent = new Intent(alarmAction);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, theIntent, 0);
        // Cancelling first leaves at most one pending alarm. The same action and request code 0
        // yield a PendingIntent that matches the earlier one.
        alarmManager.cancel(pendingIntent);
        // Zero or a negative value leaves the alarm cancelled and sets no new one.
        if (settings.rescheduleSec > 0) {
            // The delay is in milliseconds, so rescheduleSec 30 fires 30000 ms after now.
            // ELAPSED_REALTIME counts time spent asleep but does not wake the device to deliver.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + settings.rescheduleSec * 1000, pendingIntent);
        }
    }

    public void showFolderList() {
        ItemAnimation self = findSelfSpotItem();
        // Without a self spot item nothing changes, and switchRequested stays unset.
        if (self == null) {
            return;
        }
        settings.switchRequested = true;
        enterState(TransitionStep.FOLDER_TO_LIST_STEP1, self);
    }

    public void resumeRendering() {
        setSuspended(false);
    }

    private void setSuspended(boolean suspended) {
        try {
            this.suspended = suspended;
            if (!suspended) {
                // Resuming posts message 12. Any exception, for example from a null handler, is
                // silently discarded.
                renderHandler.sendEmptyMessage(12);
            }
        } catch (Throwable th) {
        }
    }

    boolean dirty;

    public void setDragging(boolean z) {
        this.config.dragging = z;
        if (z) {
            renderHandler.sendEmptyMessage(12);
        }

    }

    public boolean isPlaying() {
        return this.settings.autoPlay;
    }

    public void pausePlayback() {
        if (!this.settings.moving) {
            setAutoPlay(false);
        }
        // Message 14 is sent even when autoplay was left unchanged.
        uiHandler.sendEmptyMessage(14);
    }

    public void onPlay() {
        // In dark theme the toggle is ignored while moving.
        if (!this.darkTheme || !this.settings.moving) {
            if (isPlaying()) {
                pausePlaybackTimer();
            } else {
                resumePlayback();
            }
            updatePlayback();
        }
    }

    private void updatePlayback() {
        if (!this.darkTheme || !this.settings.moving) {
            // This inverts autoPlay relative to whatever pausePlaybackTimer or resumePlayback left
            // behind.
            setAutoPlay(!isPlaying());
            if (isPlaying()) {
                advanceFrame();
            }
            if (this.darkTheme && !this.settings.autoPlay && this.isScrolling) {
                if (this.isAnimating) {
                    pausePlayback();
                } else {
                    startAutoplay();
                }
            } else if (this.darkTheme && this.settings.autoPlay && !this.isScrolling) {
                this.isAnimating = false;
            }
        }
    }

    // =======================================================================
    // Autoplay and scrolling
    // =======================================================================
    boolean isAnimating;

    public void requestRefresh() {
        // Before the UI handler is assigned, a refresh request does nothing.
        if (this.uiHandler == null) {
            return;
        }
        this.uiHandler.sendEmptyMessage(34);
    }

    public void setAutoPlay(boolean z) {
        if (!this.settings.locked) {
            this.settings.autoPlay = z;
            if (!z) {
                // Turning autoplay off records AUTOPLAY as the play mode; cancelAutoplay later
                // turns that into MANUAL. A locked state ignores the call entirely.
                this.playMode = TransitionMode.AUTOPLAY;
            }
        }
    }

    public void advanceFrame() {
        try {
            if (!this.settings.locked) {
                if (!this.config.dragging) {
                    // setDragging(true) also posts message 12.
                    setDragging(true);
                }
                if (this.darkTheme) {
                    // Velocity is zeroed so applyScrollStep only clamps the position and refreshes
                    // the targets without moving.
                    this.config.velocity = 0.0f;
                    this.config.velocityY = 0.0f;
                    applyScrollStep();
                    renderHandler.sendEmptyMessage(12);
                    return;
                }
                if (this.config.direction == -1) {
                    // Position is in item units, so each call moves 0.006 item, about 167 calls
                    // per item. The constant is float 0.006 widened to double.
                    this.config.position -= 0.006000000052154064d;
                } else {
                    this.config.position += 0.006000000052154064d;
                }
                updateScrollTargets();
                renderHandler.sendEmptyMessage(12);
            }
        } catch (Throwable th) {
            AppUtils.logException(th);
        }
    }

    public void cancelAutoplay() {
        if (this.playMode == TransitionMode.AUTOPLAY) {
            this.playMode = TransitionMode.MANUAL;
        }
    }

    public void computeMomentum() {
        try {
            // A non-positive scaleFactor zeroes momentumX. An infinite one gives f = 0 and also
            // yields zero.
            if (this.scaleFactor <= 0.0f) {
                this.momentumX = 0.0f;
                return;
            }
            float f = 0.0f;
            if (!Float.isInfinite(this.scaleFactor)) {
                // Maps normalizedX 0..1 onto 1..-1: 0 gives 1, 0.5 gives 0, 1 gives -1.
                f = ((2.0f * this.normalizedX) + -1.0f) * -1.0f;
            }
            // (zoom-1)/zoom is 0 at zoom 1 and 0.5 at zoom 2, so there is no momentum at zoom 1.
            this.momentumX = f * (settings.scrollScale * (config.zoom - 1.0f) / config.zoom);
        } catch (Throwable th) {
            AppUtils.logException(th);
        }
    }

    public void applyScrollStep() {
        try {
            if (settings.transition.clipsFront) {
                // With clipsFront the vertical velocity drives the main axis.
                config.velocity = config.velocityY;
            }
            config.velocity *= (float) settings.transition.columns;
            // Scroll direction: 1 = forward, -1 = backward
            if (config.velocity > 0) {
                config.direction = 1;
            } else if (config.velocity < 0) {
                config.direction = -1;
            }
            if (settings.locked) {
                // While locked, scrolling pans the image within ±maxPan instead of moving between
                // items. Momentum is then derived from the pan as a fraction of the view size.
                panX = Math.min(Math.max(panX + config.velocity, -maxPanX), maxPanX);
                panY = Math.min(Math.max(panY + config.velocityY, -maxPanY), maxPanY);
                momentumX = -(settings.scrollScale * 2f / (config.zoom * settings.scaleX)) * (panX / viewWidth);
                momentumY = (2f / (config.zoom * settings.scaleY)) * (panY / viewHeight);
            } else {
                if (settings.transition.clipsFront) {
                    // Dividing pixels by the view size means a drag across the whole view moves
                    // one item.
                    config.position += config.velocity / viewHeight;
                } else {
                    config.position += config.velocity / viewWidth;
                }
                // Clamp to the first and last item
                if (config.position < 0) {
                    // boundaryState takes lastImageName at the start, changePictureName at the
                    // end, and null in between.
                    config.position = 0;
                    boundaryState = lastImageName;
                } else if (config.position > config.count - 1) {
                    config.position = config.count - 1;
                    boundaryState = changePictureName;
                } else {
                    boundaryState = null;
                }
                updateScrollTargets();
            }
        } catch (Throwable th) {
            AppUtils.logException(th);
        }

    }

    private void updateScrollTargets() {
        try {
            // Block start is the position rounded down to a multiple of rows. With rows 4 and
            // position 6.3: blockStart 4, blockEnd min(count-1, 8), blockCenter 6.0, innerStart
            // 4.4, innerEnd 7.6. Since 6.3 >= 6.0, the anchor is blockEnd. Rows of 0 throw
            // ArithmeticException, which is caught and logged below.
            config.blockStart = Math.max(0, (int) config.position - ((int) config.position % settings.transition.rows));
            config.blockEnd = Math.min(config.count - 1, config.blockStart + settings.transition.rows);
            config.blockCenter = config.blockStart + (settings.transition.rows / 2.0f);
            config.innerStart = config.blockStart + (settings.transition.rows / 2.0f * 0.2f);
            config.innerEnd = config.blockEnd - (settings.transition.rows / 2.0f * 0.2f);
            if (config.position >= config.blockCenter) {
                config.anchorIndex = config.blockEnd;
            } else {
                config.anchorIndex = config.blockStart;
            }
            if (!items.isEmpty()) {
                // anchorIndex indexes items directly, so items must hold at least count entries.
                // Only the empty case is guarded.
                config.anchorItem = items.get(config.anchorIndex);
            }
            if (settings.autoPlay) {
                if (config.direction == -1) {
                    if (config.position != config.lastAnchor) {
                        config.lastAnchor = config.blockStart;
                    }
                    config.offset = config.position - config.blockStart;
                    if (config.blockStart == config.position) {
                        // A position exactly on the block start is nudged by 0.01 so the next step
                        // leaves the boundary.
                        config.target = config.position - 0.01f;
                    } else {
                        if (settings.transition.fixedStep && !settings.smoothSnap) {
                            animationProgress = config.position - settings.snapStep;
                        } else {
                            // Each autoplay step moves at most 0.01 item. Within 5e-4 of the block
                            // edge the target snaps onto it.
                            animationProgress = config.position - Math.min((config.position - config.blockStart) / settings.snapDivisor, 0.01f);
                        }
                        if ((animationProgress - config.blockStart) < 5.0E-4d) {
                            config.target = config.blockStart;
                        } else {
                            config.target = Math.max(config.blockStart, animationProgress);
                        }
                    }
                    // Reverse at the first item
                    if (config.target <= 0) {
                        config.direction = 1;
                        if (config.position != 0) {
                            config.target = 0;
                        } else {
                            config.target = 0.01f;
                        }
                    }
                } else {
                    if (config.position != config.lastAnchor) {
                        config.lastAnchor = config.blockEnd;
                    }
                    config.offset = config.blockEnd - config.position;
                    if (config.blockStart == config.position) {
                        config.target = config.position + 0.01f;
                    } else {
                        if (settings.transition.fixedStep && !settings.smoothSnap) {
                            animationProgress = config.position + settings.snapStep;
                        } else {
                            animationProgress = config.position + Math.min((config.blockEnd - config.position) / settings.snapDivisor, 0.01f);
                        }
                        if ((config.blockEnd - animationProgress) < 5.0E-4d) {
                            config.target = config.blockEnd;
                        } else {
                            config.target = Math.min(config.blockEnd, animationProgress);
                        }
                    }
                    // Reverse at the last item
                    if (config.target >= config.count - 1) {
                        config.direction = -1;
                        if (config.position != config.count - 1) {
                            config.target = config.count - 1;
                        } else {
                            config.target = (config.count - 1) - 0.01f;
                        }
                    }
                }
            } else if (config.blockStart == config.position || SnapMode.NA == settings.snapMode) {
                config.target = config.position;
                config.offset = 0.0d;
            } else {
                boolean alignLeft;
                // In autoplay HALF mode the side is picked by the block centre. In manual mode it
                // is picked by the inner band: past innerEnd, or inside the band while moving
                // forward. Any other playMode eases toward blockStart.
                if (playMode == TransitionMode.AUTOPLAY) {
                    if (leftEdgeMode == Alignment.FULL_REVERSE) {
                        alignLeft = config.direction == -1;
                    } else if (leftEdgeMode == Alignment.FULL) {
                        alignLeft = config.direction == 1;
                    } else {
                        alignLeft = config.position >= config.blockCenter;
                    }
                } else if (playMode == TransitionMode.MANUAL) {
                    if (bottomAlignment == Alignment.FULL_REVERSE) {
                        alignLeft = config.direction == -1;
                    } else if (bottomAlignment == Alignment.FULL) {
                        alignLeft = config.direction == 1;
                    } else {
                        alignLeft = config.position > config.innerEnd || (config.position >= config.innerStart && config.direction == 1);
                    }
                } else {
                    alignLeft = false;
                }
                if (alignLeft) {
                    if (config.position != config.lastAnchor) {
                        config.lastAnchor = config.blockEnd;
                    }
                    config.offset = config.blockEnd - config.position;
                    // Manual easing covers a tenth of the remaining distance, capped at 0.05. From
                    // 6.3 toward blockEnd 8: 1.7/10 = 0.17, capped to 0.05, giving target 6.35.
                    animationProgress = config.position + Math.min((config.blockEnd - config.position) / 10.0d, 0.05f);
                    if ((config.blockEnd - animationProgress) < 5.0E-4d) {
                        config.target = config.blockEnd;
                    } else {
                        config.target = Math.min(config.blockEnd, animationProgress);
                    }
                } else {
                    if (config.position != config.lastAnchor) {
                        config.lastAnchor = config.blockStart;
                    }
                    config.offset = config.position - config.blockStart;
                    animationProgress = config.position - Math.min((config.position - config.blockStart) / 10.0d, 0.05f);
                    if ((animationProgress - config.blockStart) < 5.0E-4d) {
                        config.target = config.blockStart;
                    } else {
                        config.target = Math.max(config.blockStart, animationProgress);
                    }
                }
            }
            // The visible range is the mapped index widened by leftMargin on one side and
            // rightMargin on the other. bitmapCache and thumbCache eviction use this range.
            int holeGroup = settings.transition.mapIndex((int) config.position);
            config.firstVisible = holeGroup - settings.leftMargin;
            config.lastVisible = holeGroup + settings.rightMargin;
        } catch (Throwable th) {
            AppUtils.logException(th);
        }
    }

    // =======================================================================
    // Cache eviction — drops entries too far from the current anchor item
    // or outside the visible range.
    // =======================================================================
    private void releaseOffscreenPhotos() {
        // Queued message 12 is removed before the early returns, so it is dropped even when
        // nothing is released. Release only happens while isVisibleFlag is false.
        renderHandler.removeMessages(12);
        if (isVisibleFlag) {
            return;
        }
        if (glView == null) {
            return;
        }
        // Keys are collected first and removed afterwards. pendingSaves is a scratch list emptied
        // after each map, so every pass starts empty. Items with sortIndex -1 are never evicted by
        // distance or range.
        for (Map.Entry<MediaItem, Object> entry : detailPages.entrySet()) {
            int idx = entry.getKey().sortIndex;
            // detailPages and cachedEntries keep items within columnCount of the anchor. With
            // anchor 10 and columnCount 1, indexes 9 to 11 survive.
            if (idx != -1 && Math.abs(config.anchorIndex - idx) > columnCount) {
                pendingSaves.add(entry.getKey());
            }
        }
        for (MediaItem mediaItem : pendingSaves) {
            detailPages.remove(mediaItem);
        }
        pendingSaves.clear();
        for (Map.Entry<MediaItem, ImageSnapshot> entry : cachedEntries.entrySet()) {
            ImageSnapshot value1 = entry.getValue();
            if (value1 == null) {
                pendingSaves.add(entry.getKey());
            } else {
                int idx = entry.getKey().sortIndex;
                if (idx != -1 && Math.abs(config.anchorIndex - idx) > columnCount) {
                    // Evicted snapshots are appended to pendingPages. Entries with a null value
                    // are dropped without queuing anything.
                    pendingPages.add(value1);
                    pendingSaves.add(entry.getKey());
                }
            }
        }
        for (MediaItem mediaItem : pendingSaves) {
            cachedEntries.remove(mediaItem);
        }
        pendingSaves.clear();
        for (Map.Entry<MediaItem, Object> entry : bitmapCache.entrySet()) {
            int idx = entry.getKey().sortIndex;
            if (idx != -1 && (idx < config.firstVisible || idx > config.lastVisible)) {
                pendingSaves.add(entry.getKey());
            }
        }
        for (MediaItem mediaItem : pendingSaves) {
            bitmapCache.remove(mediaItem);
        }
        pendingSaves.clear();
        for (Map.Entry<MediaItem, ImageSnapshot> entry : thumbCache.entrySet()) {
            ImageSnapshot value2 = entry.getValue();
            if (value2 == null) {
                pendingSaves.add(entry.getKey());
            } else {
                int idx = entry.getKey().sortIndex;
                if (idx != -1 && (idx < config.firstVisible || idx > config.lastVisible)) {
                    pendingPages.add(value2);
                    pendingSaves.add(entry.getKey());
                }
            }
        }
        for (MediaItem mediaItem : pendingSaves) {
            thumbCache.remove(mediaItem);
        }
        pendingSaves.clear();
        for (Map.Entry<MediaItem, Object> entry : imageIndex.entrySet()) {
            int idx = entry.getKey().sortIndex;
            if (idx != -1 && Math.abs(config.anchorIndex - idx) > rowCount) {
                pendingSaves.add(entry.getKey());
            }
        }
        for (MediaItem mediaItem : pendingSaves) {
            imageIndex.remove(mediaItem);
        }
        pendingSaves.clear();
        // This pass must follow the thumbCache pass: a folder entry whose thumb was just evicted
        // is dropped here without its snapshot being queued.
        for (Map.Entry<MediaItem, ImageSnapshot> entry : folderCache.entrySet()) {
            ImageSnapshot value3 = entry.getValue();
            if (value3 == null || thumbCache.get(entry.getKey()) == null) {
                pendingSaves.add(entry.getKey());
            } else {
                int idx = entry.getKey().sortIndex;
                // folderCache uses the rowCount radius. With anchor 10 and rowCount 3, indexes 7
                // to 13 survive.
                if (idx != -1 && Math.abs(config.anchorIndex - idx) > rowCount) {
                    if (bitmapCache.get(entry.getKey()) == null || (bitmapCache.get(entry.getKey()) != null && thumbCache.get(entry.getKey()) != null)) {
                        pendingPages.add(value3);
                        pendingSaves.add(entry.getKey());
                    }
                }
            }
        }
        for (MediaItem mediaItem : pendingSaves) {
            folderCache.remove(mediaItem);
        }
        pendingSaves.clear();
        // Asks for a redraw even when no entry was removed.
        glView.requestRender();
    }
    public void requestFrame() {
        renderHandler.sendEmptyMessage(12);
    }

}
