package com.telrenor.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;

import com.telrenor.gallery.media.Album;
import com.telrenor.gallery.media.MediaItem;
import com.telrenor.gallery.media.MediaScanner;
import com.telrenor.gallery.media.StorageConstants;
import com.telrenor.res.ResString;
import com.telrenor.utils.AppUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import javax.microedition.khronos.opengles.GL10;

public class GalleryRenderer implements GLSurfaceView.Renderer {

    Map folderCache = new ConcurrentHashMap();
    private Object lock;

    Set selectedFolders = new TreeSet();
    boolean darkTheme;
    boolean embedded;
    public GallerySettings settings;
    public PrefKeys prefKeys;
    private int defaultCount = 6;
    private int minCount = 1;
    private int currentCount = defaultCount;
    GalleryState host;
    private Context context;
    private SharedPreferences preferences;
    GLSurfaceView glView;
    CursorHolder camera;
    boolean ready = true;
    boolean hasData;
    boolean hiddenAlbumsShown;

    // render thread only
    private GL10 gl;
    public GallerySettings2 config;
    GlRenderer imageSource;
    private SortHolder bottomSortHolder;
    SelectionSet fileResolver = new SelectionSet();

    List items = new ArrayList();
    List visibleItems = new ArrayList();
    Map thumbCache = new ConcurrentHashMap();
    List pendingPages = new ArrayList(); // add pages to be recycled here, dont set to null incase in use
    Map cachedEntries = new ConcurrentHashMap();

    long frameDelay = 2L;

    // loader thread only
    private SortHolder itemCacheA;
    private HandlerThread thumbThread;
    Handler uiHandler;
    private Handler renderHandler;
    private Handler selectionHandler;
    private Handler mainHandler;
    private Handler animHandler;

    float scaleFactor;

    private int baseSize = 0;
    private int lastStep = 0;
    private int viewHeight = 0;

    private int[] padding = new int[4];

    private ImageSnapshot currentSnapshot = null;
    private String pendingFolder = null;
    private List deferredItems;

    boolean paused = false;
    boolean animateEnabled = true;
    boolean isScrolling = false;

    private boolean listMode;
    private boolean detailMode;

    private int pageCounter;

    boolean destroyed = false;

    boolean isReady = true;

    boolean mirrored = false;
    public boolean renderEnabled = true;

    List pendingActions = new ArrayList();
    boolean isSelecting = false;
    boolean slideActive = false;
    boolean isFiltered = false;
    ThumbSize thumbSize = ThumbSize.HALF;
    int activeIndex = 0;
    List selectedAlbums = new ArrayList();
    List selectedItems = new ArrayList();
    SelectionState selectionState = SelectionState.OFF;

    // returns false for messages this handler does not know
    private boolean handleUiMessage(Message message) {
        // Returning true marks the message as handled; every case that breaks out of the switch
        // counts as handled, including the empty ones.
        switch (message.what) {
            case 2:
                loadVisible();
                break;
            case 3:
                loadNeighbours();
                break;
            case 4:
                releaseUnused();
                break;
            case 5:
                break;
            case 8:
                uiHandler.sendEmptyMessage(4);
                settings.viewerShown = true;
                if (slideActive && !isSelecting) {
                    uiHandler.sendEmptyMessage(31);
                    break;
                }
                if (paused) {
                    refreshLayout();
                }
                renderHandler.sendEmptyMessage(12);
                break;
            case 9:
                hideViewer();
                settings.viewerShown = false;
                break;
            case 14:
                // choose the next zoom step from the current scale mode
                switch (settings.scaleMode) {
                    case REGULAR:
                        // In detail mode, moving to another item since the last zoom clears both
                        // remembered modes. The check below then treats the next zoom as a fresh
                        // cycle and zooms in to screen fit instead of continuing the old item's
                        // cycle.
                        if (isDetailMode() && !settings.editing && config.lastIndex != config.currentIndex) {
                            settings.previousScaleMode = null;
                            settings.nextScaleMode = null;
                        }
                        // Record the index so a repeated zoom on the same item keeps its place in
                        // the cycle.
                        config.lastIndex = config.currentIndex;
                        if (darkTheme) {
                            settings.zoomOutTarget = 0.5F;
                            // The position is a double and intValue truncates it, so 3.7 selects
                            // item 3.
                            MediaItem item = (MediaItem) items.get(Double.valueOf(config.position).intValue());
                            ImageSnapshot snapshot;
                            // wait until the snapshot of the item is available
                            while (true) {
                                snapshot = getSnapshot(item);
                                if (snapshot != null) {
                                    break;
                                }
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException ignored) {
                                }
                            }
                            // The target undoes the portrait fit scaling, so a fit scale of 0.25
                            // gives a target of 4.
                            settings.zoomInTarget = 1.0F / snapshot.portraitFitScale;
                            settings.zoomingIn = true;
                            settings.nextScaleMode = ScaleMode.SCALE_PLUS;
                            break;
                        }
                        // From REGULAR, the first zoom and any zoom that came from SCALE_MINUS go
                        // in toward screen fit. A zoom that came from a plus mode falls through
                        // below and heads for SCALE_MINUS.
                        if (!settings.editing && (settings.previousScaleMode == null
                                || settings.previousScaleMode == ScaleMode.SCALE_MINUS)) {
                            settings.zoomOutTarget = 0.5F;
                            settings.zoomInTarget = 2.0F;
                            settings.zoomingIn = true;
                            settings.nextScaleMode = ScaleMode.SCALE_PLUS_SCREEN_FIT;
                            ImageSnapshot snapshot = getSnapshot(config.currentItem);
                            if (snapshot != null) {
                                // The fill scale is the zoom at which the image height fills the
                                // view. With portraitFitScale 0.5, a snapshot height of 2000 and a
                                // viewHeight of 1000, it is 2 * 2 = 4.
                                float fillScale = 1.0F / snapshot.portraitFitScale * ((float) snapshot.height / viewHeight);
                                if (host.isPortrait()) {
                                    // An image that was shrunk to fit is simply unshrunk. Only at
                                    // an exact fit scale of 1.0 does the fill scale decide the
                                    // target.
                                    if (snapshot.portraitFitScale != 1.0F) {
                                        settings.zoomInTarget = 1.0F / snapshot.portraitFitScale;
                                        break;
                                    }
                                    // A fill scale below 2 keeps the default target of 2.0 and the
                                    // SCALE_PLUS_SCREEN_FIT mode.
                                    if (fillScale >= 2.0F) {
                                        settings.zoomInTarget = fillScale;
                                        settings.nextScaleMode = ScaleMode.SCALE_PLUS;
                                    }
                                    break;
                                }
                                if (snapshot.landscapeFitScale != 1.0F) {
                                    settings.zoomInTarget = 1.0F / snapshot.landscapeFitScale;
                                    break;
                                }
                                if (fillScale >= 2.0F) {
                                    settings.zoomInTarget = fillScale;
                                    settings.nextScaleMode = ScaleMode.SCALE_PLUS;
                                }
                            }
                            break;
                        }
                        // This is reached after a plus mode, so the next step zooms out and the
                        // cycle continues at SCALE_MINUS.
                        settings.zoomOutTarget = 0.5F;
                        settings.zoomInTarget = 4.0F;
                        settings.zoomingIn = false;
                        settings.nextScaleMode = ScaleMode.SCALE_MINUS;
                        break;
                    case SCALE_MINUS:
                        settings.zoomOutTarget = 0.5F;
                        settings.zoomInTarget = 1.0F;
                        settings.zoomingIn = true;
                        settings.nextScaleMode = ScaleMode.REGULAR;
                        break;
                    case SCALE_PLUS:
                        if (darkTheme) {
                            settings.zoomOutTarget = 1.0F;
                            ImageSnapshot snapshot = getSnapshot(
                                    (MediaItem) items.get(Double.valueOf(config.position).intValue()));
                            // Unlike the REGULAR branch, this branch does not wait for the
                            // snapshot; a missing one falls back to a target of 1.0.
                            if (snapshot == null) {
                                settings.zoomInTarget = 1.0F;
                            } else {
                                settings.zoomInTarget = 1.0F / snapshot.portraitFitScale;
                            }
                            settings.zoomingIn = false;
                            settings.nextScaleMode = ScaleMode.REGULAR;
                            break;
                        }
                        settings.zoomOutTarget = 1.0F;
                        settings.zoomInTarget = 10.0F;
                        settings.zoomingIn = false;
                        settings.nextScaleMode = ScaleMode.REGULAR;
                        break;
                    case SCALE_PLUS_SCREEN_FIT: {
                        settings.zoomOutTarget = 1.0F;
                        ImageSnapshot snapshot = getSnapshot(config.currentItem);
                        if (snapshot != null) {
                            float currentTarget = settings.zoomInTarget;
                            float fitScale = 1.0F / snapshot.portraitFitScale;
                            float fillScale = (float) snapshot.height / viewHeight * fitScale;
                            // If filling the view needs no more zoom than the current target, the
                            // cycle returns to REGULAR. Otherwise it zooms to the fill scale,
                            // capped at 10, so a fill scale of 12 gives 10.
                            if (fillScale <= currentTarget) {
                                settings.zoomInTarget = 4.0F;
                                settings.zoomingIn = false;
                                settings.nextScaleMode = ScaleMode.REGULAR;
                                break;
                            }
                            settings.zoomInTarget = !(fillScale <= 10.0F) ? 10.0F : fillScale;
                            settings.zoomingIn = true;
                            settings.nextScaleMode = ScaleMode.SCALE_PLUS;
                        }
                        break;
                    }
                    default:
                        settings.zoomOutTarget = 1.0F;
                        settings.zoomInTarget = 1.0F;
                        settings.zoomingIn = true;
                        settings.nextScaleMode = ScaleMode.REGULAR;
                        break;
                }
                // previousScaleMode must be saved before scaleMode is overwritten, because the
                // REGULAR branch reads it on the next zoom. The focus offsets restart at zero so
                // the pan in the animation step starts fresh.
                settings.previousScaleMode = settings.scaleMode;
                settings.scaleMode = settings.nextScaleMode;
                settings.focusOffsetX = 0.0F;
                settings.focusOffsetY = 0.0F;
                uiHandler.sendEmptyMessage(15);
                break;
            case 15:
                // one step of the zoom animation, repeats until the target is reached
                uiHandler.removeMessages(15);
                if (settings.zoomingIn) {
                    if (settings.scaleMode == ScaleMode.REGULAR) {
                        // Each step covers 1/20 of the remaining distance, which eases out. With a
                        // target of 2, a scale of 1 and a zoomScale of 1, the step is +0.05. A
                        // single step is capped at 99.
                        settings.zoomScale += Math.min((settings.zoomInTarget - config.scale * settings.zoomScale) / 20.0F, 99.0F);
                    } else {
                        settings.zoomScale += Math.min((settings.zoomInTarget - config.scale * settings.zoomScale) / (config.scale * 20.0F), 99.0F);
                    }
                } else {
                    if (settings.scaleMode == ScaleMode.SCALE_MINUS) {
                        settings.zoomScale -= Math.min((config.scale * settings.zoomScale - settings.zoomOutTarget) / 20.0F, 99.0F);
                    } else {
                        settings.zoomScale -= Math.min((config.scale * settings.zoomScale - settings.zoomOutTarget) / (config.scale * 20.0F), 99.0F);
                    }
                    // Zooming out never takes zoomScale below zero.
                    if (settings.zoomScale < 0.0F) {
                        settings.zoomScale = 0.0F;
                    }
                }
                if (settings.hasFocusPoint && settings.zoomingIn) {
                    // The pan toward the focus point advances by the same 1/20 share of what
                    // remains, so the focus point and the zoom arrive together.
                    config.panStepX = (settings.focusX * settings.zoomInTarget / config.scale - settings.focusX - settings.focusOffsetX) / (config.scale * 20.0F);
                    config.panStepY = (settings.focusY * settings.zoomInTarget / config.scale - settings.focusY - settings.focusOffsetY) / (config.scale * 20.0F);
                    settings.focusOffsetX += config.panStepX;
                    settings.focusOffsetY += config.panStepY;
                } else {
                    config.panStepX = 0.0F;
                    config.panStepY = 0.0F;
                }
                // While the zoom is still animating, each step redraws, waits frameDelay
                // milliseconds on this handler's thread and posts the next step.
                if (isZoomAnimating()) {
                    renderHandler.sendEmptyMessage(12);
                    if (darkTheme) {
                        if (settings.zoomingIn) {
                            frameDelay = 2L;
                        }
                    } else if (settings.zoomingIn) {
                        if (settings.scaleMode == ScaleMode.REGULAR) {
                            frameDelay = 2L;
                        } else {
                            frameDelay = 2L;
                        }
                    } else if (settings.scaleMode == ScaleMode.REGULAR) {
                        frameDelay = 2L;
                    } else {
                        frameDelay = 2L;
                    }
                    try {
                        Thread.sleep(frameDelay);
                    } catch (InterruptedException ignored) {
                    }
                    uiHandler.sendEmptyMessage(15);
                    break;
                }
                // Once the zoom settles, zoomScale is reset to 1.0 before finishZoom runs.
                settings.zoomScale = 1.0F;
                finishZoom();
                settings.zoomFinished = true;
                renderHandler.sendEmptyMessage(12);
                // A pending slideshow starts only after the zoom has settled back in REGULAR.
                if (darkTheme && !settings.editing && settings.scaleMode == ScaleMode.REGULAR && isSelecting) {
                    startSlideshow();
                }
                if (darkTheme && !settings.editing && settings.scaleMode == ScaleMode.SCALE_PLUS) {
                    loadFullResolution();
                }
                break;
            case 21: {
                // message.obj must hold an Integer index into items.
                int index = (Integer) message.obj;
                MediaItem item = (MediaItem) items.get(index);
                // In album mode the album and all of its items are selected together; the removal
                // below mirrors this.
                if (isAlbumMode()) {
                    selectedAlbums.add(item);
                    Album album = fileResolver.getAlbum(item);
                    selectedItems.addAll(album.items.values());
                } else {
                    selectedItems.add(item);
                }
                // The selection bar is shown only on the first selection, but it is updated on
                // every one.
                if (selectionState == SelectionState.OFF) {
                    selectionState = SelectionState.ON;
                    host.getSelectionBar().show();
                }
                host.getSelectionBar().update();
                renderHandler.sendEmptyMessage(12);
                break;
            }
            case 22: {
                int index = (Integer) message.obj;
                MediaItem item = (MediaItem) items.get(index);
                if (isAlbumMode()) {
                    selectedAlbums.remove(item);
                    Album album = fileResolver.getAlbum(item);
                    selectedItems.removeAll(album.items.values());
                } else {
                    selectedItems.remove(item);
                }
                if (selectedItems.size() == 0) {
                    host.getSelectionBar().hide();
                } else {
                    host.getSelectionBar().update();
                }
                renderHandler.sendEmptyMessage(12);
                break;
            }
            case 23:
                break;
            case 24:
                selectedAlbums.clear();
                selectedItems.clear();
                selectionState = SelectionState.OFF;
                host.getSelectionBar().hide();
                renderHandler.sendEmptyMessage(12);
                break;
            case 25:
                selectedAlbums.clear();
                selectedItems.clear();
                if (isAlbumMode()) {
                    // In album mode the entries of items are albums, so select-all adds each album
                    // and then its contents.
                    selectedAlbums.addAll(items);
                    for (MediaItem item : (List<MediaItem>) selectedAlbums) {
                        Album album = fileResolver.getAlbum(item);
                        selectedItems.addAll(album.items.values());
                    }
                } else {
                    selectedItems.addAll(items);
                }
                host.getSelectionBar().update();
                renderHandler.sendEmptyMessage(12);
                break;
            case 26:
                selectedAlbums.clear();
                selectedItems.clear();
                host.getSelectionBar().update();
                renderHandler.sendEmptyMessage(12);
                break;
            case 29:
                // Drop queued rescans so a burst of requests causes one scan. The layout refresh
                // follows through message 30.
                uiHandler.removeMessages(29);
                fileResolver.setAlbums(MediaScanner.scanAlbums(context, selectedFolders, settings.sortField,
                        settings.sortAscending, !darkTheme));
                // Hidden albums are rescanned only while they are enabled.
                if (isHiddenEnabled()) {
                    fileResolver.setHiddenAlbums(MediaScanner.scanFolder(StorageConstants.hiddenAlbumsPath,
                            settings.sortField, settings.sortAscending, !darkTheme, true));
                }
                uiHandler.sendEmptyMessage(30);
                break;
            case 30:
                renderHandler.removeMessages(30);
                refreshLayout();
                renderHandler.sendEmptyMessage(12);
                break;
            case 31:
                // A slideshow request is ignored while one is already running, outside the dark
                // theme, or while editing.
                if (isSelecting || !darkTheme || settings.editing) {
                    break;
                }
                if (settings.viewerShown) {
                    isSelecting = true;
                    slideActive = false;
                    settings.slideStartIndex = config.currentIndex;
                    if (settings.animateSlides) {
                        isFiltered = true;
                        startSlideTransition();
                        break;
                    }
                    isFiltered = false;
                    startSlideshow();
                    break;
                }
                // With no viewer shown yet, the request is only remembered; case 8 posts it again
                // once the viewer appears.
                slideActive = true;
                break;
            case 32:
                uiHandler.removeMessages(32);
                // Hidden albums are scanned only if none are loaded yet. The second check decides
                // between showing them and warning that none were found.
                if (!hasHiddenAlbums()) {
                    AppUtils.showMessage(ResString.hidden_album_load_msg, context);
                    fileResolver.setHiddenAlbums(MediaScanner.scanFolder(StorageConstants.hiddenAlbumsPath,
                            settings.sortField, settings.sortAscending, !darkTheme, true));
                }
                if (hasHiddenAlbums()) {
                    hiddenAlbumsShown = true;
                    applyHiddenFilter();
                    uiHandler.sendEmptyMessage(30);
                    AppUtils.showMessage(ResString.showHiddenAlbums_msg, context);
                    break;
                }
                AppUtils.showWarning(ResString.showHiddenAlbumsNotFound_msg, context);
                break;
            case 33:
                uiHandler.removeMessages(33);
                hiddenAlbumsShown = false;
                applyHiddenFilter();
                uiHandler.sendEmptyMessage(30);
                break;
            case 34:
                // The surface setup is rerun with the stored sizes, passed in swapped order for
                // landscape.
                if (host.isPortrait()) {
                    onSurfaceChanged(gl, baseSize, lastStep);
                } else {
                    onSurfaceChanged(gl, lastStep, baseSize);
                }
                renderHandler.sendEmptyMessage(12);
                break;
            case 43:
                rebuildTextures();
                renderHandler.sendEmptyMessage(12);
                break;
            case 50:
                onContentChanged();
                break;
            case 53:
                reloadConfiguration();
                break;
            default:
                return false;
        }
        return true;
    }

    private ItemAnimation pickItem(MotionEvent event) {
        synchronized (lock) {

            float touchX = event.getX();
            float touchY = event.getY();
            // MotionEvent measures y from the top, while the GL window origin is at the bottom.
            // padding is passed to gluUnProject as the viewport, so index 3 is its height.
            float flippedY = padding[3] - touchY;
            float[] nearPoint = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
            float[] farPoint = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
            float[] rayDirection = new float[]{0.0F, 0.0F, 0.0F};
            float[] hitPoint = new float[]{0.0F, 0.0F, 0.0F};
            float[] edge = new float[]{0.0F, 0.0F, 0.0F};
            float[] normal = new float[]{0.0F, 0.0F, 0.0F};

            if (host.isImageView()) {
                // Unprojecting at two window depths gives two points on the ray under the touch.
                GLU.gluUnProject(touchX, flippedY, -1.0F, imageSource.viewMatrix, 0, imageSource.projectionMatrix, 0, this.padding, 0, nearPoint, 0);
                GLU.gluUnProject(touchX, flippedY, 1.0F, imageSource.viewMatrix, 0, imageSource.projectionMatrix, 0, this.padding, 0, farPoint, 0);
            } else {
                GLU.gluUnProject(touchX, flippedY, -1.0F, this.camera.viewMatrix, 0, this.camera.projectionMatrix, 0, this.padding, 0, nearPoint, 0);
                GLU.gluUnProject(touchX, flippedY, 1.0F, this.camera.viewMatrix, 0, this.camera.projectionMatrix, 0, this.padding, 0, farPoint, 0);
            }

            // Dividing by w turns the homogeneous results into 3D points.
            float[] rayStart = Vec4Math.dehomogenize(nearPoint);
            float[] rayEnd = Vec4Math.dehomogenize(farPoint);
            rayDirection[0] = rayEnd[0] - rayStart[0];
            rayDirection[1] = rayEnd[1] - rayStart[1];
            rayDirection[2] = rayEnd[2] - rayStart[2];
            // The direction is normalized, so the distance below is measured in world units along
            // the ray.
            float rayLength = (float) Math.sqrt(rayDirection[0] * rayDirection[0] + rayDirection[1] * rayDirection[1] + rayDirection[2] * rayDirection[2]);
            rayDirection[0] /= rayLength;
            rayDirection[1] /= rayLength;
            rayDirection[2] /= rayLength;

            // test the topmost items first
            for (int index = this.visibleItems.size() - 1; index >= 0; index--) {
                ItemAnimation item = (ItemAnimation) this.visibleItems.get(index);
                // Fully transparent items cannot be picked.
                if (item.transform.alpha != 0.0F) {
                    float[] corners = new float[12];
                    float[] transformed = new float[4];
                    float[] vertex = new float[4];

                    // The first four vertices, three floats each, are transformed into world
                    // space; only the first three are used below.
                    for (int offset = 0; offset < 12; offset += 3) {
                        vertex[0] = this.imageSource.vertices[offset];
                        vertex[1] = this.imageSource.vertices[offset + 1];
                        vertex[2] = this.imageSource.vertices[offset + 2];
                        vertex[3] = 1.0F;
                        if (item.transform != null) {
                            Matrix.multiplyMV(transformed, 0, item.transform.matrix.values(), 0, vertex, 0);
                        } else {
                            transformed = vertex;
                        }
                        corners[offset] = transformed[0] / transformed[3];
                        corners[offset + 1] = transformed[1] / transformed[3];
                        corners[offset + 2] = transformed[2] / transformed[3];
                    }

                    float x1 = corners[0];
                    float y1 = corners[1];
                    float z1 = corners[2];
                    float x2 = corners[3];
                    float y2 = corners[4];
                    float z2 = corners[5];
                    float x3 = corners[6];
                    float y3 = corners[7];
                    float z3 = corners[8];
                    // This is the cross product of two triangle edges written out, giving the
                    // plane normal.
                    normal[0] = (z2 - z3) * y1 + (z3 - z1) * y2 + (z1 - z2) * y3;
                    normal[1] = (x2 - x3) * z1 + (x3 - x1) * z2 + (x1 - x2) * z3;
                    normal[2] = (y2 - y3) * x1 + (y3 - y1) * x2 + (y1 - y2) * x3;
                    // This is the ray–plane intersection parameter. A negative value means the
                    // plane lies behind the ray start, so that item is skipped.
                    float distance = -((Vec3Math.dot(normal, rayStart)
                            + (-x1 * (y2 * z3 - y3 * z2) - (y3 * z1 - y1 * z3) * x2 - (y1 * z2 - y2 * z1) * x3))
                            / Vec3Math.dot(normal, rayDirection));
                    if (distance >= 0.0F) {
                        float[] hit = new float[]{rayStart[0] + rayDirection[0] * distance, rayStart[1] + rayDirection[1] * distance, rayStart[2] + rayDirection[2] * distance};
                        float[] firstEdge = new float[]{x2 - x1, y2 - y1, z2 - z1};
                        float[] secondEdge = new float[]{x3 - x2, y3 - y2, z3 - z2};
                        float[] fromFirst = Vec3Math.subtract(hit, new float[]{x1, y1, z1});
                        float[] fromThird = Vec3Math.subtract(hit, new float[]{x3, y3, z3});
                        // The hit counts only if its projection onto corner1→corner2 lies between
                        // corner1 and corner3, and likewise for corner2→corner3. This bounds it to
                        // the rectangle spanned by those sides.
                        if (Vec3Math.dot(firstEdge, fromFirst) >= 0.0F && Vec3Math.dot(firstEdge, fromThird) <= 0.0F
                                && Vec3Math.dot(fromFirst, secondEdge) >= 0.0F && Vec3Math.dot(fromThird, secondEdge) <= 0.0F) {
                            return item;
                        }
                    }
                }
            }

            return null;
        }
    }//pickItem

    /**
     * Nothing happens after destroy, in the dark theme or without an overlay. All overlay work is
     * posted to mainHandler.
     */
    public void requestRefresh(boolean state, boolean refresh) {
        if (destroyed) {
            return;
        }
        if (!darkTheme && host != null && host.getOverlay() != null) {
            // In detail mode or with the Ap flag set, state chooses between update and reset;
            // otherwise the overlay is updated with false.
            if (isDetailMode() || getApFlag()) {
                if (state) {
                    this.mainHandler.post(() -> {
                        applyRefresh(refresh);
                    });
                } else {
                    this.mainHandler.post(() -> {
                        resetRefresh();
                    });
                }
            } else {
                this.mainHandler.post(() -> {
                    hideSlideshow();
                });
            }
        }
    }

    private void applyRefresh(boolean refresh) {
        if (host != null && host.getOverlay() != null) {
            host.getOverlay().update(refresh);
        }
    }

    private void resetRefresh() {
        if (host != null && host.getOverlay() != null) {
            host.getOverlay().reset();
        }
    }

    private void hideSlideshow() {
        if (host != null && host.getOverlay() != null) {
            host.getOverlay().update(false);
        }
    }

    public void refreshContent() {
        if (destroyed) {
            return;
        }
        if (!darkTheme && host != null && host.getOverlay() != null) {
            this.mainHandler.post(() -> {
                reloadView();
            });
        }
    }

    private void reloadView() {
        if (host != null && host.getOverlay() != null) {
            host.getOverlay().invalidate();
        }
    }

    final void restoreSelection() {
        // The set already held is the default when nothing is stored under the key.
        this.selectedFolders = this.preferences.getStringSet(this.prefKeys.selectedFoldersKey(), this.selectedFolders);
        // Switch to folder view only if the current folder is still among the restored selection.
        if (settings.currentFolder != null && (this.isListMode() || this.isDetailMode()) && this.selectedFolders.contains(settings.currentFolder)) {
            this.setViewMode(ViewMode.FOLDER);
        }

    }

    final void scheduleReload() {
        this.uiHandler.sendEmptyMessage(29);
    }

    public void addItems(List paramList) {
        updateItems(paramList);
        renderHandler.sendEmptyMessage(12);
    }

    private void updateItems(List itemsA){
        try{
            // Any failure is logged and swallowed, and the steps after it are skipped for this
            // call.
            itemCacheA.removeItems(itemsA);
            bottomSortHolder.removeItems(itemsA);
            moveFromCaches(itemsA);
        }catch (Throwable ex){AppUtils.logException(ex);}
    }

    private void moveFromCaches(List itemsA){
        // Each cache entry found for a removed item is queued for recycling rather than dropped;
        // an item present in several caches queues one page per cache.
        for (MediaItem item1 : (List<MediaItem>) itemsA) {
            if (thumbCache.containsKey(item1)) {
                pendingPages.add(thumbCache.get(item1));
                thumbCache.remove(item1);
            }
            if (folderCache.containsKey(item1)) {
                pendingPages.add(folderCache.get(item1));
                folderCache.remove(item1);
            }
            if (cachedEntries.containsKey(item1)) {
                pendingPages.add(cachedEntries.get(item1));
                cachedEntries.remove(item1);
            }
        }
    }

    public void pauseLoading() {
        // Cleared again in onItemsLoaded.
        isScrolling = true;
    }

    public void onItemsLoaded() {
        config.itemCount = items.size();
        updateScrollTargets();

        isScrolling = false;
        // With an empty list in list or detail mode, fall back to folder view. If data was shown
        // before or the app was launched externally, the activity is finished instead.
        if (config.itemCount == 0 && (isListMode() || isDetailMode())) {
            if (!hasData && !settings.launchedExternally) {
                this.setViewMode(ViewMode.FOLDER);
            } else {
                try {
                    if (this.host != null && this.host.getActivity() != null) {
                        this.host.getActivity().finish();
                    }
                } catch (Throwable t) {
                }
            }
        }

        // A rescan is always requested, even after finishing.
        uiHandler.sendEmptyMessage(29);

    }

}//GalleryRenderer
