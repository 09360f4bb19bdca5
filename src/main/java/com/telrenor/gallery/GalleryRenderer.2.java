package com.telrenor.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.telrenor.gallery.transition.CarouselTransition;
import com.telrenor.gallery.transition.CarouselSpiral;
import com.telrenor.gallery.transition.CarouselWheel;
import com.telrenor.gallery.transition.CrossFadeTransition;
import com.telrenor.gallery.transition.CylinderTransition;
import com.telrenor.gallery.transition.DropTransition;
import com.telrenor.gallery.transition.EdgeFade;
import com.telrenor.gallery.transition.FlatZoom;
import com.telrenor.gallery.transition.FlipTransition;
import com.telrenor.gallery.transition.FourGridTransition;
import com.telrenor.gallery.transition.GridFlip2;
import com.telrenor.gallery.transition.GridFlip3;
import com.telrenor.gallery.transition.GridFlip4;
import com.telrenor.gallery.transition.GridFold3;
import com.telrenor.gallery.transition.GridRotate3;
import com.telrenor.gallery.transition.LogFold;
import com.telrenor.gallery.transition.LogFoldFade;
import com.telrenor.gallery.transition.LogSwirl;
import com.telrenor.gallery.transition.PanTransition;
import com.telrenor.gallery.transition.PeekTransition;
import com.telrenor.gallery.transition.PlainDraw;
import com.telrenor.gallery.transition.RandomTransition;
import com.telrenor.gallery.transition.RippleTransition;
import com.telrenor.gallery.transition.SlideDepthTransition;
import com.telrenor.gallery.transition.SphereFlipFull;
import com.telrenor.gallery.transition.SphereRotateIn;
import com.telrenor.gallery.transition.SphereRotateOut;
import com.telrenor.gallery.transition.SpinTransition;
import com.telrenor.gallery.transition.SwingTransition;
import com.telrenor.gallery.transition.ThreeGridTransition;
import com.telrenor.gallery.transition.TileFlipTransition;
import com.telrenor.gallery.transition.TileStackTransition;
import com.telrenor.gallery.transition.TiltTransition;
import com.telrenor.gallery.transition.Transition;
import com.telrenor.gallery.transition.TwistTransition;
import com.telrenor.gallery.transition.VerticalSlideTransition;
import com.telrenor.gallery.transition.WheelSpin22;
import com.telrenor.gallery.transition.WheelSpinStep;
import com.telrenor.gallery.transition.ZoomOutTransition;
import com.telrenor.res.ResString;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.AudioPlayer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings({"deprecation", "unchecked"})
public class GalleryRenderer implements GLSurfaceView.Renderer {
    private static final int MESSAGE_VIEW_MODE_CHANGED = 30;
    
    Handler uiHandler;

    private AudioPlayer utilsHelper;

    int animationCount;
    public GallerySettings settings;
    public GallerySettings2 config;
    private PrefChangeListener pageLoader;
    // These maps are ConcurrentHashMaps because the page handler reads and removes entries while
    // other code may be adding them.
    Map thumbCache = new ConcurrentHashMap<>();
    Map bitmapCache = new ConcurrentHashMap<>();
    List pendingPages = new ArrayList<>();
    Map imageIndex = new ConcurrentHashMap<>();
    Map detailPages = new ConcurrentHashMap<>();
    SelectionSet fileResolver = new SelectionSet();
    boolean darkTheme;
    boolean dirty;
    float scaleFactor;
    private int pageCounter;

    boolean ready = true;
    private boolean folderMode;
    private boolean listMode;
    private boolean detailMode;

    long lastFrameTime = 0L;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private Context context;
    
    private GL10 gl;
    private SharedPreferences preferences;

    boolean animating = false;
    int animSteps = 0;
    
    Alignment leftEdgeMode = Alignment.HALF;
    Alignment bottomAlignment = Alignment.HALF;
    boolean busy = false;
    
    GLSurfaceView glView;
    boolean paused;
    boolean destroyed = false;
    String alarmAction;
    
    Map imageMap;
    List albumList = new ArrayList<>();
    private List pendingList;
    private SortHolder itemCacheA;
    private SortHolder bottomSortHolder;
    List albumNames = new ArrayList<>();
    
    private Handler renderHandler;
    private Handler mainHandler;
    
    private HandlerThread refreshThread;
    private HandlerThread mainWorkerThread;
    private HandlerThread preloadThread;
    private HandlerThread decodeThread;
    private HandlerThread cacheThread;
    
    private Handler cacheHandler;
    GalleryState host;
    private ImageSnapshot currentEntry = null;
    private ImageSnapshot fallbackPage = null;
    SwitchState animationState = SwitchState.OFF;

    // Pending messages and items are cleared first so requests queued for the old mode are not
    // handled after the switch. MESSAGE_VIEW_MODE_CHANGED goes out last, once config points at the
    // new mode.
    private void setViewMode(ViewMode viewMode) {
        clearPendingMessages();
        replaceItems((List) null);
        applyViewMode(viewMode);
        if (viewMode == ViewMode.FOLDER) {
            config = settings.folderConfig;
            // Folder mode always leaves selection mode, both in settings and through
            // setSelectionMode.
            settings.selectionMode = false;
            setSelectionMode(false);
        } else {
            config = settings.getConfig(settings.currentKey);
        }
        uiHandler.sendEmptyMessage(MESSAGE_VIEW_MODE_CHANGED);
    }

    private void initTransitions() {
        imageMap = new HashMap();
        imageMap.put(PageTransition.none, new FlatZoom());
        imageMap.put(PageTransition.crossfade, new CrossFadeTransition());
        imageMap.put(PageTransition.fade_inout, new EdgeFade());
        imageMap.put(PageTransition.slide, new PlainDraw());
        imageMap.put(PageTransition.vertical_slide, new VerticalSlideTransition());
        imageMap.put(PageTransition.zoom_inout, new ZoomOutTransition());
        imageMap.put(PageTransition.zoom_slide, new RippleTransition());
        imageMap.put(PageTransition.wipe, new PanTransition());
        imageMap.put(PageTransition.card, new PeekTransition());
        imageMap.put(PageTransition.slide_3d, new LogSwirl());
        imageMap.put(PageTransition.rotation_3d, new TwistTransition());
        imageMap.put(PageTransition.swing, new FlipTransition());
        imageMap.put(PageTransition.swap, new SphereFlipFull());
        imageMap.put(PageTransition.cube, new SphereRotateOut());
        imageMap.put(PageTransition.cube_inside, new SphereRotateIn());
        imageMap.put(PageTransition.bookshelf, new SwingTransition());
        imageMap.put(PageTransition.slide_3d2, new LogFold());
        imageMap.put(PageTransition.slide_vertical, new DropTransition());
        imageMap.put(PageTransition.Ultapulta, new SpinTransition());
        imageMap.put(PageTransition.Ultapulta_parabola, new TiltTransition());
        imageMap.put(PageTransition.parabola, new LogFoldFade());
        imageMap.put(PageTransition.carousel, new CylinderTransition());
        imageMap.put(PageTransition.circle, new CarouselTransition());
        imageMap.put(PageTransition.half_circle_front, new CarouselWheel());
        imageMap.put(PageTransition.circle_spiral, new WheelSpinStep());
        imageMap.put(PageTransition.circle_spiral2, new WheelSpin22());
        imageMap.put(PageTransition.helix, new CarouselSpiral());
        imageMap.put(PageTransition.horizontal2, new GridFlip2());
        imageMap.put(PageTransition.horizontal3, new GridFlip3());
        imageMap.put(PageTransition.horizontal4, new GridFlip4());
        imageMap.put(PageTransition.horizontal_rotate, new GridRotate3());
        imageMap.put(PageTransition.horizontal_slop, new GridFold3());
        imageMap.put(PageTransition.vertical2, new TileFlipTransition());
        imageMap.put(PageTransition.vertical3, new ThreeGridTransition());
        imageMap.put(PageTransition.vertical_slop, new TileStackTransition());
        imageMap.put(PageTransition.vertical_reverse_slop, new SlideDepthTransition());
        imageMap.put(PageTransition.vertical4, new FourGridTransition());
        imageMap.put(PageTransition.random, new RandomTransition());
        
        // Every transition in the map is initialised with the same settings before use.
        for (PageTransition pageTransition : (Set<PageTransition>) imageMap.keySet()) {
            Transition transition = (Transition) imageMap.get(pageTransition);
            transition.init(pageTransition, settings);
        }
        
        // Runs after the map is filled and every transition is initialised.
        RandomTransition.prepareNext(this);
    }

    private void applyViewMode(ViewMode viewMode) {
        // The old mode is saved before it is overwritten, because the list branch below checks
        // whether the previous mode was DETAIL.
        settings.previousViewMode = settings.viewMode;
        settings.viewMode = viewMode;
        
        // Exactly one of the three mode flags is true afterwards. Any mode other than FOLDER or
        // LIST is treated as detail.
        if (viewMode == ViewMode.FOLDER) {
            folderMode = true;
            listMode = false;
            detailMode = false;
        } else if (viewMode == ViewMode.LIST) {
            folderMode = false;
            listMode = true;
            detailMode = false;
        } else {
            folderMode = false;
            listMode = false;
            detailMode = true;
        }
        
        clearPendingList();
        // This must follow the assignment above, because refreshTransition reads
        // settings.viewMode.
        refreshTransition();
        
        // With a dark theme or after destroy, the menu, ad and refresh updates are skipped, and
        // pageCounter keeps its value.
        if (darkTheme) {
            return;
        }
        
        if (destroyed) {
            return;
        }
        
        postMenuInvalidate();
        
        if (isDetailMode()) {
            setAdVisible(false);
            selectFolder("");
            requestRefresh(true, true);
        } else {
            setAdVisible(true);
            if (isListMode()) {
                selectFolder(settings.currentFolder);
                // Leaving detail mode for the list asks for a full refresh. Any other switch into
                // the list asks for a light one.
                if (settings.previousViewMode == ViewMode.DETAIL) {
                    requestRefresh(true, true);
                } else {
                    requestRefresh(false, false);
                }
            } else {
                requestRefresh(false, false);
            }
        }
        
        pageCounter = 0;
    }

    private void setAdVisible(final boolean visible) {
        host.getMediaController().updateAdView(visible);
    }


    private void postMenuInvalidate() {
        // Menu invalidation is posted to mainHandler rather than run on the calling thread.
        mainHandler.post(() -> invalidateMenu());
    }

    // Any Throwable is swallowed, so a missing host or activity leaves the menu unchanged.
    private void invalidateMenu() {
        try {
            if (host != null && host.getActivity() != null) {
                host.getActivity().invalidateOptionsMenu();
            }
        } catch (Throwable ignored) {
        }
    }

    public boolean isLoopEnabled() {
        if (settings != null) return settings.loopEnabled;
        return false;
    }

    public int getMaxCount() {
        if (settings != null) return settings.maxCount;
        return 5;
    }

    // Each getter returns a fixed default while settings is null.
    private boolean isShadowEnabled() { if (settings != null) return settings.shadowEnabled; return true; }
    private boolean isReflectionEnabled() { if (settings != null) return settings.reflectionEnabled; return false; }
    private boolean isBorderEnabled() { if (settings != null) return settings.borderEnabled; return true; }
    private boolean isRoundedCorners() { if (settings != null) return settings.roundedCorners; return false; }
    private float getSpacing() { if (settings != null) return settings.spacing; return 0.02f; }
    // The fallback color is parsed from a string resource chosen by theme. Color.parseColor throws
    // IllegalArgumentException if that string is not a valid color.
    private int getBackgroundColor() { if (settings != null) return settings.backgroundColor; return Color.parseColor(context.getString(darkTheme ? ResString.gallery_black_color : ResString.gallery_white_color)); }
    private boolean isDateShown() { if (settings != null) return settings.showDate; return false; }
    private boolean isTitleShown() { if (settings != null) return settings.showTitle; return false; }
    private boolean isCountShown() { if (settings != null) return settings.showCount; return false; }
    private boolean isSizeShown() { if (settings != null) return settings.showSize; return false; }
    // False while settings is null, when nothing is playing, or when holdWhilePlaying is set.
    private boolean isDetailTransitionActive() { return settings != null && isPlaying() && !settings.holdWhilePlaying; }
    private boolean isFadeEnabled() { if (settings != null) return settings.fadeEnabled; return true; }
    private boolean isBlurEnabled() { if (settings != null) return settings.blurEnabled; return false; }
    private boolean isCaptionShown() { if (settings != null) return settings.showCaption; return false; }
    private boolean isFullScreen() { if (settings != null) return settings.fullScreen; return false; }
    private boolean isRotationLocked() { if (settings != null) return settings.rotationLocked; return false; }
    private boolean isStatusBarHidden() { if (settings != null) return settings.hideStatusBar; return false; }
    private boolean isLowQuality() { if (settings != null) return settings.lowQuality; return false; }
    private boolean isMuted() { if (settings != null) return settings.muted; return false; }
    private boolean isHiddenShown() { if (settings != null) return settings.showHidden; return false; }
    private boolean isVideoShown() { if (settings != null) return settings.showVideos; return false; }
    private boolean isReverseOrder() { if (settings != null) return settings.reverseOrder; return false; }
    private boolean isTransitionReady() { return fileResolver.isReady(); }

    public boolean isLoading() {
        return dirty;
    }

    public boolean isFolderMode() {
        return folderMode;
    }

    public boolean isListMode() {
        return listMode;
    }

    public boolean isDetailMode() {
        return detailMode;
    }

    public boolean hasPreviousPage() {
        // True only in detail mode with a pager present, so in folder or list mode it is false
        // even when config.pager is set.
        return isDetailMode() && config.pager != null && config.pager.hasPrevious;
    }

    public boolean hasNextPage() {
        return isDetailMode() && config.pager != null && config.pager.hasNext;
    }

    private PageTransition resolveTransition(ViewMode viewMode) {
        return viewMode == ViewMode.FOLDER ? folderTransition() : viewMode == ViewMode.LIST ? listTransition() : detailTransition();
    }

    private void refreshTransition() {
        PageTransition pageTransition = resolveTransition(settings.viewMode);

        // Order matters: the type is stored first, the count limits are set from it, and loadCount
        // is then copied from the new visibleCount.
        settings.transitionType = pageTransition;
        settings.transition = getTransition(pageTransition);
        
        configureTransitionSpeed(settings.transitionType);
        applyTransitionFrames(settings.transitionType);
        updateTransitionMode();
    }

    private void configureTransitionSpeed(PageTransition pageTransition) {
        // Counts change only with a dark theme; otherwise the previous visibleCount, prevCount and
        // nextCount stay. For example, vertical3 gives 12 visible, 3 before and 12 after, and any
        // unlisted type gives 15 each.
        if (darkTheme) {
            switch (pageTransition) {
                case fade_inout:
                case wipe:
                case rotation_3d:
                case slide:
                case vertical_slide:
                case crossfade:
                case card:
                case zoom_inout:
                case cube:
                case cube_inside:
                case swing:
                case swap:
                    settings.visibleCount = 2;
                    settings.prevCount = 2;
                    settings.nextCount = 2;
                    break;
                case zoom_slide:
                case parabola:
                case Ultapulta_parabola:
                case Ultapulta:
                    settings.visibleCount = 3;
                    settings.prevCount = 3;
                    settings.nextCount = 3;
                    break;
                case slide_3d:
                    settings.visibleCount = 3;
                    settings.prevCount = 3;
                    settings.nextCount = 1;
                    break;
                case random:
                case bookshelf:
                case carousel:
                    settings.visibleCount = 4;
                    settings.prevCount = 4;
                    settings.nextCount = 4;
                    break;
                case half_circle_front:
                    settings.visibleCount = 5;
                    settings.prevCount = 5;
                    settings.nextCount = 5;
                    break;
                case vertical2:
                case horizontal2:
                    settings.visibleCount = 6;
                    settings.prevCount = 2;
                    settings.nextCount = 6;
                    break;
                case circle:
                    settings.visibleCount = 9;
                    settings.prevCount = 9;
                    settings.nextCount = 9;
                    break;
                case vertical3:
                case horizontal3:
                    settings.visibleCount = 12;
                    settings.prevCount = 3;
                    settings.nextCount = 12;
                    break;
                case vertical4:
                case horizontal4:
                    settings.visibleCount = 20;
                    settings.prevCount = 4;
                    settings.nextCount = 20;
                    break;
                case slide_vertical:
                case slide_3d2:
                    settings.visibleCount = 12;
                    settings.prevCount = 12;
                    settings.nextCount = 12;
                    break;
                case horizontal_slop:
                    settings.visibleCount = 20;
                    settings.prevCount = 3;
                    settings.nextCount = 20;
                    break;
                case circle_spiral:
                case circle_spiral2:
                case helix:
                case snake:
                case space:
                    settings.visibleCount = 45;
                    settings.prevCount = 45;
                    settings.nextCount = 45;
                    break;
                case vertical_slop:
                    settings.visibleCount = 18;
                    settings.prevCount = 18;
                    settings.nextCount = 6;
                    break;
                case vertical_reverse_slop:
                    settings.visibleCount = 18;
                    settings.prevCount = 6;
                    settings.nextCount = 18;
                    break;
                default:
                    settings.visibleCount = 15;
                    settings.prevCount = 15;
                    settings.nextCount = 15;
                    break;
            }
        }
    }

    private void applyTransitionFrames(PageTransition pageTransition) {
        // loadCount always equals visibleCount, so this must run after configureTransitionSpeed.
        settings.loadCount = settings.visibleCount;
    }

    // Returns null for a type that has no entry in imageMap.
    public Transition getTransition(PageTransition pageTransition) {
        return (Transition) imageMap.get(pageTransition);
    }

    // Handles one page request from a worker handler. Returns false only when the renderer is
    // destroyed; any other outcome, including a failure, counts as handled.
    private boolean handlePageMessage(Message message) {
        ImageSnapshot page = (ImageSnapshot) message.obj;

        if (destroyed) {
            return false;
        }
        
        try {
            // The pending check runs again after each step because the page maps are concurrent
            // and the entry may leave its map while this page loads. Once it is gone, the next
            // steps are skipped.
            if (!isPageCached(page)) {
                loadPageBitmap(page);
                
                if (!isPageCached(page)) {
                    if (isFolderMode()) {
                        drawCaption(page);
                    }
                    if (!isPageCached(page)) {
                        drawImage(page);
                    }
                }
            }
        } catch (Throwable throwable) {
            AppUtils.logException(throwable);
            if (page != null && page.bitmap == null && !isPageCached(page)) {
                if (isFolderMode()) {
                    page = currentEntry.obtain(page.item, page.cacheable, page.type);
                    drawCaption(page);
                } else {
                    page = fallbackPage.obtain(page.item, page.cacheable, page.type);
                }
                drawImage(page);
            }
        }
        
        return true;
    }

    private void loadPageBitmap(ImageSnapshot page) {
        boolean thumbnailCached = false;
        Bitmap preloadedBitmap = null;
        // -1 marks a page that is not cacheable, so neither thumbnail holder is read or written
        // for it. Only types 0 and 1 have a holder; any other type is loaded fresh each time.
        int pageType = page.cacheable ? page.type : -1;

        if (pageType != -1 && itemCacheA != null && pageType == 0) {
            if (itemCacheA.contains(page.item.path)) {
                thumbnailCached = true;
                preloadedBitmap = itemCacheA.get(page.item.path);
            }
        } else if (pageType != -1 && bottomSortHolder != null && pageType == 1 && bottomSortHolder.contains(page.item.path)) {
            thumbnailCached = true;
            preloadedBitmap = bottomSortHolder.get(page.item.path);
        }
        
        // The preloaded bitmap is null on a holder miss, so the page is then loaded from its
        // source at the current view size.
        loadBitmapInto(page, preloadedBitmap, 0.0f, viewWidth, viewHeight);
        
        // A failed load drops the item from its pending map. isPageCached then returns true, and
        // handlePageMessage stops retrying it.
        if (page.bitmap == null) {
            selectPageMap(page.cacheable, page.type).remove(page.item);
        } else {
            Bitmap bitmap = page.bitmap;
            // Stored only when freshly loaded, so a bitmap that came from a holder is not put
            // back. Temporary pages are never stored.
            if (pageType != -1 && !thumbnailCached && !page.temporary) {
                if (itemCacheA != null && pageType == 0) {
                    itemCacheA.put(page.item.path, bitmap);
                } else if (bottomSortHolder != null && pageType == 1) {
                    bottomSortHolder.put(page.item.path, bitmap);
                }
            }
        }
    }

    // True when the page is no longer pending in its map, or is already held in the thumbnail map.
    private boolean isPageCached(ImageSnapshot page) {
        Object pendingEntry = selectPageMap(page.cacheable, page.type).get(page.item);
        if (pendingEntry == null) {
            return true;
        }
        // A unique page also counts as done once thumbCache holds its item, even while it is still
        // pending.
        return page.unique && thumbCache.get(page.item) != null;
    }

    // Cacheable type 0 pages go to bitmapCache and other cacheable types to imageIndex. Every page
    // that is not cacheable goes to detailPages, whatever its type. The first argument is
    // page.cacheable at every call shown.
    private Map selectPageMap(boolean isDetailPage, int pageType) {
        return isDetailPage ? (pageType == 0 ? bitmapCache : imageIndex) : detailPages;
    }

}
