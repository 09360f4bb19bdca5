/*
 * Renders a 3D photo gallery and animates switches between a folder view, a list view and a
 * full-screen detail view. The constructor restores settings from SharedPreferences, builds one
 * Transition per PageTransition and starts seven handler threads; message 29 scans albums and
 * message 30 rebuilds items. Each frame, collectSlots picks a snapshot per slot and queues missing
 * decodes to three page handlers, whose results cacheEntry files into thumbCache, folderCache or
 * cachedEntries. Taps are ray-cast by pickItem into enterState, whose animations runAnimationFrame
 * steps under lock; replaced snapshots wait in pendingPages until recyclePending frees their
 * textures on the GL thread.
 */
package com.telrenor.gallery;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import com.telrenor.gallery.media.PlaybackPrefs;
import com.telrenor.gallery.media.RgbaColor;
import com.telrenor.res.ResArray;
import com.telrenor.ids.ResourceIds;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.AudioPlayer;
import com.telrenor.utils.DateParser;
import com.telrenor.utils.DisplayMetricsUtil;
import com.telrenor.utils.HexSerializer;
import com.telrenor.utils.Playlist;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import javax.microedition.khronos.opengles.GL10;
import android.graphics.Bitmap;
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
import com.telrenor.gallery.transition.HorizontalGrid2;
import com.telrenor.gallery.transition.HorizontalGrid3;
import com.telrenor.gallery.transition.HorizontalGrid4;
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
import com.telrenor.gallery.transition.TwoGridTransition;
import com.telrenor.gallery.transition.TileStackTransition;
import com.telrenor.gallery.transition.TiltTransition;
import com.telrenor.gallery.transition.Transition;
import com.telrenor.gallery.transition.TwistTransition;
import com.telrenor.gallery.transition.VerticalSlideTransition;
import com.telrenor.gallery.transition.WheelSpin22;
import com.telrenor.gallery.transition.WheelSpinStep;
import com.telrenor.gallery.transition.ZoomOutTransition;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.view.MotionEvent;
import com.telrenor.gallery.media.Album;
import com.telrenor.gallery.media.MediaItem;
import com.telrenor.gallery.media.MediaScanner;
import com.telrenor.gallery.media.StorageConstants;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import com.telrenor.gallery.filter.ConvolutionFilter;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.SystemClock;
import com.telrenor.gallery.media.Matrix4;
import com.telrenor.res.ResDrawable;
import com.telrenor.res.ResMipmap;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import javax.microedition.khronos.egl.EGLConfig;
import android.app.ActivityManager;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import com.telrenor.utils.StorageUtils;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

/**
 * GL renderer holding the gallery's items, selection, per-item animations and the view-switch
 * state machine. The touch and transition paths read and change this state under lock.
 *
 * Renderer that drives the animated switches between list, folder and detail views. Each step is a
 * TransitionStep held in loadState. The snapshot and cache maps are concurrent maps; imageMetadata
 * and the lists are not.
 *
 * GalleryRenderer — renderer and controller of the gallery: scroll and autoplay state,
 * alarm scheduling and eviction of cached entries.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class GalleryRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = "ao";
	// Mirrors hiddenAlbumsShown through applyHiddenFilter. loadItems and loadSortSettings pass it
	// to fileResolver.getFolders, so it decides whether hidden albums join the folder list.
	boolean showingHidden;
	public int surfaceWidth;
	public int surfaceHeight;
	ExpandMode expandMode;
	// Snap rule for manual scrolling in updateScrollTargets. FULL snaps toward the block end when
	// moving forward, FULL_REVERSE when moving backward, and any other value, including null, uses
	// the inner-band test.
	Alignment bottomAlignment;
	// Number of steps each animated item gets in applyCount. updateSizes sets it to 36 for compact
	// or explode animations and to baseCount otherwise.
	int animationCount;
	// Disk-backed thumbnail cache for selected pages of index 1, keyed by file path and created in
	// initCaches under the subthumbs folder. loadPageBitmap reads it before decoding and fills it
	// after a fresh decode.
	private ThumbnailCache bottomSortHolder;
	private HandlerThread cacheThread;
	// Runs handleInitMessage. The message from scheduleUpdate makes it call runLoader, which opens
	// the disk caches on this thread rather than on the UI or GL thread.
	private Handler cacheHandler;
	private HandlerThread mainWorkerThread;
	// Handler on mainWorkerThread that runs handleUiMessage. It is not the main looper, so
	// settings and item lists change on this worker thread, and view changes are posted on to
	// mainHandler.
	Handler uiHandler;
	private HandlerThread decodeThread;
	// Every message sent here runs releaseOffscreenPhotos, whatever its what value. That call
	// evicts far-off cache entries and then asks the GL view to render; message 12 is the one used
	// throughout.
	private Handler renderHandler;
	private HandlerThread preloadThread;
	// Each message runs one runAnimationFrame step. startTransition and onDrawFrame send
	// MESSAGE_INVALIDATE here while a transition is active.
	private Handler animationHandler;
	private HandlerThread thumbThread;
	// This handler, folderPageHandler and detailPageHandler all run handlePageMessage, each on its
	// own thread. Thumbnail, mid-size and detail decodes therefore queue separately, and a slow
	// decode on one does not hold the others.
	private Handler thumbPageHandler;
    // -----------------------------------------------------------------------
    // Threads, handlers and view
    // -----------------------------------------------------------------------
	private HandlerThread animThread;
	// Receives mid-size (index 1) requests, the unique thumbnail requests from collectSlots, and
	// the reload requests sent after a folder/list switch.
	private Handler folderPageHandler;
	private HandlerThread refreshThread;
	// Receives the unselected detail-page requests (index -1) that collectSlots queues near the
	// target position.
	private Handler detailPageHandler;
	public float scrollX;
	public float scrollY;
	float touchStartX;
	float touchStartY;
	float touchEndX;
	float touchEndY;
	double lastScale;
	// Colour used to clear the frame when no background image is drawn. applyRendererState
	// rebuilds it from settings.backgroundColor.
	RgbaColor colorFilter;
	// Entry values of the background colour preference. A stored colour found in this list is
	// parsed as a colour string; any other stored value is parsed as a decimal int.
	private List backgroundColors;
	// After each applyViewMode exactly one of folderMode, listMode and detailMode is true. Before
	// its first call all three are false.
	private boolean folderMode;
	private boolean listMode;
	private boolean detailMode;
	// Counts list-mode taps that hit no item. applyViewMode resets it, and handleTapInTransition
	// shows a message and restarts the count when it reaches 20.
	private int pageCounter;
	private BroadcastReceiver changePictureReceiver;
	private ContentObserver mediaObserver;
	// Used only to shuffle the rotation lists in nextTransition.
	private Random randomGenerator;
    // render thread only
	private GL10 gl;
	// folderEntryValues and folderEntries are parallel arrays. The index of an effect's name in
	// the values list picks its display name in the entries list, and commitSelfSpot uses them for
	// both folder and list modes.
	private List folderEntryValues;
	private List folderEntries;
	// Parallel value and display-name arrays for detail effects, looked up the same way by
	// commitSelfSpot.
	private List detailEntryValues;
	private List detailEntries;
	// folderTransitions, screenTransitions and detailTransitions give the rotation order for
	// nextTransition. Each is shuffled in place whenever its index wraps to 0.
	private List folderTransitions;
	private List screenTransitions;
	private List detailTransitions;
	// Maps each PageTransition to one Transition instance built in initTransitions. The same
	// instance serves every item and every mode, so any temporary change to its state must be
	// undone before it is used again.
	Map imageMap;
	// Scroll, selection and zoom state of the current view. It is swapped for folderConfig,
	// listConfig, an album config or defaultConfig when the view changes, so code must not keep a
	// reference to it across a view switch.
	public GallerySettings2 config;
    // -----------------------------------------------------------------------
    // Album state
    // -----------------------------------------------------------------------
	public GallerySettings settings;
    // GL backend that uploads textures and draws items. createRenderer picks TextureRenderer when
    // the host reports GLES 3 support and GlTextureRenderer otherwise, and it stays null until the
    // surface exists.
    GlRenderer imageSource;
	// One-shot flag: only the first loadItems with hasData moves the scroll position to the opened
	// file; later reloads keep the current position.
	boolean ready = true;

    // -----------------------------------------------------------------------
    // Media items and caches
    // -----------------------------------------------------------------------
    List<MediaItem> items = new ArrayList<MediaItem>();
	// Holds one ItemAnimation per drawn slot. onDrawFrame rebuilds and sorts it on each idle
	// frame; pickItem, the transition code and the touch handlers read it under lock.
	List visibleItems = new ArrayList<>();
    // thumbCache holds small thumbnails (selected, index 0) and folderCache holds mid-size images
    // (selected, index 1), both keyed by item. findEntry prefers the larger snapshot.
    Map<MediaItem, ImageSnapshot> thumbCache = new ConcurrentHashMap<MediaItem, ImageSnapshot>();
    Map<MediaItem, ImageSnapshot> folderCache = new ConcurrentHashMap<MediaItem, ImageSnapshot>();
 // add pages to be recycled here, dont set to null incase in use
    Map<MediaItem, ImageSnapshot> cachedEntries = new ConcurrentHashMap<MediaItem, ImageSnapshot>();
    // Snapshots that are no longer shown. recyclePending drops their bitmaps and deletes their
    // textures on the GL thread, except the texture shared with fallbackPage. Null entries are
    // skipped.
    List<ImageSnapshot> pendingPages = new ArrayList<ImageSnapshot>();
	// Pause in milliseconds between zoom steps in message 15; every branch sets it to 2.
	long frameDelay = 2L;
    // Scratch list for releaseOffscreenPhotos. Keys are gathered while a map is iterated, removed
    // from the map afterwards, and the list is cleared before the next map.
    List<MediaItem> pendingSaves = new ArrayList<MediaItem>();
    // bitmapCache, detailPages and imageIndex hold the marker "" for each item whose decode is
    // queued, so collectSlots queues each request only once. moveToCache removes the marker when
    // the snapshot arrives, and eviction removes it to cancel a request that has not started.
    Map<MediaItem, Object> bitmapCache = new ConcurrentHashMap<MediaItem, Object>();
    Map<MediaItem, Object> detailPages = new ConcurrentHashMap<MediaItem, Object>();
	// Shorter and longer screen sides. They are used when message 34 relays out by orientation,
	// and for sizeFactor, the short side divided by a bitmap's width per density unit.
	private int minScreenSide = 0;
	private int maxScreenSide = 0;
	private float density = 0.0F;
    /** Dimensions of current view. */
	private int viewWidth = 0;
    /** Dimensions of current view. */
	private int viewHeight = 0;
	private ImageSnapshot currentSnapshot = null;
	private ImageSnapshot previousSnapshot = null;
	private ImageSnapshot nextSnapshot = null;
	// Background-image item drawn under the gallery when settings.slideEnabled is set.
	// startSlideAnimation builds it and applyBackgroundItem sizes it.
	private ItemAnimation activeAnimation = null;
    // -----------------------------------------------------------------------
    // Eviction radii around the anchor item
    // -----------------------------------------------------------------------
	public int columnCount = 1;
	// rowCount and the columnCount above are eviction radii in items around config.selectedIndex.
	// columnCount applies to detail pages, and rowCount to mid-size images and to the decode
	// window in collectSlots. With selectedIndex 10 and rowCount 3, mid-size images for items 7 to
	// 13 stay.
	public int rowCount = 3;
	// Viewport rectangle {0, 0, width, height} for gluUnProject, set in onSurfaceChanged.
	// padding[3] is the height, used to flip touch y into GL's bottom-up coordinates.
	private int[] padding = new int[4];
	// Disk thumbnail folder name. darkTheme uses a separate one, and the index-1 cache lives in
	// its subthumbs subfolder.
	private String cacheDir = "thumbs";
	private String statusMessage = null;
	// Messages shown when scrolling stops at the first or last item; applyScrollStep puts one of
	// them into boundaryState.
	private String firstImageName = null;
	private String lastImageName = null;
    /** true if a view-switch transition is active. */
	boolean paused = false;
    // -----------------------------------------------------------------------
    // Touch interaction state
    // -----------------------------------------------------------------------
	boolean animateEnabled = true;
	public boolean showOverlay = false;
    // The step of the view-switch chain that is running, or COMPLETED. canEnterState branches on
    // its ordinal, and stepItemAnimation and applyTransition read it to choose fade rules.
    TransitionStep loadState = TransitionStep.COMPLETED;
	boolean hideRequested = false;
	boolean filtered = false;
	boolean initialized = false;
	boolean refreshEnabled = true;
	boolean destroyed = false;
	public boolean slideshowRunning = false;
	public boolean controlsVisible = true;
	public boolean multipleEffectsSelected = false;
	private boolean touchActive = false;
	boolean firstFrame = true;
	// Whether reflections are drawn for the current mode and orientation. updateReflection sets
	// it, and drawItem also requires the active transition's mirrored flag.
	boolean mirrored = false;
	// Starts at 30 and becomes defaultCount * 6 in loadDisplayOptions, which is 36 with the
	// default 6. Fields initialised from it here, such as currentCount, stepThreshold and
	// transitionTotal, take 30 and do not follow that change; updateSizes recomputes
	// stepThreshold.
	public int baseCount = 30;
	boolean frozen = false;
	// The opposite of the change-transition-style preference. In updateSizes it chooses between a
	// stepThreshold of baseCount and baseCount - minScale, or 36 and 35 in the compact case.
	public boolean fillMode = true;
	public int currentCount = baseCount;
	// defaultCount becomes currentStep, the divisor of each interpolation step. With 6, each step
	// moves a value 1/6 of its remaining distance, so about 33% of a gap is left after 6 steps.
	private int defaultCount = 6;
	// Subtracted from baseCount for stepThreshold when fillMode is off, which delays the start of
	// each following item.
	private int minScale = 1;
	private int activeCount = defaultCount;
	private List excludedItems = new ArrayList<>();
	protected Date baselineDate = DateParser.parseDate("20-11-2018 12:00:00");
	double savedScroll = 0.0;
	double savedOffset = 0.0;

    // -----------------------------------------------------------------------
    // Configuration
    // -----------------------------------------------------------------------
    Map<Object, Object> imageMetadata = new HashMap<Object, Object>();
	List adjacentIndexes = new ArrayList<>();
	boolean scrolling = false;
	boolean flinging = false;
	boolean zooming = false;
	float velocityX = 0.0F;
	float velocityY = 0.0F;
	TransitionMode playMode = TransitionMode.MANUAL;
	AnimationsMode animMode = AnimationsMode.HALF;
	AnimationsMode prevAnimMode = AnimationsMode.HALF;
	boolean hasDetail = false;
    // =======================================================================
    // Autoplay and scrolling
    // =======================================================================
	boolean isAnimating = false;
	long lastFrameTime = 0L;
	private float captionTextSize = 40.0F;
	private int captionHeight = 100;
	private int maxBitmapSide = 2;
	Set selectedFolders = new TreeSet<>();
	SwitchState slideshowState = SwitchState.OFF;
	GalleryState host;
	boolean darkTheme;
	boolean busy;
	private Context context;
	GLSurfaceView glView;
	protected String packageName;
	private Handler mainHandler;
	public PrefKeys prefKeys;
	boolean hasData;
	String albumPath;
	String changePictureAction;
	private int memoryClass;
	private int cacheBytes;
	private int maxCacheBytes;
	private Object lock;
	private SharedPreferences preferences;
	private PrefChangeListener preferenceListener;
    private static final int MESSAGE_VIEW_MODE_CHANGED = 30;

    private AudioPlayer audioPlayer;
    Map<MediaItem, Object> imageIndex = new ConcurrentHashMap<MediaItem, Object>();
    AlbumIndex fileResolver = new AlbumIndex();
    float scaleFactor;

    boolean animating = false;
    int animSteps = 0;
    
    Alignment leftEdgeMode = Alignment.HALF;
    // loader thread only
    private ThumbnailCache itemCacheA;
    private ImageSnapshot currentEntry = null;
    private ImageSnapshot fallbackPage = null;
    boolean embedded;
    private int minCount = 1;
    CameraMatrices camera;
    boolean hiddenAlbumsShown;

    private String pendingFolder = null;
    private List deferredItems;
    boolean isScrolling = false;

    boolean isReady = true;
    public boolean renderEnabled = true;

    List pendingActions = new ArrayList();
    boolean isSelecting = false;
    boolean slideActive = false;
    boolean isFiltered = false;
    int activeIndex = 0;
    List selectedAlbums = new ArrayList();
    List selectedItems = new ArrayList();
    SwitchState selectionState = SwitchState.OFF;
    public boolean explodeFlag = false;

    boolean forceSelfSpot = false;
    public int stepThreshold = baseCount;

    private int currentStep = defaultCount;
    ExpandMode currentExpandMode;
	public int explodeEndStep;
	public int collapseStartStep;
    public static final int MESSAGE_THUMBNAIL = 41;
    public static final int MESSAGE_INVALIDATE = 13;

    VisibilityState currentVisibility;
    boolean enabled = true;
    private float surfaceRatio = 0.0F;
    private ImageSnapshot pendingSnapshot = null;
    public boolean viewSwitched = false;
    public boolean animateAll = true;
    boolean useSelfSpot = true;
    boolean showAllItems = false;
    public boolean autoRefresh = true;
    boolean pendingRefresh = false;
    int pendingCount = 0;
    GLSurfaceView surfaceView;
    public float panX;
    public float panY;
    float maxPanX;
    float maxPanY;
    float normalizedX;
    float momentumX = 0.0f;
    float momentumY = 0.0f;
    double animationProgress;
    private String boundaryState = null;
    boolean isPaused = false;
    boolean isRefreshing = false;
    boolean isRestoring = false;
    boolean isVisibleFlag = true;
    private boolean suspended = false;

    public int offsetX;
    public int offsetY;
    VisibilityState visibilityState;
    float panLimit;
    private List historyItems;
    private ImageSnapshot emptyEntry = null;
    public int displayMode = 1;
    boolean colorMode = true;
    boolean refreshPending = false;
    public boolean animationsEnabled = true;
    public int transitionTotal = baseCount;
    private int maxGridSize = 6;
    private int minGridSize = 1;
    private int gridSize = maxGridSize;
    long time = 0L;
    boolean extracting;
	protected String cacheName;
	private float captionX = 15.0F;
	private float captionY = 40.0F;

	public GalleryRenderer(GalleryState host, Handler handler,
			GallerySettings gallerySettings, boolean darkTheme, boolean busy,
			int index, String albumPath) {
		try {
			this.destroyed = false;
			this.host = host;
			this.darkTheme = darkTheme;
			this.busy = busy;
			this.context = host.getContext();
			this.glView = host.getGlView();
			this.packageName = this.context.getPackageName();
			this.mainHandler = new Handler(Looper.getMainLooper());
			verifyPackageName();
			this.prefKeys = new GalleryPreferenceKeys(this.context);
			startHandlerThreads();
			if (darkTheme) {
				this.cacheDir = "wthumbs";
				this.rowCount = 2;
			}
			if (albumPath != null) {
				this.hasData = true;
				this.albumPath = albumPath;
			} else {
				this.hasData = false;
				this.albumPath = null;
			}
			this.viewWidth = DisplayMetricsUtil.getScreenWidth(this.context);
			this.viewHeight = DisplayMetricsUtil.getScreenHeight(this.context);
			this.density = DisplayMetricsUtil.getDensity(this.context);
			this.minScreenSide = this.viewWidth <= this.viewHeight ? this.viewWidth
					: this.viewHeight;
			this.maxScreenSide = this.viewWidth <= this.viewHeight ? this.viewHeight
					: this.viewWidth;
			// A page that fails to load is shown as a copy of these placeholders. Pages load before
			// the surface exists; onSurfaceCreated replaces both.
			this.currentEntry = loadResourceEntry(ResDrawable.thumb_small, this.viewWidth, this.viewHeight);
			this.currentEntry.placeholder = true;
			this.fallbackPage = loadResourceEntry(ResDrawable.thumb_small, this.viewWidth, this.viewHeight);
			this.fallbackPage.placeholder = true;
			this.firstImageName = this.context
					.getString(ResourceIds.first_image);
			this.lastImageName = this.context
					.getString(ResourceIds.last_image);
			this.changePictureAction = this.context
					.getString(ResourceIds.change_picture);
			this.memoryClass = getThumbCacheMb(this.context);
			// Cache budgets are derived from the available memory; -1 means no limit known
			if (this.memoryClass > 0) {
				this.cacheBytes = (this.memoryClass * 262144) / 104;
				this.maxCacheBytes = this.cacheBytes * 2;
			} else {
				this.cacheBytes = -1;
				this.maxCacheBytes = -1;
			}
			this.lock = new Object();
			this.preferences = PreferenceManager
					.getDefaultSharedPreferences(this.context);
			this.preferenceListener = new PrefChangeListener(this);
			this.preferences
					.registerOnSharedPreferenceChangeListener(this.preferenceListener);
			restoreSettingsForView();
			// After the settings load: the loader ends by queueing message 43, which reads them.
			scheduleUpdate();
		} catch (Throwable th) {
			AppUtils.logException(th);
		}
	}

	/**
	 * After the baseline date, stops the app unless it runs under one of the
	 * expected package names.
	 */
	private void verifyPackageName() {
		if (new Date().after(this.baselineDate)) {
			String prefix = this.context.getString(ResourceIds.al3)
					+ this.context.getString(ResourceIds.al15)
					+ this.context.getString(ResourceIds.al13)
					+ this.context.getString(ResourceIds.sc1)
					+ this.context.getString(ResourceIds.al22)
					+ this.context.getString(ResourceIds.al25)
					+ this.context.getString(ResourceIds.al15)
					+ this.context.getString(ResourceIds.al13)
					+ this.context.getString(ResourceIds.sc1);
			String galleryName = new StringBuilder(prefix)
					.append(this.context.getString(ResourceIds.al7))
					.append(this.context.getString(ResourceIds.al1))
					.append(this.context.getString(ResourceIds.al12))
					.append(this.context.getString(ResourceIds.al12))
					.append(this.context.getString(ResourceIds.al5))
					.append(this.context.getString(ResourceIds.al18))
					.append(this.context.getString(ResourceIds.al25)).toString();
			String liteName = new StringBuilder(prefix)
					.append(this.context.getString(ResourceIds.al7))
					.append(this.context.getString(ResourceIds.al1))
					.append(this.context.getString(ResourceIds.al12))
					.append(this.context.getString(ResourceIds.al12))
					.append(this.context.getString(ResourceIds.al5))
					.append(this.context.getString(ResourceIds.al18))
					.append(this.context.getString(ResourceIds.al25))
					.append(this.context.getString(ResourceIds.sc1))
					.append(this.context.getString(ResourceIds.al12))
					.append(this.context.getString(ResourceIds.al9))
					.append(this.context.getString(ResourceIds.al20))
					.append(this.context.getString(ResourceIds.al5)).toString();
			String wallpaperName = new StringBuilder(prefix)
					.append(this.context.getString(ResourceIds.al23))
					.append(this.context.getString(ResourceIds.al1))
					.append(this.context.getString(ResourceIds.al12))
					.append(this.context.getString(ResourceIds.al12))
					.append(this.context.getString(ResourceIds.al16))
					.append(this.context.getString(ResourceIds.al1))
					.append(this.context.getString(ResourceIds.al16))
					.append(this.context.getString(ResourceIds.al5))
					.append(this.context.getString(ResourceIds.al18)).toString();
			if (!galleryName.equals(this.packageName)
					&& !liteName.equals(this.packageName)
					&& !wallpaperName.equals(this.packageName)) {
				if (!this.darkTheme) {
					this.host.getActivity().finish();
				}
				Process.killProcess(Process.myPid());
			}
		}
	}

	private void restoreSettingsForView() {
		ViewMode viewMode = ViewMode.FOLDER;
		if (this.hasData) {
			this.settings = new GallerySettings();
			this.config = new GallerySettings2();
			viewMode = ViewMode.DETAIL;
		} else {
			try {
				this.settings = (GallerySettings) HexSerializer.deserialize(
						this.preferences.getString(this.prefKeys.getGalleryData(),
								HexSerializer.serialize(new GallerySettings())));
				viewMode = this.settings.viewMode;
			} catch (Throwable th) {
				AppUtils.logException(th);
			}
			if (this.settings != null) {
				if (viewMode == ViewMode.FOLDER) {
					this.config = this.settings.folderConfig;
				} else if (this.settings.useCommonDetailConfig) {
					this.config = this.settings.commonDetailConfig;
				} else {
					this.config = this.settings.getAlbumConfig(this.settings.currentFolder);
				}
			} else {
				this.settings = new GallerySettings();
				this.config = this.settings.folderConfig;
				viewMode = ViewMode.FOLDER;
			}
		}
		if (this.darkTheme) {
			this.settings.darkTheme = true;
			this.settings.lightTheme = false;
		} else {
			this.settings.darkTheme = false;
			this.settings.lightTheme = true;
		}
		this.audioPlayer = new AudioPlayer(this.context);
		this.backgroundColors = Arrays.asList(this.context.getResources()
				.getStringArray(ResArray.pref_screen_bgcolor_entryvalues));
		prepareRenderer();
		applyViewMode(viewMode);
		loadAllPreferences();
		restoreSelection();
		this.uiHandler.sendEmptyMessage(29);
		this.uiHandler.sendEmptyMessage(50);
	}

	/** Starts the worker threads, each with its own message handler. */
	private void startHandlerThreads() {
		this.cacheThread = new HandlerThread("VyomGallery_Gallery_Cache",
				Process.THREAD_PRIORITY_URGENT_AUDIO);
		this.cacheThread.start();
		this.cacheHandler = new Handler(this.cacheThread.getLooper(),
				new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this.handleInitMessage(msg);
					}
				});
		this.mainWorkerThread = new HandlerThread(
				this.prefKeys.getGalleryRoot(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.mainWorkerThread.start();
		this.uiHandler = new Handler(this.mainWorkerThread.getLooper(),
				new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this
								.handleBackgroundMessage(msg);
					}
				});
		this.decodeThread = new HandlerThread(
				this.prefKeys.getBaseTexture(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.decodeThread.start();
		this.renderHandler = new Handler(this.decodeThread.getLooper(),
				new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this.handleFlushMessage(msg);
					}
				});
		this.preloadThread = new HandlerThread(
				this.prefKeys.getIntermediateTexture(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.preloadThread.start();
		this.animationHandler = new Handler(
				this.preloadThread.getLooper(), new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this.handleAnimationMessage(msg);
					}
				});
		this.thumbThread = new HandlerThread(
				this.prefKeys.getOrigTexture(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.thumbThread.start();
		this.thumbPageHandler = new Handler(this.thumbThread.getLooper(),
				new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this.handleThumbMessage(msg);
					}
				});
		this.animThread = new HandlerThread(
				this.prefKeys.getRender(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.animThread.start();
		this.folderPageHandler = new Handler(this.animThread.getLooper(),
				new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this
								.handleFolderPageMessage(msg);
					}
				});
		this.refreshThread = new HandlerThread(
				this.prefKeys.getTranslate(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.refreshThread.start();
		this.detailPageHandler = new Handler(this.refreshThread.getLooper(),
				new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this
								.handleDetailPageMessage(msg);
					}
				});
	}

	private boolean handleInitMessage(Message message) {
		try {
			if (this.destroyed) {
				return false;
			}
			this.initialized = true;
			runLoader(this.host);
			return true;
		} catch (Throwable th) {
			AppUtils.logException(th);
			return false;
		}
	}

	private boolean handleBackgroundMessage(Message message) {
		try {
			if (this.destroyed) {
				return false;
			}
			return handleUiMessage(message);
		} catch (Throwable th) {
			AppUtils.logException(th);
			return false;
		}
	}

	private boolean handleFlushMessage(Message message) {
		try {
			if (this.destroyed) {
				return false;
			}
			releaseOffscreenPhotos();
			return true;
		} catch (Throwable th) {
			AppUtils.logException(th);
			return false;
		}
	}

	private boolean handleAnimationMessage(Message message) {
		try {
			if (this.destroyed) {
				return false;
			}
			runAnimationFrame();
			return true;
		} catch (Throwable th) {
			AppUtils.logException(th);
			return false;
		}
	}

	private boolean handleThumbMessage(Message message) {
		try {
			return handlePageMessage(message);
		} catch (Throwable th) {
			AppUtils.logException(th);
			return false;
		}
	}

	private boolean handleFolderPageMessage(Message message) {
		try {
			return handlePageMessage(message);
		} catch (Throwable th) {
			AppUtils.logException(th);
			return false;
		}
	}

	private boolean handleDetailPageMessage(Message message) {
		try {
			return handlePageMessage(message);
		} catch (Throwable th) {
			AppUtils.logException(th);
			return false;
		}
	}

	private void initTransitionLists() {
		this.folderEntryValues = Arrays
				.asList(this.context.getResources()
						.getStringArray(ResArray.pref_draw_image_folder_transition_entryvalues));
		this.folderEntries = Arrays
				.asList(this.context.getResources()
						.getStringArray(ResArray.pref_draw_image_folder_transition_entries));
		this.detailEntryValues = Arrays
				.asList(this.context.getResources()
						.getStringArray(ResArray.pref_draw_image_detail_transition_entryvalues));
		this.detailEntries = Arrays
				.asList(this.context.getResources()
						.getStringArray(ResArray.pref_draw_image_detail_transition_entries));
		this.folderTransitions = Arrays.asList(new PageTransition[] {
				PageTransition.half_circle_front,
				PageTransition.circle_spiral, PageTransition.circle,
				PageTransition.slide_3d2, PageTransition.carousel,
				PageTransition.horizontal_slop,
				PageTransition.horizontal_rotate, PageTransition.helix,
				PageTransition.circle_spiral2, PageTransition.horizontal2,
				PageTransition.horizontal3, PageTransition.horizontal4,
				PageTransition.slide_vertical, PageTransition.vertical2,
				PageTransition.vertical3, PageTransition.vertical4,
				PageTransition.vertical_slop,
				PageTransition.vertical_reverse_slop });
		this.screenTransitions = Arrays.asList(new PageTransition[] {
				PageTransition.half_circle_front,
				PageTransition.circle_spiral, PageTransition.circle,
				PageTransition.slide_3d2, PageTransition.carousel,
				PageTransition.horizontal_slop,
				PageTransition.horizontal_rotate, PageTransition.helix,
				PageTransition.circle_spiral2, PageTransition.horizontal2,
				PageTransition.horizontal3, PageTransition.horizontal4,
				PageTransition.slide_vertical, PageTransition.vertical2,
				PageTransition.vertical3, PageTransition.vertical4,
				PageTransition.vertical_slop,
				PageTransition.vertical_reverse_slop });
		this.detailTransitions = Arrays.asList(new PageTransition[] {
				PageTransition.vertical_slide, PageTransition.slide_3d,
				PageTransition.parabola, PageTransition.Ultapulta_parabola,
				PageTransition.Ultapulta, PageTransition.bookshelf,
				PageTransition.zoom_slide, PageTransition.zoom_inout,
				PageTransition.card, PageTransition.rotation_3d,
				PageTransition.swing, PageTransition.swap,
				PageTransition.slide, PageTransition.crossfade,
				PageTransition.fade_inout, PageTransition.cube_inside,
				PageTransition.cube, PageTransition.random });
		this.excludedItems.add(PageTransition.horizontal2);
		this.excludedItems.add(PageTransition.horizontal3);
		this.excludedItems.add(PageTransition.horizontal4);
		this.excludedItems.add(PageTransition.vertical2);
		this.excludedItems.add(PageTransition.vertical3);
		this.excludedItems.add(PageTransition.vertical4);
		this.randomGenerator = new Random();
		this.changePictureReceiver = new ActionReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(this.changePictureAction);
		this.context.registerReceiver(this.changePictureReceiver, intentFilter);
		this.mediaObserver = new MediaObserver(this, this.uiHandler);
		this.context
				.getContentResolver()
				.registerContentObserver(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						true,
						this.mediaObserver);
		this.context
				.getContentResolver()
				.registerContentObserver(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						true,
						this.mediaObserver);
	}

	private void loadAllPreferences() {
		loadTransitionSettings();
		loadFovSettings();
		loadSortSettings();
		loadSlideSettings();
		loadDisplaySettings();
		loadVisualSettings();
		loadDisplayOptions();
		loadFeatureFlags();
		loadPlaylist();
		loadFlingDelay();
		if (this.darkTheme) {
			String string = this.preferences.getString(this.prefKeys.getWallpaperFolderDurationSec(), null);
			// Defaults to 3600 when no value is stored or the stored string is not a number.
			try {
				this.settings.changeInterval = string != null ? Integer.parseInt(string)
						: 3600;
			} catch (NumberFormatException th) {
				this.settings.changeInterval = 3600;
			}
		}
	}

	final void loadFeatureFlags() {
		this.settings.includeHidden = this.preferences.getBoolean(this.prefKeys.includeHiddenKey(),
				false);
		this.settings.includeVideos = this.preferences.getBoolean(this.prefKeys.includeVideosKey(),
				false);
		this.settings.includeGifs = this.preferences.getBoolean(this.prefKeys.includeGifsKey(),
				false);
		this.settings.includeScreenshots = this.preferences.getBoolean(this.prefKeys.includeScreenshotsKey(),
				false);
		// Videos open in the app's own player unless the setting turns it off.
		this.settings.openMode = this.preferences.getBoolean(this.prefKeys.getInnbuiltVideoplayerTag(), true);
	}

	final void loadPlaylist() {
		try {
			this.settings.playlist = (Playlist) HexSerializer.deserialize(
					this.preferences.getString(this.prefKeys.getSelectMusicTag(),
							HexSerializer.serialize(new Playlist())));
		} catch (Throwable th) {
			this.settings.playlist = new Playlist();
		}
		applyPlaylist();
	}

	private void applyPlaylist() {
		this.audioPlayer.setPlaylist(this.settings.playlist);
	}

	final void loadTransitionSettings() {
		// A stored name that no PageTransition matches gives the default, as for the sorts.
		this.settings.folderTransition = storedEnum(PageTransition.class,
				this.prefKeys.getDrawFolderTransition(),
				ResourceIds.gallery_folder_transition);
		this.settings.screenTransition = storedEnum(PageTransition.class,
				this.prefKeys.getDrawListTransition(),
				ResourceIds.gallery_screen_transition);
		this.settings.detailTransition = storedEnum(PageTransition.class,
				this.prefKeys.getDrawDetailTransition(),
				ResourceIds.gallery_detail_transition);
		this.settings.folderLandTransition = storedEnum(PageTransition.class, this.prefKeys.getDrawFolderTransitionLandscape(), ResourceIds.gallery_folder_land_transition);
		this.settings.screenLandTransition = storedEnum(PageTransition.class, this.prefKeys.getDrawListTransitionLandscape(), ResourceIds.gallery_screen_land_transition);
		this.settings.detailLandTransition = storedEnum(PageTransition.class, this.prefKeys.getDrawDetailTransitionLandscape(), ResourceIds.gallery_detaiil_land_transition);
		refreshTransition();
	}

	/** The constant named by the stored string; with none stored, or an unknown name, the default's. */
	private <E extends Enum<E>> E storedEnum(Class<E> type, String key, int defaultId) {
		String name = this.context.getString(defaultId);
		try {
			return Enum.valueOf(type, this.preferences.getString(key, name));
		} catch (IllegalArgumentException th) {
			return Enum.valueOf(type, name);
		}
	}

	final void loadFovSettings() {
		this.settings.fovScale = this.preferences.getFloat(this.prefKeys.getScaleKey(),
				PlaybackPrefs.getDefaultScale());
		this.settings.fovProgress = this.preferences.getFloat(this.prefKeys.getSpeedKey(),
				PlaybackPrefs.getDefaultProgress());
		this.settings.fovOffset = PlaybackPrefs
				.scaleToOffset(this.settings.fovProgress);
	}

	final void loadVisualSettings() {
		this.settings.effectEnabled = this.preferences.getBoolean(this.prefKeys.effectEnabledKey(),
				false);
		this.settings.effectLevel = this.preferences.getInt(this.prefKeys.effectLevelKey(), 5);
		this.settings.effectRepeat = this.preferences.getBoolean(this.prefKeys.effectRepeatKey(),
				false);
	}

	final void loadSortSettings() {
		SortOrder f;
		// An unreadable folder sort value is overwritten with the default and committed
		// synchronously, then the default is used. An unreadable photo sort gives the default.
		try {
			f = SortOrder
					.valueOf(this.preferences.getString(
							this.prefKeys.getSortFolders(),
							this.context.getString(ResourceIds.settings_sort_folder_default)));
		} catch (Throwable th) {
			SharedPreferences.Editor edit = this.preferences.edit();
			edit.putString(this.prefKeys.getSortFolders(),
					this.context
							.getString(ResourceIds.settings_sort_folder_default));
			edit.commit();
			f = SortOrder.valueOf(
					this.context
							.getString(ResourceIds.settings_sort_folder_default));
		}
		SortOrder f2 = storedEnum(SortOrder.class,
				this.prefKeys.getSortPictures(),
				ResourceIds.settings_sort_photos_default);
		boolean z = (!this.fileResolver.getFolders(isShowingHidden()).isEmpty() && ((this.settings.folderSortOrder != null && !this.settings.folderSortOrder
				.equals(f)) || (this.settings.photoSortOrder != null && !this.settings.photoSortOrder
				.equals(f2))));
		this.settings.folderSortOrder = f;
		this.settings.photoSortOrder = f2;
		if (z) {
			this.uiHandler.sendEmptyMessage(29);
		}
	}

	final void loadSlideSettings() {
		this.settings.slideEnabled = this.preferences.getBoolean(this.prefKeys.slideEnabledKey(),
				true);
		this.settings.slideLoop = this.preferences.getBoolean(this.prefKeys.slideLoopKey(),
				true);
		this.settings.slidePath = this.preferences.getString(this.prefKeys.getBackgroundImagePath(), null);
	}

	final void loadDisplaySettings() {
		String string = this.preferences.getString(this.prefKeys.getScreenDefaultBgColor(), null);
		if (string == null) {
			this.settings.backgroundColor = Color.parseColor(this.context
					.getString(ResourceIds.gallery_black_color));
		} else {
			try {
				if (this.backgroundColors.contains(string)) {
					this.settings.backgroundColor = Color.parseColor(string);
				} else {
					this.settings.backgroundColor = Integer.parseInt(string);
				}
			} catch (Throwable th) {
				this.settings.backgroundColor = Color.parseColor(this.context
						.getString(ResourceIds.gallery_black_color));
			}
			this.settings.slideEnabled = false;
			this.settings.slidePath = null;
			this.preferences.edit().remove(this.prefKeys.getBackgroundImagePath()).commit();
		}
		this.settings.showBorder = this.preferences.getBoolean(this.prefKeys.getBorderTag(),
				false);
		this.settings.showShadow = this.preferences.getBoolean(this.prefKeys.showShadowKey(),
				false);
		this.settings.showReflection = this.preferences.getBoolean(this.prefKeys.getEnableReflectionTag(),
				true);
		this.settings.roundCorners = this.preferences.getBoolean(this.prefKeys.roundCornersKey(),
				false);
		this.settings.borderWidth = this.preferences.getFloat(this.prefKeys.getBorderThicknessTag(),
				0.02F);
		String string2 = this.preferences
				.getString(this.prefKeys.getBorderColorTag(), null);
		if (string2 == null) {
			this.settings.borderColor = Color.parseColor(this.context
					.getString(ResourceIds.gallery_white_color));
		} else {
			// A non-numeric stored border colour falls back to white.
			try {
				this.settings.borderColor = Integer.parseInt(string2);
			} catch (NumberFormatException th) {
				this.settings.borderColor = Color.parseColor(this.context
						.getString(ResourceIds.gallery_white_color));
			}
		}
		this.settings.showTitles = this.preferences.getBoolean(this.prefKeys.showTitlesKey(),
				true);
		this.settings.showCounts = this.preferences.getBoolean(this.prefKeys.showCountsKey(),
				true);
		this.settings.showDates = this.preferences.getBoolean(this.prefKeys.showDatesKey(),
				true);
		this.settings.showSizes = this.preferences.getBoolean(this.prefKeys.showSizesKey(),
				false);
		this.settings.showPaths = this.preferences.getBoolean(this.prefKeys.showPathsKey(),
				false);
		this.settings.showCaptions = this.preferences.getBoolean(this.prefKeys.showCaptionsKey(),
				true);
		this.settings.showDetails = this.preferences.getBoolean(this.prefKeys.showDetailsKey(),
				false);
		this.settings.showShareAction = this.preferences.getBoolean(this.prefKeys.showShareActionKey(),
				true);
		this.settings.showDeleteAction = this.preferences.getBoolean(this.prefKeys.showDeleteActionKey(),
				false);
		this.settings.showEditAction = this.preferences.getBoolean(this.prefKeys.showEditActionKey(),
				true);
		this.settings.showRotateAction = this.preferences.getBoolean(this.prefKeys.showRotateActionKey(),
				false);
		this.settings.showInfoAction = this.preferences.getBoolean(this.prefKeys.showInfoActionKey(),
				true);
		this.settings.showSlideshowAction = this.preferences.getBoolean(this.prefKeys.showSlideshowActionKey(),
				true);
		this.settings.showSettingsAction = this.preferences.getBoolean(this.prefKeys.showSettingsActionKey(),
				true);
		// Needs backgroundColor set above, because colorFilter is built from it.
		// updateReflection comes last so it sees the latest settings.
		applyRendererState();
		loadMiscSettings();
		updateReflection();
		updateFlags();
	}

	private void applyRendererState() {
		this.colorFilter = new RgbaColor(this.settings.backgroundColor);
		this.host.setLocked(isScreenLocked());
		scheduleUiUpdate();
	}

	private void updateReflection() {
		this.mirrored = false;
		if (isReflectionEnabled()) {
			if (this.host.isPortrait()) {
				if (this.folderMode) {
					this.mirrored = mirrorFolderPrimary();
				} else if (this.listMode) {
					this.mirrored = mirrorListPrimary();
				} else {
					this.mirrored = mirrorDetailPrimary();
				}
			} else if (this.folderMode) {
				this.mirrored = mirrorFolderSecondary();
			} else if (this.listMode) {
				this.mirrored = mirrorListSecondary();
			} else {
				this.mirrored = mirrorDetailSecondary();
			}
		}
	}

	public void scheduleUiUpdate() {
		if (!this.darkTheme) {
			this.mainHandler.post(new Runnable() {
				public void run() {
					GalleryRenderer.this.refreshFloatingActions();
				}
			});
		}
	}

	private void refreshFloatingActions() {
		try {
			boolean g1 = isDetailMode();
			if (hideSecondaryActions() || g1) {
				this.host.getSecondaryModel()
						.updateFloatingActions(false);
			} else {
				this.host.getSecondaryModel().updateFloatingActions(
						!this.host.getSystemUi().isVisible());
			}
			if (hidePrimaryActions()) {
				this.host.getModel().updateFloatingActions(false);
			} else if (g1) {
				if (isDetailTransitionActive()) {
					this.host.getModel().updateFloatingActions(true);
				} else {
					this.host.getModel().updateFloatingActions(this.host.getSystemUi().isVisible());
				}
			} else {
				this.host.getModel().updateFloatingActions(true);
			}
		} catch (Throwable th) {
		}
	}

	final void loadDisplayOptions() {
		this.settings.fullScreen = this.preferences.getBoolean(this.prefKeys.fullScreenKey(),
				false);
		this.settings.hideNavigation = this.preferences.getBoolean(this.prefKeys.getHideNavigationControlTag(),
				false);
		this.settings.keepScreenOn = this.preferences.getBoolean(this.prefKeys.keepScreenOnKey(),
				false);
		this.settings.lockOrientation = this.preferences.getBoolean(this.prefKeys.lockOrientationKey(),
				false);
		this.defaultCount = this.preferences.getInt(this.prefKeys.defaultCountKey(), 6);
		this.baseCount = this.defaultCount * 6;
		this.minScale = this.preferences.getInt(this.prefKeys.minScaleKey(), 1);
		this.fillMode = !isFitMode();
		this.frozen = isScreenLocked();
		loadFlingDelay();
		scheduleUiUpdate();
	}

    private void setViewMode(ViewMode viewMode) {
        cancelPendingMessages();
        resetCaches((List) null);
        applyViewMode(viewMode);
        if (viewMode == ViewMode.FOLDER) {
            config = settings.folderConfig;
            // Folder mode always leaves selection mode, both in settings and through
            // requestEndSelection.
            settings.selectionMode = false;
            requestEndSelection();
        } else {
            config = settings.getAlbumConfig(settings.currentFolder);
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
        imageMap.put(PageTransition.horizontal2, new HorizontalGrid2());
        imageMap.put(PageTransition.horizontal3, new HorizontalGrid3());
        imageMap.put(PageTransition.horizontal4, new HorizontalGrid4());
        imageMap.put(PageTransition.horizontal_rotate, new GridRotate3());
        imageMap.put(PageTransition.horizontal_slop, new GridFold3());
        imageMap.put(PageTransition.vertical2, new TwoGridTransition());
        imageMap.put(PageTransition.vertical3, new ThreeGridTransition());
        imageMap.put(PageTransition.vertical_slop, new TileStackTransition());
        imageMap.put(PageTransition.vertical_reverse_slop, new SlideDepthTransition());
        imageMap.put(PageTransition.vertical4, new FourGridTransition());
        imageMap.put(PageTransition.random, new RandomTransition());
        
        for (PageTransition pageTransition : (Set<PageTransition>) imageMap.keySet()) {
            Transition transition = (Transition) imageMap.get(pageTransition);
            transition.init(pageTransition, settings);
        }
        
        RandomTransition.prepareNext(this);
    }

    private void applyViewMode(ViewMode viewMode) {
        settings.previousViewMode = settings.viewMode;
        settings.viewMode = viewMode;
        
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
        refreshTransition();
        
        if (darkTheme) {
            return;
        }
        
        if (destroyed) {
            return;
        }
        
        postMenuInvalidate();
        
        if (isDetailMode()) {
            setAdVisible(false);
            postFolderName("");
            requestRefresh(true, true);
        } else {
            setAdVisible(true);
            if (isListMode()) {
                postFolderName(settings.currentFolder);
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
        mainHandler.post(() -> invalidateMenu());
    }

    private void invalidateMenu() {
        try {
            if (host != null && host.getActivity() != null) {
                host.getActivity().invalidateOptionsMenu();
            }
        } catch (Throwable ignored) {
        }
    }

    public boolean isLoopEnabled() {
        if (settings != null) return settings.slideLoop;
        return false;
    }

    public int getMaxCount() {
        if (settings != null) return settings.maxCount;
        return 5;
    }

    private boolean isShadowEnabled() { if (settings != null) return settings.showShadow; return true; }
    private boolean isReflectionEnabled() { if (settings != null) return settings.showReflection; return false; }
    private boolean isBorderEnabled() { if (settings != null) return settings.showBorder; return true; }
    private boolean isRoundedCorners() { if (settings != null) return settings.roundCorners; return false; }
    private float getSpacing() { if (settings != null) return settings.spacing; return 0.02f; }
    private float getBorderWidth() { if (settings != null) return settings.borderWidth; return 0.02f; }
    private int getBackgroundColor() { if (settings != null) return settings.backgroundColor; return Color.parseColor(context.getString(darkTheme ? ResourceIds.gallery_black_color : ResourceIds.gallery_white_color)); }
    private boolean isDateShown() { if (settings != null) return settings.showDates; return false; }
    private boolean isTitleShown() { if (settings != null) return settings.showTitles; return false; }
    private boolean isCountShown() { if (settings != null) return settings.showCounts; return false; }
    private boolean isSizeShown() { if (settings != null) return settings.showSizes; return false; }
    private boolean isDetailTransitionActive() { return settings != null && isPlaying() && !settings.holdWhilePlaying; }
    private boolean isFadeEnabled() { if (settings != null) return settings.fadeEnabled; return true; }
    private boolean isBlurEnabled() { if (settings != null) return settings.blurEnabled; return false; }
    private boolean isCaptionShown() { if (settings != null) return settings.showCaptions; return false; }
    private boolean isFullScreen() { if (settings != null) return settings.fullScreen; return false; }
    private boolean isRotationLocked() { if (settings != null) return settings.lockOrientation; return false; }
    private boolean isStatusBarHidden() { if (settings != null) return settings.fullScreen; return false; }
    private boolean isLowQuality() { if (settings != null) return settings.lowQuality; return false; }
    private boolean isMuted() { if (settings != null) return settings.muted; return false; }
    private boolean isHiddenShown() { if (settings != null) return settings.includeHidden; return false; }
    private boolean isVideoShown() { if (settings != null) return settings.includeVideos; return false; }
    private boolean isReverseOrder() { if (settings != null) return settings.reverseOrder; return false; }
    private boolean isTransitionReady() { return fileResolver.isReady(); }

    public boolean isShowingHidden() {
        return showingHidden;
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
        return isDetailMode() && config.pager != null && config.pager.hasPrevious;
    }

    public boolean hasNextPage() {
        return isDetailMode() && config.pager != null && config.pager.hasNext;
    }

    private PageTransition resolveTransition(ViewMode viewMode) {
        return viewMode == ViewMode.FOLDER ? primaryTransition() : viewMode == ViewMode.LIST ? secondaryTransition() : tertiaryTransition();
    }

    private void refreshTransition() {
        PageTransition pageTransition = resolveTransition(settings.viewMode);

        settings.transitionType = pageTransition;
        settings.transition = getTransition(pageTransition);
        
        configureTransitionCounts(settings.transitionType);
        applyLoadCount(settings.transitionType);
        updateReflection();
        updateFlags();
    }

    private void configureTransitionCounts(PageTransition pageTransition) {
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

    private void applyLoadCount(PageTransition pageTransition) {
        // loadCount always equals visibleCount, so this must run after configureTransitionCounts.
        settings.loadCount = settings.visibleCount;
    }

    public Transition getTransition(PageTransition pageTransition) {
        return (Transition) imageMap.get(pageTransition);
    }

    private boolean handlePageMessage(Message message) {
        ImageSnapshot page = (ImageSnapshot) message.obj;

        if (destroyed) {
            return false;
        }
        
        try {
            if (!isPageCached(page)) {
                loadPageBitmap(page);
                
                if (!isPageCached(page)) {
                    if (isFolderMode()) {
                        drawCaption(page);
                    }
                    if (!isPageCached(page)) {
                        cacheEntry(page);
                    }
                }
            }
        } catch (Throwable throwable) {
            AppUtils.logException(throwable);
            if (page != null && page.bitmap == null && !isPageCached(page)) {
                if (isFolderMode()) {
                    page = currentEntry.copyWith(page.item, page.selected, page.index);
                    drawCaption(page);
                } else {
                    page = fallbackPage.copyWith(page.item, page.selected, page.index);
                }
                cacheEntry(page);
            }
        }
        
        return true;
    }

    private void loadPageBitmap(ImageSnapshot page) {
        boolean thumbnailCached = false;
        Bitmap preloadedBitmap = null;
        int pageType = page.selected ? page.index : -1;

        if (pageType != -1 && itemCacheA != null && pageType == 0) {
            if (itemCacheA.contains(page.item.path)) {
                thumbnailCached = true;
                preloadedBitmap = itemCacheA.get(page.item.path);
            }
        } else if (pageType != -1 && bottomSortHolder != null && pageType == 1 && bottomSortHolder.contains(page.item.path)) {
            thumbnailCached = true;
            preloadedBitmap = bottomSortHolder.get(page.item.path);
        }
        
        loadBitmapInto(page, preloadedBitmap, 0.0f, viewWidth, viewHeight);
        
        if (page.bitmap == null) {
            selectPageMap(page.selected, page.index).remove(page.item);
        } else {
            Bitmap bitmap = page.bitmap;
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
        Object pendingEntry = selectPageMap(page.selected, page.index).get(page.item);
        if (pendingEntry == null) {
            return true;
        }
        return page.unique && thumbCache.get(page.item) != null;
    }

    // Cacheable type 0 pages go to bitmapCache and other cacheable types to imageIndex. Every page
    // that is not cacheable goes to detailPages, whatever its type. The first argument is
    // page.selected at every call shown.
    private Map selectPageMap(boolean isDetailPage, int pageType) {
        return isDetailPage ? (pageType == 0 ? bitmapCache : imageIndex) : detailPages;
    }

    // returns false for messages this handler does not know
    private boolean handleUiMessage(Message message) {
        switch (message.what) {
            case 2:
                requestFrame();
                break;
            case 3:
                requestFrame();
                break;
            case 4:
                releaseOffscreenPhotos();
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
                    loadItems();
                }
                renderHandler.sendEmptyMessage(12);
                break;
            case 9:
                keepSystemBarsShown();
                settings.viewerShown = false;
                break;
            case 14:
                // choose the next zoom step from the current scale mode
                switch (settings.scaleMode) {
                    case REGULAR:
                        if (isDetailMode() && !settings.editing && config.lastIndex != config.selectedIndex) {
                            settings.previousScaleMode = null;
                            settings.nextScaleMode = null;
                        }
                        config.lastIndex = config.selectedIndex;
                        if (darkTheme) {
                            settings.zoomOutTarget = 0.5F;
                            MediaItem item = (MediaItem) items.get(Double.valueOf(config.position).intValue());
                            ImageSnapshot snapshot;
                            // wait until the snapshot of the item is available
                            while (true) {
                                snapshot = findEntry(item);
                                if (snapshot != null) {
                                    break;
                                }
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException ignored) {
                                }
                            }
                            settings.zoomInTarget = 1.0F / snapshot.portraitFitScale;
                            settings.zoomingIn = true;
                            settings.nextScaleMode = ScaleMode.SCALE_PLUS;
                            break;
                        }
                        if (!settings.editing && (settings.previousScaleMode == null
                                || settings.previousScaleMode == ScaleMode.SCALE_MINUS)) {
                            settings.zoomOutTarget = 0.5F;
                            settings.zoomInTarget = 2.0F;
                            settings.zoomingIn = true;
                            settings.nextScaleMode = ScaleMode.SCALE_PLUS_SCREEN_FIT;
                            ImageSnapshot snapshot = findEntry(config.selectedItem);
                            if (snapshot != null) {
                                float fillScale = 1.0F / snapshot.portraitFitScale * ((float) snapshot.height / viewHeight);
                                if (host.isPortrait()) {
                                    if (snapshot.portraitFitScale != 1.0F) {
                                        settings.zoomInTarget = 1.0F / snapshot.portraitFitScale;
                                        break;
                                    }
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
                            ImageSnapshot snapshot = findEntry(
                                    (MediaItem) items.get(Double.valueOf(config.position).intValue()));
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
                        ImageSnapshot snapshot = findEntry(config.selectedItem);
                        if (snapshot != null) {
                            float currentTarget = settings.zoomInTarget;
                            float fitScale = 1.0F / snapshot.portraitFitScale;
                            float fillScale = (float) snapshot.height / viewHeight * fitScale;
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
                        // target of 2, a scale of 1 and a zoom of 1, the step is +0.05. A
                        // single step is capped at 99.
                        settings.zoom += Math.min((settings.zoomInTarget - config.baseScale * settings.zoom) / 20.0F, 99.0F);
                    } else {
                        settings.zoom += Math.min((settings.zoomInTarget - config.baseScale * settings.zoom) / (config.baseScale * 20.0F), 99.0F);
                    }
                } else {
                    if (settings.scaleMode == ScaleMode.SCALE_MINUS) {
                        settings.zoom -= Math.min((config.baseScale * settings.zoom - settings.zoomOutTarget) / 20.0F, 99.0F);
                    } else {
                        settings.zoom -= Math.min((config.baseScale * settings.zoom - settings.zoomOutTarget) / (config.baseScale * 20.0F), 99.0F);
                    }
                    // Zooming out never takes zoom below zero.
                    if (settings.zoom < 0.0F) {
                        settings.zoom = 0.0F;
                    }
                }
                if (settings.hasFocusPoint && settings.zoomingIn) {
                    config.panStepX = (settings.focusX * settings.zoomInTarget / config.baseScale - settings.focusX - settings.focusOffsetX) / (config.baseScale * 20.0F);
                    config.panStepY = (settings.focusY * settings.zoomInTarget / config.baseScale - settings.focusY - settings.focusOffsetY) / (config.baseScale * 20.0F);
                    settings.focusOffsetX += config.panStepX;
                    settings.focusOffsetY += config.panStepY;
                } else {
                    config.panStepX = 0.0F;
                    config.panStepY = 0.0F;
                }
                if (clampScale()) {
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
                // Once the zoom settles, zoom is reset to 1.0 before endAnimating runs.
                settings.zoom = 1.0F;
                endAnimating();
                settings.zoomFinished = true;
                renderHandler.sendEmptyMessage(12);
                if (darkTheme && !settings.editing && settings.scaleMode == ScaleMode.REGULAR && isSelecting) {
                    startSlideshow();
                }
                if (darkTheme && !settings.editing && settings.scaleMode == ScaleMode.SCALE_PLUS) {
                    requestLoad();
                }
                break;
            case 21: {
                int index = (Integer) message.obj;
                MediaItem item = (MediaItem) items.get(index);
                if (isFolderMode()) {
                    selectedAlbums.add(item);
                    Album album = fileResolver.resolve(item);
                    selectedItems.addAll(album.items.values());
                } else {
                    selectedItems.add(item);
                }
                if (selectionState == SwitchState.OFF) {
                    selectionState = SwitchState.ON;
                    host.getTouchListener().onShow();
                }
                host.getTouchListener().onReset();
                renderHandler.sendEmptyMessage(12);
                break;
            }
            case 22: {
                int index = (Integer) message.obj;
                MediaItem item = (MediaItem) items.get(index);
                if (isFolderMode()) {
                    selectedAlbums.remove(item);
                    Album album = fileResolver.resolve(item);
                    selectedItems.removeAll(album.items.values());
                } else {
                    selectedItems.remove(item);
                }
                if (selectedItems.size() == 0) {
                    host.getTouchListener().onHide();
                } else {
                    host.getTouchListener().onReset();
                }
                renderHandler.sendEmptyMessage(12);
                break;
            }
            case 23:
                break;
            case 24:
                selectedAlbums.clear();
                selectedItems.clear();
                selectionState = SwitchState.OFF;
                host.getTouchListener().onHide();
                renderHandler.sendEmptyMessage(12);
                break;
            case 25:
                selectedAlbums.clear();
                selectedItems.clear();
                if (isFolderMode()) {
                    selectedAlbums.addAll(items);
                    for (MediaItem item : (List<MediaItem>) selectedAlbums) {
                        Album album = fileResolver.resolve(item);
                        selectedItems.addAll(album.items.values());
                    }
                } else {
                    selectedItems.addAll(items);
                }
                host.getTouchListener().onReset();
                renderHandler.sendEmptyMessage(12);
                break;
            case 26:
                selectedAlbums.clear();
                selectedItems.clear();
                host.getTouchListener().onReset();
                renderHandler.sendEmptyMessage(12);
                break;
            case 29:
                uiHandler.removeMessages(29);
                fileResolver.setAlbums(MediaScanner.queryAlbums(context, selectedFolders, settings.folderSortOrder,
                        settings.photoSortOrder, !darkTheme));
                if (isShowingHidden()) {
                    fileResolver.setHiddenAlbums(MediaScanner.scanAlbums(StorageConstants.storageRoot,
                            settings.folderSortOrder, settings.photoSortOrder, !darkTheme, true));
                }
                uiHandler.sendEmptyMessage(30);
                break;
            case 30:
                uiHandler.removeMessages(30);
                loadItems();
                renderHandler.sendEmptyMessage(12);
                break;
            case 31:
                if (isSelecting || !darkTheme || settings.editing) {
                    break;
                }
                if (settings.viewerShown) {
                    isSelecting = true;
                    slideActive = false;
                    settings.slideStartIndex = config.selectedIndex;
                    if (settings.animateSlides) {
                        isFiltered = true;
                        startSlideTransition();
                        break;
                    }
                    isFiltered = false;
                    startSlideshow();
                    break;
                }
                slideActive = true;
                break;
            case 32:
                uiHandler.removeMessages(32);
                if (!hasHiddenAlbums()) {
                    AppUtils.postShortToast(ResourceIds.hidden_album_load_msg, context);
                    fileResolver.setHiddenAlbums(MediaScanner.scanAlbums(StorageConstants.storageRoot,
                            settings.folderSortOrder, settings.photoSortOrder, !darkTheme, true));
                }
                if (hasHiddenAlbums()) {
                    hiddenAlbumsShown = true;
                    applyHiddenFilter();
                    uiHandler.sendEmptyMessage(30);
                    AppUtils.postShortToast(ResourceIds.showHiddenAlbums_msg, context);
                    break;
                }
                AppUtils.postLongToast(ResourceIds.showHiddenAlbumsNotFound_msg, context);
                break;
            case 33:
                uiHandler.removeMessages(33);
                hiddenAlbumsShown = false;
                applyHiddenFilter();
                uiHandler.sendEmptyMessage(30);
                break;
            case 34:
                if (host.isPortrait()) {
                    onSurfaceChanged(gl, minScreenSide, maxScreenSide);
                } else {
                    onSurfaceChanged(gl, maxScreenSide, minScreenSide);
                }
                renderHandler.sendEmptyMessage(12);
                break;
            case 43:
                startSlideAnimation();
                renderHandler.sendEmptyMessage(12);
                break;
            case 50:
                scheduleUiUpdate();
                break;
            case 53:
                requestFrame();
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
            float flippedY = padding[3] - touchY;
            float[] nearPoint = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
            float[] farPoint = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
            float[] rayDirection = new float[]{0.0F, 0.0F, 0.0F};
            float[] hitPoint = new float[]{0.0F, 0.0F, 0.0F};
            float[] edge = new float[]{0.0F, 0.0F, 0.0F};
            float[] normal = new float[]{0.0F, 0.0F, 0.0F};

            if (host.isLoading()) {
                GLU.gluUnProject(touchX, flippedY, -1.0F, imageSource.viewMatrix, 0, imageSource.projectionMatrix, 0, this.padding, 0, nearPoint, 0);
                GLU.gluUnProject(touchX, flippedY, 1.0F, imageSource.viewMatrix, 0, imageSource.projectionMatrix, 0, this.padding, 0, farPoint, 0);
            } else {
                GLU.gluUnProject(touchX, flippedY, -1.0F, this.camera.viewMatrix, 0, this.camera.projectionMatrix, 0, this.padding, 0, nearPoint, 0);
                GLU.gluUnProject(touchX, flippedY, 1.0F, this.camera.viewMatrix, 0, this.camera.projectionMatrix, 0, this.padding, 0, farPoint, 0);
            }

            float[] rayStart = Vec4Math.dehomogenize(nearPoint);
            float[] rayEnd = Vec4Math.dehomogenize(farPoint);
            rayDirection[0] = rayEnd[0] - rayStart[0];
            rayDirection[1] = rayEnd[1] - rayStart[1];
            rayDirection[2] = rayEnd[2] - rayStart[2];
            float rayLength = (float) Math.sqrt(rayDirection[0] * rayDirection[0] + rayDirection[1] * rayDirection[1] + rayDirection[2] * rayDirection[2]);
            rayDirection[0] /= rayLength;
            rayDirection[1] /= rayLength;
            rayDirection[2] /= rayLength;

            // test the topmost items first
            for (int index = this.visibleItems.size() - 1; index >= 0; index--) {
                ItemAnimation item = (ItemAnimation) this.visibleItems.get(index);
                if (item.frame.alpha != 0.0F) {
                    float[] corners = new float[12];
                    float[] transformed = new float[4];
                    float[] vertex = new float[4];

                    for (int offset = 0; offset < 12; offset += 3) {
                        vertex[0] = this.imageSource.vertices[offset];
                        vertex[1] = this.imageSource.vertices[offset + 1];
                        vertex[2] = this.imageSource.vertices[offset + 2];
                        vertex[3] = 1.0F;
                        if (item.frame != null) {
                            Matrix.multiplyMV(transformed, 0, item.frame.transform.values(), 0, vertex, 0);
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
                    normal[0] = (z2 - z3) * y1 + (z3 - z1) * y2 + (z1 - z2) * y3;
                    normal[1] = (x2 - x3) * z1 + (x3 - x1) * z2 + (x1 - x2) * z3;
                    normal[2] = (y2 - y3) * x1 + (y3 - y1) * x2 + (y1 - y2) * x3;
                    float distance = -((Vec3Math.dot(normal, rayStart)
                            + (-x1 * (y2 * z3 - y3 * z2) - (y3 * z1 - y1 * z3) * x2 - (y1 * z2 - y2 * z1) * x3))
                            / Vec3Math.dot(normal, rayDirection));
                    if (distance >= 0.0F) {
                        float[] hit = new float[]{rayStart[0] + rayDirection[0] * distance, rayStart[1] + rayDirection[1] * distance, rayStart[2] + rayDirection[2] * distance};
                        float[] firstEdge = new float[]{x2 - x1, y2 - y1, z2 - z1};
                        float[] secondEdge = new float[]{x3 - x2, y3 - y2, z3 - z2};
                        float[] fromFirst = Vec3Math.subtract(hit, new float[]{x1, y1, z1});
                        float[] fromThird = Vec3Math.subtract(hit, new float[]{x3, y3, z3});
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

    public void requestRefresh(boolean show, boolean autoHide) {
        if (destroyed) {
            return;
        }
        if (!darkTheme && host != null && host.getSystemUi() != null) {
            // In detail mode or while playing, show chooses between showing and hiding the bars;
            // otherwise they are shown without a timed hide.
            if (isDetailMode() || isPlaying()) {
                if (show) {
                    this.mainHandler.post(() -> {
                        showSystemBars(autoHide);
                    });
                } else {
                    this.mainHandler.post(() -> {
                        hideSystemBars();
                    });
                }
            } else {
                this.mainHandler.post(() -> {
                    keepSystemBarsShown();
                });
            }
        }
    }

    private void showSystemBars(boolean autoHide) {
        if (host != null && host.getSystemUi() != null) {
            host.getSystemUi().showAndAutoHide(autoHide);
        }
    }

    private void hideSystemBars() {
        if (host != null && host.getSystemUi() != null) {
            host.getSystemUi().hide();
        }
    }

    private void keepSystemBarsShown() {
        if (host != null && host.getSystemUi() != null) {
            host.getSystemUi().showAndAutoHide(false);
        }
    }

    public void refreshContent() {
        if (destroyed) {
            return;
        }
        if (!darkTheme && host != null && host.getSystemUi() != null) {
            this.mainHandler.post(() -> {
                reloadView();
            });
        }
    }

    private void reloadView() {
        if (host != null && host.getSystemUi() != null) {
            host.getSystemUi().applyWindowFlags();
        }
    }

    final void restoreSelection() {
        this.selectedFolders = this.preferences.getStringSet(this.prefKeys.getExcludeTag(), this.selectedFolders);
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
            itemCacheA.removeItems(itemsA);
            bottomSortHolder.removeItems(itemsA);
            moveFromCaches(itemsA);
        }catch (Throwable ex){AppUtils.logException(ex);}
    }

    private void moveFromCaches(List itemsA){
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
        isScrolling = true;
    }

    public void onItemsLoaded() {
        config.count = items.size();
        updateScrollTargets();

        isScrolling = false;
        if (config.count == 0 && (isListMode() || isDetailMode())) {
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

        uiHandler.sendEmptyMessage(29);

    }

    public void removeItems(List items) {
        this.items.removeAll(items);
        updateItems(items);
        fileResolver.removeAll(items);
        MediaScanner.deleteFiles(context, items);
    }

    private void startSlideAnimation() {
        if (!settings.slideEnabled || settings.slidePath == null)
            return;

        if (initialized)
            return;

        ImageSnapshot heart = new ImageSnapshot();
        heart.item = new MediaItem(null, settings.slidePath, false, false);
        if (activeAnimation != null
                && activeAnimation.snapshot != null
                && activeAnimation.snapshot.item.path.equals(settings.slidePath)) {
            if (!activeAnimation.snapshot.entering)
                return;

            heart.entering = false;
            heart.direction = -1;
        } else {
            heart.entering = true;
            heart.direction = +1;
        }

        loadPageBitmap(heart);

        heart.alpha = 1.0f;
        heart.loaded = true;
        // drawItem draws only visible snapshots.
        heart.visible = true;
        heart.bitmap = withBlackBackground(heart.bitmap);
        if (settings.slideEffect != 0) {
            // apply the pixel filter
            heart.bitmap = ConvolutionFilter.apply(heart.bitmap, settings.slideEffect);
        }

        if (activeAnimation != null && activeAnimation.snapshot != null) {
            pendingPages.add(activeAnimation.snapshot);
        }
        activeAnimation = new ItemAnimation(-1, heart, 0);
        activeAnimation.fade = 0.0f;

        requestFrame();
        uiHandler.sendEmptyMessage(43);
    }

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

    void applyFolderSelection(String albumPath) {
        try {
            settings.slideEnabled = true;
            settings.slidePath = albumPath;
            uiHandler.sendEmptyMessage(43);
            preferences.edit().remove(prefKeys.getScreenDefaultBgColor()).commit();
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

    public boolean firstSelectedIsVideo() {
        return ((MediaItem) currentSelection().get(0)).isVideo;
    }

    public boolean firstSelectedIsGif() {
        return ((MediaItem) currentSelection().get(0)).isGif;
    }

    /**
     * Folder mode counts selectedAlbums and other modes count selectedItems; a failure yields 0.
     */
    public int selectionCount() {
        try {
            if (isFolderMode())
                return selectedAlbums.size();

            return selectedItems.size();
        } catch (Throwable t) {
            AppUtils.logException(t);
            return 0;
        }
    }

    public List currentSelection() {
        try {
            return selectedItems;
        } catch (Throwable t) {
            AppUtils.logException(t);
            return new ArrayList();
        }
    }

    /**
     * The item at the scroll position, as a one-element list.
     */
    public List currentItems() {
        try {
            List result = new ArrayList();
            result.add(items.get(Double.valueOf(config.position).intValue()));
            return result;
        } catch (Throwable t) {
            AppUtils.logException(t);
            return new ArrayList();
        }
    }

    public boolean anySelectedIsVideo() {
        for (MediaItem f : (List<MediaItem>) currentSelection()) {
            if (f.isVideo)
                return true;
        }
        return false;
    }

    public boolean anySelectedIsGif() {
        for (MediaItem f : (List<MediaItem>) currentSelection()) {
            if (f.isGif)
                return true;
        }
        return false;
    }

    public int itemCount() {
        return config.count;
    }

    public void requestSelectAll() {
        uiHandler.sendEmptyMessage(25);
    }

    public void requestDeselectAll() {
        uiHandler.sendEmptyMessage(26);
    }

    /** Back stops a running slideshow before it steps out of the view. */
    void onBackKey() {
        setAutoPlay(false);
        releaseAudioOnly();
    }

    boolean isAllPicsModeAvailable() {
        return isFolderMode() || settings.allPicturesMode;
    }

    /** All pictures show as one list; switching it off returns to the folders. */
    void toggleAllPicsMode() {
        settings.allPicturesMode = !settings.allPicturesMode;
        setViewMode(settings.allPicturesMode ? ViewMode.LIST : ViewMode.FOLDER);
    }

    public void onStateChanged(int newState) {
        try {
            if (newState == 2)
                requestRefresh(true, true);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
    }

    /**
     * Ignored while zoomed, while scaling and in detail mode. A tapped item already in selectedItems
     * posts one message and any other item posts another, both carrying the item index.
     */
    public void handleTapOn(MotionEvent e) {
        try {
            if (settings.zoomed || settings.overscan)
                return;

            if (isDetailMode())
                return;

            ItemAnimation selectedAnim = pickItem(e);
            if (selectedAnim == null)
                return;

            if (selectedItems.contains(items.get(selectedAnim.slot))) {
                uiHandler.obtainMessage(22, selectedAnim.slot)
                        .sendToTarget();
                return;
            }

            uiHandler.obtainMessage(21, selectedAnim.slot)
                    .sendToTarget();
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
    }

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
     * Prefers the visible item at config.selectedIndex that has a snapshot, else the first visible
     * item, whose snapshot may be null. Returns null only when nothing is visible.
     */
    private ItemAnimation findSelfSpotItem() {
        if (visibleItems.isEmpty())
            return null;

        // prefer the item at the current index, else the first visible one
        ItemAnimation item0 = null;
        for (ItemAnimation selectedAnim : (List<ItemAnimation>) visibleItems) {
            if (selectedAnim.snapshot != null && selectedAnim.slot == config.selectedIndex) {
                item0 = selectedAnim;
                break;
            }
        }
        return null == item0 ? (ItemAnimation) visibleItems.get(0) : item0;
    }

    /**
     * Starts a transition from the item to itself with the next effect, stores that effect under a
     * key chosen by mode and host.isPortrait(), shows its description unless muted, then refreshes.
     */
    private void commitSelfSpot(ItemAnimation selectedAnim) {
        synchronized (lock) {
            PageTransition effect = nextTransition();
            settings.inSelfTransition = true;
            startTransition(selectedAnim.slot, selectedAnim.slot, selectedAnim.snapshot.item,
                    selectedAnim.slot, effect, settings.transitionType,
                    ExpandMode.ALL, VisibilityState.SHOW, 0f);
            String prefKey;
            String description;
            if (isFolderMode()) {
                if (host.isPortrait()) {
                    prefKey = prefKeys.getDrawFolderTransition();
                    settings.folderTransition = effect;
                } else {
                    prefKey = prefKeys.getDrawFolderTransitionLandscape();
                    settings.folderLandTransition = effect;
                }
                description = (String) folderEntries.get(folderEntryValues.indexOf(effect
                        .toString()));
            } else if (isListMode()) {
                if (host.isPortrait()) {
                    prefKey = prefKeys.getDrawListTransition();
                    settings.screenTransition = effect;
                } else {
                    prefKey = prefKeys.getDrawListTransitionLandscape();
                    settings.screenLandTransition = effect;
                }
                description = (String) folderEntries.get(folderEntryValues.indexOf(effect
                        .toString()));
            } else {
                if (host.isPortrait()) {
                    prefKey = prefKeys.getDrawDetailTransition();
                    settings.detailTransition = effect;
                } else {
                    prefKey = prefKeys.getDrawDetailTransitionLandscape();
                    settings.detailLandTransition = effect;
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

    public boolean handleTouchDown(MotionEvent e) {
        try {

            if (animating)
                requestEndSelection();

            if (settings.overscan)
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
        animateItemTo(selectedAnim, e, e, ExpandMode.ALL, VisibilityState.SHOW, 0f);
    }

    public boolean canScroll() {
        return (!isDetailMode() || settings.zoomed) && !isBlocked();
    }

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

            if (selectionState == SwitchState.ON)
                handleTapOn(e);
            else
                handleTapInTransition(e);
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
    }

    private void handleTapInTransition(MotionEvent e) {
        synchronized (lock) {
            if (isDetailMode()) {

                if (busy)
                    return;

                if (host.getActionBar().isShowing()) {
                    requestRefresh(false, true);
                } else {
                    requestRefresh(true, true);
                }
            }

            int startAni = config.selectedIndex;

            boolean startPlay = true;

            ItemAnimation selectedAnim = pickItem(e);
            if (null == selectedAnim) {
                try {
                    if (isListMode()) {
                        pageCounter++;
                        if (pageCounter == 20) {
                            pageCounter = 0;
                            AppUtils.postShortMessage(
                                    context.getString(ResourceIds.Al20)
                                            + context.getString(ResourceIds.al8)
                                            + context.getString(ResourceIds.al9)
                                            + context.getString(ResourceIds.al19)
                                            + " "
                                            + context.getString(ResourceIds.al1)
                                            + context.getString(ResourceIds.al16)
                                            + context.getString(ResourceIds.al16)
                                            + " "
                                            + context.getString(ResourceIds.al9)
                                            + context.getString(ResourceIds.al19)
                                            + " "
                                            + context.getString(ResourceIds.al4)
                                            + context.getString(ResourceIds.al5)
                                            + context.getString(ResourceIds.al22)
                                            + context.getString(ResourceIds.al5)
                                            + context.getString(ResourceIds.al12)
                                            + context.getString(ResourceIds.al15)
                                            + context.getString(ResourceIds.al16)
                                            + context.getString(ResourceIds.al5)
                                            + context.getString(ResourceIds.al4)
                                            + " "
                                            + context.getString(ResourceIds.al2)
                                            + context.getString(ResourceIds.al25)
                                            + " "
                                            + context.getString(ResourceIds.Al20)
                                            + context
                                            .getString(ResourceIds.Al22)
                                            + context
                                            .getString(ResourceIds.Al11)
                                            + " "
                                            + context.getString(ResourceIds.sc8)
                                            + " "
                                            + context.getString(ResourceIds.Al20)
                                            + context.getString(ResourceIds.Al5)
                                            + context.getString(ResourceIds.Al10)
                                            + context.getString(ResourceIds.Al1)
                                            + context.getString(ResourceIds.Al12)
                                            + " "
                                            + context.getString(ResourceIds.Al11)
                                            + context.getString(ResourceIds.Al1)
                                            + context.getString(ResourceIds.Al16)
                                            + context.getString(ResourceIds.Al9)
                                            + context.getString(ResourceIds.Al12)
                                            + " "
                                            + context.getString(ResourceIds.Al11)
                                            + context.getString(ResourceIds.Al15)
                                            + context.getString(ResourceIds.Al18)
                                            + context.getString(ResourceIds.Al1)
                                            + context.getString(ResourceIds.Al20)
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
                    // When host.isPickMode() is true, the tapped item's Uri is returned as
                    // RESULT_OK and the activity finishes; failures are ignored, and the return
                    // skips the play check below.
                    if (host.isPickMode()) {
                        try {
                            Uri uri = MediaScanner.resolveUri(context,
                                    selectedAnim.snapshot.item);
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
                    if (selectedAnim.slot == startAni) {
                        if (selectedAnim.snapshot.item.isVideo) {
                            openVideo(selectedAnim.snapshot.item);
                            startPlay = false;
                        } else if (selectedAnim.snapshot.item.isGif) {
                            openGif(selectedAnim.snapshot.item.path);
                            startPlay = false;
                        }
                    }
                } else {
                    startPlay = false;
                }
            }

            if (startPlay && !busy && isPlaying())
                onPlay();
        }
    }

    private void openVideo(MediaItem item) {
        host.getMediaOpener().openVideo(settings.openMode, item);
    }

    private void openGif(String path) {
        host.getGifLauncher().onSelected(path);
    }

    public boolean onBackPressed() {
        try {
            synchronized (lock) {
                if (settings.zoomed || settings.overscan) {
                    settings.scaleMode = ScaleMode.REGULAR;
                    settings.nextScaleMode = ScaleMode.SCALE_PLUS;
                    setZoom(true, 1f);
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
     * Only MESSAGE_THUMBNAIL page requests are removed; others stay queued.
     */
    private void cancelPendingMessages() {
        thumbPageHandler.removeMessages(MESSAGE_THUMBNAIL);
        folderPageHandler.removeMessages(MESSAGE_THUMBNAIL);
        detailPageHandler.removeMessages(MESSAGE_THUMBNAIL);
    }

    private int stepItemAnimation(int stepCount, boolean done,
                                  ItemAnimation anim) {
        if (anim.steps == 0)
            stepCount++;
        else if (done)
            anim.steps--;

        // update the various animation entries
        if (anim.frame != null) {
            if (0 != anim.steps) {
                if (done) {
                    if (anim.steps > 1) {
                        if (isFolderMode() && !isListMode()) {
                            if (loadState == TransitionStep.FOLDER_TO_LIST_STEP2)
                                anim.fade -= 0.055555556f;
                            else if (loadState == TransitionStep.LIST_TO_FOLDER_STEP2)
                                anim.fade += 0.055555556f;
                            anim.fade = Math.max(Math.min(anim.fade, 1f), 0f);
                        }

                        if (!isFolderMode() && isListMode()) {
                            if (loadState == TransitionStep.FOLDER_TO_LIST_STEP2)
                                anim.fade += 0.055555556f;
                            else if (loadState == TransitionStep.LIST_TO_FOLDER_STEP2)
                                anim.fade -= 0.055555556f;
                            anim.fade = Math.max(Math.min(anim.fade, 1f), 0f);
                        }

                        if (isListMode() && !isDetailMode()
                                && (anim.slot == settings.animateIndex || forceSelfSpot)) {
                            if (loadState == TransitionStep.LIST_TO_DETAIL)
                                anim.fade = 0f;
                            else if (loadState == TransitionStep.DETAIL_TO_LIST)
                                anim.fade += 0.055555556f;
                            anim.fade = Math.max(Math.min(anim.fade, 1f), 0f);
                        }

                        if (currentExpandMode != ExpandMode.ONE
                                || anim.slot == settings.animateIndex)
                            anim.frame.scale += (anim.toFrame.scale - anim.frame.scale)
                                    / currentStep;

                        // optional override to explode effect
                        if (anim.steps == baseCount - 1
                                && currentExpandMode == ExpandMode.EXPLODE) {
                            anim.frame.alpha = 1f;
                        } else if (currentExpandMode == ExpandMode.EXPLODE_FROM_SELFSPOT) {
                            if (anim.slot != settings.animateIndex && anim.steps <= explodeEndStep) {
                                anim.frame.alpha = 0f;
                                anim.toFrame.alpha = 0f;
                            } else {
                                anim.frame.alpha += (anim.toFrame.alpha - anim.frame.alpha)
                                        / currentStep;
                            }
                        } else if (currentExpandMode == ExpandMode.COLLAPSE_TO_SELFSPOT) {
                            if (anim.slot != settings.animateIndex && anim.steps > collapseStartStep) {
                                anim.frame.alpha = 0f;
                                anim.toFrame.alpha = 0f;
                            } else {
                                anim.frame.alpha = 1f;
                                anim.toFrame.alpha = 1f;
                            }
                        } else
                            anim.frame.alpha += (anim.toFrame.alpha - anim.frame.alpha) / currentStep;

                    } else {
                        if (isFolderMode() && !isListMode()) {
                            if (loadState == TransitionStep.FOLDER_TO_LIST_STEP2)
                                anim.fade = 0f;
                            else if (loadState == TransitionStep.LIST_TO_FOLDER_STEP2)
                                anim.fade = 1f;
                        }

                        if (!isFolderMode() && isListMode()) {
                            if (loadState == TransitionStep.FOLDER_TO_LIST_STEP2)
                                anim.fade = 1f;
                            else if (loadState == TransitionStep.LIST_TO_FOLDER_STEP2)
                                anim.fade = 0f;
                        }

                        if (isListMode() && !isDetailMode()) {
                            if (loadState == TransitionStep.LIST_TO_DETAIL)
                                anim.fade = 0f;
                            else if (loadState == TransitionStep.DETAIL_TO_LIST)
                                anim.fade = 1f;
                        }

                        if (currentExpandMode == ExpandMode.COLLAPSE
                                && anim.slot != settings.animateIndex) {
                            anim.toFrame.alpha = 0f;
                        }
                        anim.frame.scale = anim.toFrame.scale;
                        anim.frame.alpha = anim.toFrame.alpha;
                    }
                }
            }

            // update the transform matrix of visible items
            if ((currentExpandMode != ExpandMode.ONE || anim.slot == settings.animateIndex)
                    && anim.toFrame.alpha != 0f) {
                // interpolate while more than one step remains, else jump to the target
                boolean interpolate = anim.steps > 1;

                // on the second to last step, values close to the target are nudged
                boolean nudge = !(currentExpandMode == ExpandMode.ONE && !explodeFlag
                        || currentExpandMode == ExpandMode.COLLAPSE
                        || anim.steps != 2);

                boolean stepAdded = false;

                // loop over each of the 16 matrix values
                for (int i = 0; i < 16; i++) {

                    if (done) {
                        // use the new value for that cell
                        if (interpolate) {
                            anim.frame.transform.values()[i] += (anim.toFrame.transform.values()[i] - anim.frame.transform
                                    .values()[i]) / currentStep;

                            if (nudge) {
                                float fudge = Math.abs(anim.toFrame.transform.values()[i]
                                        - anim.frame.transform.values()[i]);
                                if (fudge > 0f) {
                                    if (fudge < 0.004f) {
                                        // move by a fixed amount towards the target
                                        if (anim.toFrame.transform.values()[i] - anim.frame.transform.values()[i] > 0f) {
                                            anim.frame.transform.values()[i] = Math
                                                    .min(anim.frame.transform.values()[i]
                                                            + 0.0005f,
                                                            anim.toFrame.transform.values()[i]);
                                        } else {
                                            anim.frame.transform.values()[i] = Math
                                                    .max(anim.frame.transform.values()[i]
                                                            - 0.0005f,
                                                            anim.toFrame.transform.values()[i]);
                                        }
                                    } else if (anim.frame.transform.values()[i] == anim.frame.transform
                                            .values()[i]
                                            + (anim.toFrame.transform.values()[i] - anim.frame.transform
                                            .values()[i]) / currentStep) {
                                        // no further progress possible: keep the current value
                                        anim.toFrame.transform.values()[i] = anim.frame.transform.values()[i];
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
                                        anim.steps++;
                                        stepAdded = true;
                                    }
                                }

                            }

                        } else {
                            anim.frame.transform.values()[i] = anim.toFrame.transform.values()[i];
                        }
                    }
                }
            }

            anim.setScale(anim.frame.scale);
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

            if (!paused)
                return;

            if (stepCount == adjacentIndexes.size()) {
                if (isFolderMode() && settings.targetView != ViewMode.LIST
                        && !settings.inSelfTransition) {
                    enterState(TransitionStep.FOLDER_TO_LIST_STEP2, null);
                } else if (isListMode() && settings.targetView == ViewMode.FOLDER
                        && !settings.skipAnimation && !settings.inSelfTransition) {
                    enterState(TransitionStep.FOLDER_TO_LIST_STEP3, null);
                } else if (isListMode() && settings.targetView == ViewMode.LIST
                        && !settings.inSelfTransition) {
                    enterState(TransitionStep.LIST_TO_FOLDER_STEP2, null);
                } else if (isFolderMode() && settings.targetView == ViewMode.LIST
                        && !settings.skipAnimation && !settings.inSelfTransition) {
                    enterState(TransitionStep.LIST_TO_FOLDER_STEP3, null);
                } else {
                    resetTransition();
                }
            }
        }
        renderHandler.sendEmptyMessage(12);
    }

    /**
     * Clears every transition flag; animateIndex -1 matches no item, so selection-dependent
     * animation branches stop applying.
     */
    private void resetTransition() {
        settings.inSelfTransition = false;
        explodeFlag = false;
        paused = false;
        isAnimating = false;
        loadState = TransitionStep.COMPLETED;
        settings.animateIndex = -1;

        updateScrollTargets();
    }

    private void applyTransition(float pivotOffset, PageTransition selectedTransition,
            com.telrenor.gallery.transition.Transition pageTransition, ItemAnimation item,
            ExpandMode mode, VisibilityState dest, float source) {
        applyCount(item);
        boolean hideTargetView = (loadState == TransitionStep.FOLDER_TO_LIST_STEP2)
                && (!isFolderMode() && isListMode());
        if (hideTargetView) {
            item.fade = 0f;
        } else if (loadState == TransitionStep.DETAIL_TO_LIST && isListMode() && !isDetailMode()) {
            boolean inIgnoreMode = item.slot == settings.animateIndex || showAllItems;
            item.fade = (inIgnoreMode ? 0 : 1);
        }

        item.savedFrame = new Frame();
        if (item.frame == null) {
            item.frame = new Frame();
            item.frame.transform = new Matrix4();
            item.frame.alpha = 0f;
            item.savedFrame.transform = new Matrix4();
            item.savedFrame.alpha = 0f;
        } else {
            item.savedFrame.position = item.frame.position;
            item.savedFrame.alpha = item.frame.alpha;
            item.savedFrame.transform = new Matrix4(item.frame.transform);
        }

        if (mode == ExpandMode.COLLAPSE || mode == ExpandMode.EXPLODE_FROM_SELFSPOT
                || mode == ExpandMode.COLLAPSE_TO_SELFSPOT) {
            item.setOffset(source);
        } else {
            item.setOffset(item.offset - (pivotOffset - source));
        }

        item.toFrame = createFrameTransform(
                mode == ExpandMode.COLLAPSE || mode == ExpandMode.EXPLODE_FROM_SELFSPOT
                || mode == ExpandMode.COLLAPSE_TO_SELFSPOT
                ? settings.animateIndex : item.slot,
                item, selectedTransition, pageTransition,
                usesDetailLayout());
        if (item.toFrame == null) {
            item.toFrame = new Frame();
            item.toFrame.position = item.frame.position;
            item.toFrame.transform = new Matrix4(item.frame.transform);
            item.toFrame.alpha = 0f;
        }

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
                            item.frame.position = item.toFrame.position;
                            item.frame.transform = item.toFrame.transform;
                            item.frame.alpha = 0f;
                        }
                        break;
                    case HIDE_TO_HIDE:
                        if (item.slot != settings.animateIndex) {
                            item.frame.alpha = 0f;
                            item.toFrame.alpha = 0f;
                        } else {
                            item.frame.alpha = 1f;
                            item.toFrame.alpha = 1f;
                        }
                        break;
                }
                break;
            // The fallback below swaps in PageTransition.none with state.value 18. It applies
            // only in FOLDER_TO_LIST_STEP3, and not when the transition is in excludeList. The
            // offset is reset to 0 right after createFrameTransform, because the Transition object
            // is shared.
            case EXPLODE:
                PageTransition effectiveTransition = selectedTransition;
                boolean useQuickExplode = false;
                if (loadState == TransitionStep.FOLDER_TO_LIST_STEP3
                        && !excludedItems.contains(selectedTransition)) {
                    useQuickExplode = true;
                }
                if (useQuickExplode) {
                    effectiveTransition = PageTransition.none;
                    pageTransition = getTransition(effectiveTransition);
                    pageTransition.state.value = 18f;
                }

                item.setOffset(source);
                item.frame = createFrameTransform(settings.animateIndex, item, effectiveTransition,
                        pageTransition, usesDetailLayout());
                if (useQuickExplode) {
                    pageTransition.state.value = 0f;
                }

                if (item.frame == null) {
                    item.frame = new Frame();
                    item.frame.transform = new Matrix4();
                }

                if (item.slot != settings.animateIndex) {
                    item.frame.alpha = 0;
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
                    item.toFrame.position += (item.frame.position - item.toFrame.position) * scanCount;
                    item.updatePosition((float) config.position, config.columns, config.count);
                    Matrix4 m = pageTransition.getMesh(item, config);
                    float[] a = new float[16];
                    for (int i = 0; i < 16; i++) {
                        a[i] += (m.values()[i] - item.toFrame.transform.values()[i]) * scanCount;
                    }

                    item.toFrame.transform = new Matrix4(a);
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
                            item.frame.alpha = 0f;
                            item.toFrame.alpha = 0f;
                        }
                        break;
                }
                if (item.slot != settings.animateIndex) {
                    float scanCount = 1 * (1);
                    item.frame.position += (item.frame.position - item.toFrame.position) * scanCount;
                    item.updatePosition((float) config.position, config.columns, config.count);
                    Matrix4 m = pageTransition.getMesh(item, config);
                    float[] a = new float[16];
                    for (int i = 0; i < 16; i++) {
                        a[i] += (m.values()[i] - item.toFrame.transform.values()[i]) * scanCount;
                    }

                    item.frame.transform = new Matrix4(a);
                    item.toFrame.position = item.savedFrame.position;
                    item.toFrame.transform = new Matrix4(item.savedFrame.transform);
                }
                break;
            default:
                break;
        }
    }

    private void animateItemTo(ItemAnimation item, PageTransition baseTransition,
            PageTransition selectedTransition, ExpandMode mode, VisibilityState dest, float source) {
        startTransition(config.selectedIndex, item.slot, item.snapshot.item, item.offset, baseTransition,
                selectedTransition, mode, dest, source);
    }

    /**
     * Sets the shared transition state, picks the items to animate, moves the scroll and builds
     * every visible item's frames. It then asks animationHandler to step the animation.
     */
    private void startTransition(int selectedIndex, int animateIndex, MediaItem data, float source,
            PageTransition baseTransition, PageTransition selectedTransition,
            ExpandMode mode, VisibilityState dest, float pivotOffset) {
        paused = true;
        currentExpandMode = mode;
        currentVisibility = dest;
        settings.animateIndex = animateIndex;
        settings.selectedKey = data;
        PageTransition effectiveTransition = baseTransition;
        com.telrenor.gallery.transition.Transition pageTransition = getTransition(baseTransition);
        imageMetadata.clear();

        adjacentIndexes.clear();
        // Items with no snapshot are never animated. With animateAll false, every item that has a
        // snapshot is taken. imageMetadata is keyed by slot, so a later item with the same slot
        // replaces an earlier one.
        for (ItemAnimation item : (List<ItemAnimation>) visibleItems) {
            // when animating all, only pick items whose start frame is visible
            if (item.snapshot != null
                    && (!animateAll || animateAll && (item.frame != null && item.frame.alpha != 0))) {
                item.snapshot.animating = true;
                imageMetadata.put(item.slot, item);
            }
        }

        // visit slots alternately on each side of the animated index
        for (int driftOffset = 0, slotIndex = animateIndex,
                spread = config.count; slotIndex <= config.count + spread && slotIndex >= 0
                - spread; ++driftOffset, slotIndex -= (driftOffset % 2 - (1 - driftOffset % 2))
                        * driftOffset) {
            if (imageMetadata.containsKey(slotIndex)) {
                adjacentIndexes.add(slotIndex);
            }
        }

        config.position += source - pivotOffset;
        // snap the scroll position to a whole slot
        if (isDetailMode()) {
            config.position = (int) (config.position + 0.1);
        }

        // target is set equal to position, so no scroll animation runs after the jump.
        config.target = config.position;
        boolean quickCollapse = (loadState == TransitionStep.LIST_TO_FOLDER_STEP1
                && mode == ExpandMode.COLLAPSE
                || loadState == TransitionStep.FOLDER_TO_LIST_STEP2
                && mode == ExpandMode.ONE)
                && !excludedItems.contains(baseTransition);
        if (quickCollapse) {
            effectiveTransition = PageTransition.none;
            pageTransition = getTransition(effectiveTransition);
            pageTransition.state.value = 18f;
        }

        updateSizes();
        int currentSize = visibleItems.size();
        for (int i = currentSize - 1; i >= 0; i--) {
            applyTransition(source, effectiveTransition, pageTransition, (ItemAnimation) visibleItems.get(i),
                    mode,
                    dest,
                    pivotOffset);
        }

        if (quickCollapse) {
            pageTransition.state.value = 0f;
        }

        animationHandler.sendEmptyMessage(MESSAGE_INVALIDATE);
    }

    private boolean canEnterState(TransitionStep targetState, ItemAnimation item) {
        animateAll = true;
        explodeFlag = false;
        animateEnabled = true;

        boolean isAllowed = true;
        switch (targetState) {
            case LIST_TO_FOLDER_STEP1:
                isAllowed = visibleItems.size() != 0;
                break;
            case LIST_SELF_SAME:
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

        if (isAllowed && refreshScene && paused) {
            for (ItemAnimation vi : (List<ItemAnimation>) visibleItems) {
                vi.updatePosition((float) config.position, config.columns, config.count);
            }

            resetTransition();
        }

        return isAllowed;
    }

    private void enterState(TransitionStep targetState, ItemAnimation item) {
        if (!canEnterState(targetState, item)) {
            return;
        }

        loadState = targetState;
        ItemAnimation reusedAnim = null;
        int itemIdx = 0;

        switch (loadState) {
            case LIST_TO_FOLDER_STEP1:
                animateEnabled = false;
                settings.targetView = ViewMode.LIST;
                settings.skipAnimation = false;

                cancelPendingMessages();
                if (findEntry((MediaItem) items.get(config.selectedIndex)) == null) {
                    ItemAnimation lastItem = (ItemAnimation) visibleItems.get(visibleItems.size() - 1);
                    // no entry for the selected item: collapse into the last item's slot
                    startTransition(lastItem.slot, lastItem.slot, lastItem.snapshot.item, lastItem.offset,
                            settings.transitionType, settings.transitionType,
                            ExpandMode.COLLAPSE, VisibilityState.HIDE, 0);
                } else {
                    startTransition(config.selectedIndex, config.selectedIndex,
                            (MediaItem) items.get(config.selectedIndex), 0,
                            settings.transitionType, settings.transitionType,
                            ExpandMode.COLLAPSE, VisibilityState.HIDE, 0);
                }
                break;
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
                animateToSelfSpot(item, settings.transitionType);
                break;
            case FOLDER_TO_LIST_STEP1:
                animateEnabled = false;
                // position and target are saved here and restored in FOLDER_TO_LIST_STEP2.
                savedScroll = config.position;
                savedOffset = config.target;
                settings.currentFolder = fileResolver.resolveFolder(item.snapshot.item);
                settings.allPicturesMode = false;
                settings.slotIndex = item.slot;
                settings.slotOffset = item.offset;
                settings.targetView = ViewMode.FOLDER;
                settings.skipAnimation = false;

                cancelPendingMessages();
                if (useSelfSpot) {
                    animateItemTo(item, settings.transitionType, settings.transitionType,
                            ExpandMode.EXPLODE_FROM_SELFSPOT, VisibilityState.SHOW, item.offset);
                } else {
                    animateItemTo(item, settings.transitionType, settings.transitionType,
                            ExpandMode.ONE, VisibilityState.HIDE, -1);
                }
                break;
            case FOLDER_TO_LIST_STEP2: {
                animateEnabled = false;

                ImageSnapshot animSnapshot = (ImageSnapshot) thumbCache.get(settings.selectedKey);
                ImageSnapshot detailSnapshot = (ImageSnapshot) folderCache.get(settings.selectedKey);
                ImageSnapshot imageSnapshot = (ImageSnapshot) cachedEntries.get(settings.selectedKey);
                ImageSnapshot loadSnapshot;

                // The detail snapshot is preferred unless it is missing or has no texture (id -1); in
                // that case the anim snapshot is used. With neither, the image snapshot is loaded, as
                // in LIST_TO_FOLDER_STEP2.
                if (animSnapshot == null && detailSnapshot == null) {
                    loadSnapshot = imageSnapshot;
                } else {
                    loadSnapshot = !(detailSnapshot == null || detailSnapshot.textureId == -1)
                            ? detailSnapshot
                            : animSnapshot;
                    pendingPages.add(imageSnapshot);
                }
                for (ItemAnimation vi : (List<ItemAnimation>) visibleItems) {
                    if (vi.snapshot.item.equals(loadSnapshot.item)) {
                        reusedAnim = vi;
                        break;
                    }
                }

                // Falls back to the first visible item, as in LIST_TO_FOLDER_STEP2.
                if (reusedAnim == null) {
                    reusedAnim = (ItemAnimation) visibleItems.get(0);
                }

                List<MediaItem> loadList = new ArrayList<MediaItem>();
                loadList.add(loadSnapshot.item);
                resetCaches(loadList);
                applyViewMode(ViewMode.LIST);

                if (isListMode()) {
                    clearSlots();
                }

                config.position = savedScroll;
                config.target = savedOffset;

                if (settings.singleList) {
                    if (!settings.keepListConfig) {
                        settings.listConfig = new GallerySettings2();
                    }

                    config = settings.listConfig;
                } else {
                    config = settings.getAlbumConfig(settings.currentFolder);
                }

                reusedAnim.slot = config.selectedIndex;
                reusedAnim.setOffset(0f);
                reusedAnim.snapshot = loadSnapshot;
                cacheEntry(animSnapshot);
                cacheEntry(detailSnapshot);
                if (animSnapshot == null && detailSnapshot == null) {
                    cacheEntry(imageSnapshot);
                }

                loadItems();
                clearExcluded();
                bitmapCache.put(settings.selectedKey, "");
                imageIndex.put(settings.selectedKey, "");

                // Two reload requests for the same item go out: target 1 to folderPageHandler and
                // target 0 to thumbPageHandler.
                ImageSnapshot reloadListThumb = new ImageSnapshot();
                reloadListThumb.item = loadSnapshot.item;
                reloadListThumb.selected = true;
                reloadListThumb.index = 1;
                folderPageHandler.obtainMessage(MESSAGE_THUMBNAIL, reloadListThumb).sendToTarget();

                ImageSnapshot reloadListImage = new ImageSnapshot();
                reloadListImage.item = loadSnapshot.item;
                reloadListImage.selected = true;
                reloadListImage.index = 0;
                thumbPageHandler.obtainMessage(MESSAGE_THUMBNAIL, reloadListImage).sendToTarget();

                // The first visible entry showing the same item is replaced by reusedAnim at the same
                // index. If no entry matches, reusedAnim is appended.
                for (ItemAnimation vi : (List<ItemAnimation>) visibleItems) {
                    if (vi.snapshot.item.equals(loadSnapshot.item)) {
                        break;
                    }

                    itemIdx++;
                }

                if (itemIdx == visibleItems.size()) {
                    visibleItems.add(reusedAnim);
                } else {
                    visibleItems.remove(itemIdx);
                    visibleItems.add(itemIdx, reusedAnim);
                }

                startTransition(config.selectedIndex, config.selectedIndex, settings.selectedKey, 0,
                        settings.transitionType,
                        settings.transitionType, ExpandMode.ONE, VisibilityState.HIDE_TO_HIDE, 0);
                break;
            }
            case FOLDER_TO_LIST_STEP3:
                settings.skipAnimation = true;
                clearSlots();
                clearExcluded();
                startTransition(
                        config.selectedIndex, config.selectedIndex, settings.selectedKey,
                        0f, settings.transitionType,
                        settings.transitionType, ExpandMode.EXPLODE, VisibilityState.SHOW,
                        0);
                break;
            case LIST_TO_FOLDER_STEP2: {
                animateEnabled = false;

                ImageSnapshot animSnapshot = (ImageSnapshot) thumbCache.get(settings.selectedKey);
                ImageSnapshot detailSnapshot = (ImageSnapshot) folderCache.get(settings.selectedKey);
                ImageSnapshot imageSnapshot = (ImageSnapshot) cachedEntries.get(settings.selectedKey);
                ImageSnapshot loadSnapshot;

                if (animSnapshot == null && detailSnapshot == null) {
                    loadSnapshot = imageSnapshot;
                } else {
                    loadSnapshot = !(detailSnapshot == null || detailSnapshot.textureId == -1)
                            ? detailSnapshot
                            : animSnapshot;
                    pendingPages.add(imageSnapshot);
                }
                for (ItemAnimation vi : (List<ItemAnimation>) visibleItems) {
                    if (vi.snapshot.item.equals(loadSnapshot.item)) {
                        reusedAnim = vi;
                        break;
                    }
                }

                if (reusedAnim == null) {
                    reusedAnim = (ItemAnimation) visibleItems.get(0);
                }

                List<MediaItem> loadList = new ArrayList<MediaItem>();
                loadList.add(loadSnapshot.item);
                resetCaches(loadList);
                reusedAnim.slot = settings.slotIndex;
                reusedAnim.setOffset(settings.slotOffset);
                reusedAnim.snapshot = loadSnapshot;
                cacheEntry(animSnapshot);
                cacheEntry(detailSnapshot);
                if (animSnapshot == null && detailSnapshot == null) {
                    cacheEntry(imageSnapshot);
                }

                applyViewMode(ViewMode.FOLDER);

                if (isFolderMode()) {
                    clearSlots();
                }

                // These writes go to the config current before the next assignment. Everything
                // after it, including target, works on settings.defaultConfig.
                if (settings.restoreIndex) {
                    config.selectedIndex = settings.animateIndex;
                    config.selectedItem = (MediaItem) items.get(config.selectedIndex);
                    config.position = config.selectedIndex;
                    config.target = config.selectedIndex;
                } else {
                    config.selectedIndex = 0;
                    config.selectedItem = (MediaItem) items.get(0);
                    config.position = 0;
                    config.target = 0;
                }

                config = settings.defaultConfig;
                loadItems();
                clearExcluded();
                bitmapCache.put(settings.selectedKey, "");
                imageIndex.put(settings.selectedKey, "");

                ImageSnapshot animReloadFolderThumb = new ImageSnapshot();
                animReloadFolderThumb.item = loadSnapshot.item;
                animReloadFolderThumb.selected = true;
                animReloadFolderThumb.index = 1;
                folderPageHandler.obtainMessage(MESSAGE_THUMBNAIL, animReloadFolderThumb).sendToTarget();

                ImageSnapshot animReloadFolderImage = new ImageSnapshot();
                animReloadFolderImage.item = loadSnapshot.item;
                animReloadFolderImage.selected = true;
                animReloadFolderImage.index = 0;
                thumbPageHandler.obtainMessage(MESSAGE_THUMBNAIL, animReloadFolderImage).sendToTarget();

                config.target = config.position;

                for (ItemAnimation vi : (List<ItemAnimation>) visibleItems) {
                    if (vi.snapshot.item.equals(loadSnapshot.item)) {
                        break;
                    }

                    itemIdx++;
                }

                if (itemIdx == visibleItems.size()) {
                    visibleItems.add(reusedAnim);
                } else {
                    visibleItems.remove(itemIdx);
                    visibleItems.add(itemIdx, reusedAnim);
                }

                startTransition(config.selectedIndex, settings.slotIndex, settings.selectedKey, 0,
                        settings.transitionType,
                        settings.transitionType, ExpandMode.ONE, VisibilityState.HIDE_TO_HIDE, 0);

                break;
            }
            case LIST_TO_FOLDER_STEP3:
                settings.skipAnimation = true;
                clearSlots();
                clearExcluded();

                // source and pivotOffset are equal here, so startTransition leaves config.position
                // unchanged.
                if (useSelfSpot) {
                    startTransition(config.selectedIndex,
                            settings.slotIndex, settings.selectedKey,
                            (float) settings.slotIndex - (float) config.position,
                            settings.transitionType, settings.transitionType,
                            ExpandMode.COLLAPSE_TO_SELFSPOT,
                            VisibilityState.SHOW,
                            (float) settings.slotIndex - (float) config.position);
                } else {
                    startTransition(config.selectedIndex, settings.slotIndex, settings.selectedKey,
                            (float) settings.slotIndex - (float) config.position,
                            settings.transitionType, settings.transitionType,
                            ExpandMode.EXPLODE, VisibilityState.SHOW,
                            (float) settings.slotIndex - (float) config.position);
                }
                break;
            case LIST_TO_DETAIL:
                settings.scaleMode = ScaleMode.REGULAR;
                PageTransition baseTransition = settings.transitionType;

                applyViewMode(ViewMode.DETAIL);
                config.returnIndex = config.selectedIndex;
                config.detailIndex = item.slot;

                // The spot from nextTransition goes to the detail or list preference key, depending
                // on host.isPortrait(). commit() writes synchronously on the calling thread.
                if (settings.persistSpots) {
                    PageTransition initialTransition = nextTransition();
                    String transitionPrefKey = null;
                    if (host.isPortrait()) {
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
                    animateItemTo(item, settings.transitionType, baseTransition, ExpandMode.ALL,
                            VisibilityState.SHOW, 0);
                } else {
                    animateItemTo(item, settings.transitionType, baseTransition, ExpandMode.ONE,
                            VisibilityState.HIDE, 0);
                }
                break;
            case DETAIL_TO_LIST:
                animateAll = false;
                int finalStartIndex = config.returnIndex;
                float finalOffset = finalStartIndex - config.detailIndex;
                if (!paused) {
                    int baseStartIndex = config.returnIndex + (config.selectedIndex - config.detailIndex);
                    finalStartIndex = Math.min(config.count - 1, Math.max(0, baseStartIndex));
                    finalOffset = (float) finalStartIndex - (float) config.position;
                }

                int selectedIndex = config.selectedIndex;
                int animateIndex = paused ? config.detailIndex : selectedIndex;

                config.scale = 1;
                config.baseScale = 1;
                applyViewMode(ViewMode.LIST);
                clearSlots();

                viewSwitched = true;
                if (showAllItems) {
                    startTransition(finalStartIndex, animateIndex, (MediaItem) items.get(animateIndex),
                            finalOffset,
                            settings.transitionType, settings.transitionType, ExpandMode.ALL,
                            VisibilityState.SHOW, 0);
                } else {
                    startTransition(finalStartIndex, animateIndex, (MediaItem) items.get(animateIndex),
                            finalOffset,
                            settings.transitionType, settings.transitionType, ExpandMode.ONE,
                            VisibilityState.SHOW, 0);
                }
                break;
            default:
                break;
        }
    }

    final void loadPrefs() {
        settings.pageSize = preferences.getInt(prefKeys.pageKey(), 0);
        String pathData = preferences.getString(prefKeys.folderKey(), null);

        if (pathData != null) {
            restorePath(pathData);
        }

    }

    private void savePrefs() {
        try {
            if (hasData) {
                return;
            }

            if (darkTheme && busy) {
                return;
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(prefKeys.getGalleryData(),
                    HexSerializer.serialize(settings));
            editor.commit();
        } catch (Throwable e) {
            AppUtils.logException(e);
        }
    }

    // =======================================================================
    // Alarm & playback control
    // =======================================================================
    private void saveState() {
        SharedPreferences.Editor editor = preferences.edit();
        try {
            editor.putString(prefKeys.getGalleryData(), HexSerializer.serialize(settings));
            editor.commit();
        } catch (Throwable th) {
            AppUtils.logException(th);
        }

    }

    final void rescheduleAlarm() {
        savePrefs();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent theIntent = new Intent(changePictureAction);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, theIntent, 0);
        alarmManager.cancel(pendingIntent);
        if (settings.changeInterval > 0) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + settings.changeInterval * 1000, pendingIntent);
        }
    }

    public void showFolderList() {
        ItemAnimation self = findSelfSpotItem();
        if (self == null) {
            return;
        }
        settings.switchRequested = true;
        enterState(TransitionStep.FOLDER_TO_LIST_STEP1, self);
    }

    public void resumeRendering() {
        setSuspended(false);
        maybePlayMusic();
    }

    private void setSuspended(boolean suspended) {
        try {
            this.suspended = suspended;
            if (!suspended) {
                renderHandler.sendEmptyMessage(12);
            }
        } catch (Throwable th) {
        }
    }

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
        uiHandler.sendEmptyMessage(14);
    }

    public void onPlay() {
        if (!this.darkTheme || !this.settings.moving) {
            if (isPlaying()) {
                releaseAudioOnly();
            } else {
                resumePlayback();
            }
            updatePlayback();
        }
    }

    private void updatePlayback() {
        if (!this.darkTheme || !this.settings.moving) {
            // This inverts autoPlay: Play starts a stopped slideshow, with its music, and stops a
            // running one, whose music releaseAudioOnly has stopped.
            setAutoPlay(!isPlaying());
            if (isPlaying()) {
                advanceFrame();
                maybePlayMusic();
            }
            if (this.darkTheme && !this.settings.autoPlay && this.isScrolling) {
                if (this.isAnimating) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            } else if (this.darkTheme && this.settings.autoPlay && !this.isScrolling) {
                this.isAnimating = false;
            }
        }
    }

    public void requestRelayout() {
        // Before the UI handler is assigned, a relayout request does nothing.
        if (this.uiHandler == null) {
            return;
        }
        this.uiHandler.sendEmptyMessage(34);
    }

    public void setAutoPlay(boolean z) {
        if (!this.settings.locked) {
            this.settings.autoPlay = z;
            scheduleUiUpdate();
            if (!z) {
                this.playMode = TransitionMode.AUTOPLAY;
            }
        }
    }

    public void advanceFrame() {
        try {
            if (!this.settings.locked) {
                if (!this.config.dragging) {
                    setDragging(true);
                }
                if (this.darkTheme) {
                    this.config.velocity = 0.0f;
                    this.config.velocityY = 0.0f;
                    applyScrollStep();
                    renderHandler.sendEmptyMessage(12);
                    return;
                }
                if (this.config.direction == -1) {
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
            if (this.scaleFactor <= 0.0f) {
                this.momentumX = 0.0f;
                return;
            }
            float f = 0.0f;
            if (!Float.isInfinite(this.scaleFactor)) {
                f = ((2.0f * this.normalizedX) + -1.0f) * -1.0f;
            }
            this.momentumX = f * (settings.scrollScale * (config.scale - 1.0f) / config.scale);
        } catch (Throwable th) {
            AppUtils.logException(th);
        }
    }

    public void applyScrollStep() {
        try {
            if (settings.transition.clipsFront) {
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
                panX = Math.min(Math.max(panX + config.velocity, -maxPanX), maxPanX);
                panY = Math.min(Math.max(panY + config.velocityY, -maxPanY), maxPanY);
                momentumX = -(settings.scrollScale * 2f / (config.scale * settings.scaleX)) * (panX / viewWidth);
                momentumY = (2f / (config.scale * settings.scaleY)) * (panY / viewHeight);
            } else {
                if (settings.transition.clipsFront) {
                    config.position += config.velocity / viewHeight;
                } else {
                    config.position += config.velocity / viewWidth;
                }
                // Clamp to the first and last item
                if (config.position < 0) {
                    // boundaryState takes firstImageName at the start, lastImageName at the
                    // end, and null in between.
                    config.position = 0;
                    boundaryState = firstImageName;
                } else if (config.position > config.count - 1) {
                    config.position = config.count - 1;
                    boundaryState = lastImageName;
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
            config.blockStart = Math.max(0, (int) config.position - ((int) config.position % settings.transition.rows));
            config.blockEnd = Math.min(config.count - 1, config.blockStart + settings.transition.rows);
            config.blockCenter = config.blockStart + (settings.transition.rows / 2.0f);
            config.innerStart = config.blockStart + (settings.transition.rows / 2.0f * 0.2f);
            config.innerEnd = config.blockEnd - (settings.transition.rows / 2.0f * 0.2f);
            if (config.position >= config.blockCenter) {
                config.selectedIndex = config.blockEnd;
            } else {
                config.selectedIndex = config.blockStart;
            }
            if (!items.isEmpty()) {
                // selectedIndex indexes items directly, so items must hold at least count entries.
                // Only the empty case is guarded.
                config.selectedItem = items.get(config.selectedIndex);
            }
            if (settings.autoPlay) {
                if (config.direction == -1) {
                    if (config.position != config.lastAnchor) {
                        config.lastAnchor = config.blockStart;
                    }
                    config.offset = config.position - config.blockStart;
                    if (config.blockStart == config.position) {
                        config.target = config.position - 0.01f;
                    } else {
                        if (settings.transition.isTiled && !settings.smoothSnap) {
                            animationProgress = config.position - settings.fovScale;
                        } else {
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
                        if (settings.transition.isTiled && !settings.smoothSnap) {
                            animationProgress = config.position + settings.fovScale;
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
            } else if (config.blockStart == config.position || VisibilityState.NA == settings.snapMode) {
                config.target = config.position;
                config.offset = 0.0d;
            } else {
                boolean alignLeft;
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
            // The visible range is the mapped index widened by prevCount on one side and
            // nextCount on the other. bitmapCache and thumbCache eviction use this range.
            int holeGroup = settings.transition.mapIndex((int) config.position);
            config.firstVisible = holeGroup - settings.prevCount;
            config.lastVisible = holeGroup + settings.nextCount;
        } catch (Throwable th) {
            AppUtils.logException(th);
        }
    }

    // =======================================================================
    // Cache eviction — drops entries too far from the current anchor item
    // or outside the visible range.
    // =======================================================================
    private void releaseOffscreenPhotos() {
        renderHandler.removeMessages(12);
        if (isVisibleFlag) {
            return;
        }
        if (glView == null) {
            return;
        }
        for (Map.Entry<MediaItem, Object> entry : detailPages.entrySet()) {
            int idx = entry.getKey().sortIndex;
            if (idx != -1 && Math.abs(config.selectedIndex - idx) > columnCount) {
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
                if (idx != -1 && Math.abs(config.selectedIndex - idx) > columnCount) {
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
            if (idx != -1 && Math.abs(config.selectedIndex - idx) > rowCount) {
                pendingSaves.add(entry.getKey());
            }
        }
        for (MediaItem mediaItem : pendingSaves) {
            imageIndex.remove(mediaItem);
        }
        pendingSaves.clear();
        for (Map.Entry<MediaItem, ImageSnapshot> entry : folderCache.entrySet()) {
            ImageSnapshot value3 = entry.getValue();
            if (value3 == null || thumbCache.get(entry.getKey()) == null) {
                pendingSaves.add(entry.getKey());
            } else {
                int idx = entry.getKey().sortIndex;
                if (idx != -1 && Math.abs(config.selectedIndex - idx) > rowCount) {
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
        glView.requestRender();
    }
    public void requestFrame() {
        renderHandler.sendEmptyMessage(12);
    }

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
        showPendingMessage();
    }

    public void beginAnimating() {
        animating = true;
    }

    public void endAnimating() {
        // The current scale becomes the new base, so the next zoom factor multiplies from it. For
        // example, scale 2 followed by zoom 1.5 gives 3.
        config.baseScale = config.scale;
        animating = false;
    }

    public void setZoom(boolean enabled, float zoom) {
        if (isDetailMode()) {
            if (darkTheme && !enabled) return;
            settings.zoomEnabled = enabled;
            settings.zoom = zoom;
            if (settings.zoomEnabled) {
                beginAnimating();
                uiHandler.sendEmptyMessage(14);
            } else if (!settings.locked) {
                settings.zoomOutTarget = 0.5f;
                settings.zoomInTarget = 10.0f;
                config.translateX = 0;
                config.translateY = 0;
                clampScale();
                renderHandler.sendEmptyMessage(12);
            }
        } else {
            settings.zoomEnabled = enabled;
            settings.zoom = zoom;
            resetScroll();
        }
    }

    private void setOverscan(boolean flag) {
        settings.overscan = flag;
        updateBorderSoftness();
    }


    public boolean clampScale() {
        // Scale is always recomputed from baseScale, so zoomFactor is relative to the scale saved
        // by endAnimating, not cumulative. For example, baseScale 2 and zoomFactor 6 give 12,
        // which is clamped to zoomInTarget 10.
        config.scale = config.baseScale * settings.zoom;
        config.scale = Math.max(settings.zoomOutTarget, Math.min(config.scale, settings.zoomInTarget));
        // snap to the bound that is being approached
        if(settings.zoomingIn){
            if ((settings.zoomInTarget - config.scale) < 0.001f) {
                config.scale = settings.zoomInTarget;
            }
        }else{
            if ((config.scale - settings.zoomOutTarget) < 0.001f) {
                config.scale = settings.zoomOutTarget;
            }
        }
        if (darkTheme){
            settings.zoomed = config.scale > 1;
            computeMomentum();
        }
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
        return !(config.scale >= settings.zoomInTarget || config.scale <= settings.zoomOutTarget);
    }

    private ImageSnapshot findEntry(MediaItem pi1) {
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
        settings.transition.state.value = 0f;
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
        imageSource.primaryLayer.widthRatio = (float) imageSource.primaryLayer.width / viewWidth;
        imageSource.primaryLayer.heightRatio = (float) imageSource.primaryLayer.height / viewHeight;
        imageSource.secondaryLayer.widthRatio = (float) imageSource.secondaryLayer.width / viewWidth;
        imageSource.secondaryLayer.heightRatio = (float) imageSource.secondaryLayer.height / viewHeight;
        imageSource.tertiaryLayer.widthRatio = (float) imageSource.tertiaryLayer.width / viewWidth;
        imageSource.tertiaryLayer.heightRatio = (float) imageSource.tertiaryLayer.height / viewHeight;
        fallbackPage.widthRatio = (float) fallbackPage.width / viewWidth;
        fallbackPage.heightRatio = (float) fallbackPage.height / viewHeight;
        currentEntry.widthRatio = (float) currentEntry.width / viewWidth;
        currentEntry.heightRatio = (float) currentEntry.height / viewHeight;
        if (settings.slideEnabled && activeAnimation != null && activeAnimation.snapshot != null) {
            fitBitmap(activeAnimation.snapshot, 0, true);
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
        if (val == null) return;
        if (val.selected) {
            if (val.index == 0) {
                moveToCache(val, thumbCache, bitmapCache);
            } else {
                moveToCache(val, folderCache, imageIndex);
            }
        } else {
            moveToCache(val, cachedEntries, detailPages);
        }
        renderHandler.sendEmptyMessage(12);
    }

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

    public void requestEndSelection() {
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
                MediaScanner.loadFiles(parent, settings.photoSortOrder, items);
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
                            config.position = pi.sortIndex;
                            break;
                        }
                    }
                    config.target = config.position;
                    updateScrollTargets();
                }
            } else {
                if (isFolderMode()) {
                    Map albums = fileResolver.getFolders(isShowingHidden());
                    Iterator itr = albums.keySet().iterator();
                    String folderPath = null;
                    MediaItem pi1 = null;
                    while (itr.hasNext()) {
                        folderPath = (String) itr.next();
                        Album album = (Album) albums.get(folderPath);
                        try {
                            pi1 = settings.folderInfo(folderPath).coverItem;
                            if (!settings.keepFolderCovers || pi1 == null || !album.getItems().containsKey(pi1.path)) {
                                pi1 = album.coverItem;
                                settings.folderInfo(folderPath).coverItem = pi1;
                            }
                            items.add(pi1);
                        } catch (Throwable ex) {
                            AppUtils.logException(ex);
                        }
                    }
                    reindexItems();
                    settings.title = context.getString(ResourceIds.folders);
                    config.count = items.size();
                } else {
                    if (settings.allPicturesMode) {
                        Map albums = fileResolver.getFolders(isShowingHidden());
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
                        settings.title = context.getString(ResourceIds.allPicsMode);
                    } else {
                        Map m = fileResolver.getFolders(isShowingHidden());
                        Album album = (Album) m.get(settings.currentFolder);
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
            if (config.count == 0) {
                AppUtils.postLongToast(ResourceIds.no_images_found, context);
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
        // position is taken from pi.sortIndex.
        int count = 0;
        MediaItem pi;
        for (Iterator itr = items.iterator(); itr.hasNext(); ) {
            pi = (MediaItem) itr.next();
            pi.sortIndex = count++;
        }
    }

    private void postFolderName(final String name) {
        if (darkTheme) return;
        mainHandler.post(() -> notifyFolderName(name));
    }

    private void notifyFolderName(String name) {
        if(host == null || host.getActionBar() == null) return;
        host.getActionBar().setTitle(name);
    }

    private PageTransition primaryTransition(){
        if(host.isPortrait())
            return settings.folderTransition;
        else
            return settings.folderLandTransition;
    }

    private PageTransition secondaryTransition(){
        if(host.isPortrait())
            return settings.screenTransition;
        else
            return settings.screenLandTransition;
    }

    private PageTransition tertiaryTransition(){
        if(host.isPortrait())
            return settings.detailTransition;
        else
            return settings.detailLandTransition;
    }

    public void requestSlideStep() {
        if (uiHandler == null) return;
        uiHandler.sendEmptyMessage(4);
    }

    private void maybePlayMusic() {
        if (!isSelecting && isPlaying()) {
            playAudioIfEnabled();
        }
    }
    private void playAudioIfEnabled() {
        if (settings.soundEnabled) {
            audioPlayer.play();
        }
    }

    private void releaseAudio() {
        audioPlayer.release();
    }

    private void destroyAudio() {
        audioPlayer.destroy();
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
        pendingPages.add(currentEntry);
        pendingPages.add(fallbackPage);
        pendingPages.add(imageSource.primaryLayer);
        pendingPages.add(imageSource.secondaryLayer);
        pendingPages.add(imageSource.tertiaryLayer);
        if (activeAnimation != null) {
            pendingPages.add(activeAnimation.snapshot);
        }
        activeAnimation = null;
    }

    public void requestLoad() {
        uiHandler.sendEmptyMessage(2);
    }

    private void shutdownThreads() {
        destroyed = true;
        context.unregisterReceiver(changePictureReceiver);
        context.getContentResolver().unregisterContentObserver(mediaObserver);
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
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
            pendingPages.add((ImageSnapshot) entry.getValue());
        }
        map.clear();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            createRenderer();
            maxBitmapSide = imageSource.getMaxTextureSize(gl);
            pendingPages.clear();
            pendingPages.add(emptyEntry);
            emptyEntry = loadResourceEntry(ResMipmap.ic_launcher, viewWidth, viewHeight);
            pendingPages.add(currentEntry);
            currentEntry = loadResourceEntry(ResDrawable.thumb_small, viewWidth, viewHeight);
            currentEntry.placeholder = true;
            pendingPages.add(fallbackPage);
            fallbackPage = loadResourceEntry(ResDrawable.thumb_small, viewWidth, viewHeight);
            fallbackPage.placeholder = true;
            fallbackPage.textureId = imageSource.uploadTexture(gl, fallbackPage.textureId, fallbackPage.bitmap);
            fallbackPage.bitmap = null;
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
        pis.snapshot.heightRatio /= pis.snapshot.widthRatio;
        pis.snapshot.widthRatio = 1;
        if (pis.snapshot.heightRatio < 1) {
            pis.snapshot.widthRatio /= pis.snapshot.heightRatio;
            pis.snapshot.heightRatio = 1;
        }
        pis.frame = new Frame();
        applyFrameTransform(0, pis, getTransition(PageTransition.none), true, pis.frame);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        try {
            if (imageSource == null) {
                createRenderer();
            }
            imageSource.resize(gl, width, height);
            updateEnabledState();
            updateBorderSoftness();
            if (!host.isLoading()) {
                camera = new CameraMatrices();
                camera.init(gl);
            }
            padding[0] = 0;
            padding[1] = 0;
            padding[2] = width;
            padding[3] = height;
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
        if (host.isGlEs3Supported()) {
            imageSource = new TextureRenderer(host);
        } else {
            imageSource = new GlTextureRenderer(host);
        }
    }

    private void updateFlags() {
        if (imageSource != null) {
            boolean borders = listMode ? listBordersShown() : folderMode ? folderBordersShown() : gridBordersShown();
            imageSource.setEnabled(isBorderEnabled() && borders);
            imageSource.setBorderWidth(getBorderWidth());
            // The GL side's "background" colour paints the border band (b_Color in the shaders).
            imageSource.setBackgroundColor(settings.borderColor);
        }
    }

    private void updateBorderSoftness() {
        if (imageSource != null) {
            imageSource.setBorderSoftness(settings.overscan ? 0 : 0.005f);
        }
    }

    private void updateEnabledState() {
        if (imageSource != null) {
            imageSource.setFolderMode(isFolderMode());
        }
    }

    private void updateAspectRatio(int width, int height) {
        settings.aspectRatio = (float) width / (float) height;
        if (settings.aspectRatio < 1) {
            settings.clampedAspectRatio = 1;
        } else {
            settings.clampedAspectRatio = settings.aspectRatio;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            if (settings.slideEnabled && activeAnimation != null && activeAnimation.snapshot != null) {
                drawItem(gl, activeAnimation);
            } else {
                imageSource.clearBackground(gl, colorFilter);
            }
            if (!isPaused || isScrolling || items == null || items.isEmpty() || !settings.itemsVisible) {
                return;
            }
            synchronized (lock) {
                if (!paused) {
                    recyclePending(gl);
                    rebuildVisibleItems();
                }
                if (paused) {
                    if (currentExpandMode != ExpandMode.COLLAPSE && currentExpandMode != ExpandMode.EXPLODE) {
                        Collections.sort(visibleItems);
                    } else {
                        Collections.sort(visibleItems, (oa, ob) ->
                                compareForExpand((ItemAnimation) oa, (ItemAnimation) ob));
                    }
                } else if (settings.transition.hasAlpha) {
                    Collections.sort(visibleItems);
                }
                Iterator itr = visibleItems.iterator();
                while (itr.hasNext()) {
                    drawItem(gl, (ItemAnimation) itr.next());
                }
            }
            if (paused) {
                animationHandler.sendEmptyMessage(MESSAGE_INVALIDATE);
                return;
            }
            if (suspended) {
                return;
            }
            double py = config.position < config.target ? config.position : config.target;
            if (config.page != (int) py || (config.position == 0 || config.position == (config.count - 1)) && config.lastPosition != config.position) {
                config.page = (int) py;
                onPageChanged();
            }
            config.lastPosition = config.position;
            if (suspended) {
                return;
            }
            if (config.dragging && config.target != config.position) {
                config.position = config.target;
                updateScrollTargets();
            }
            if (config.dragging && darkTheme && isSelecting &&
                    config.anchorPosition == config.position) {
                config.target = config.position;
                updatePlayback();
            }
            if (config.dragging && config.target == config.position && !isPlaying()) {
                setDragging(false);
                renderHandler.sendEmptyMessage(12);
                if (!isFiltered) {
                    resetSelectionIfDark();
                }
            } else if (config.dragging && config.target != config.position) {
                if (!settings.locked &&
                        VisibilityState.NA == settings.slideDirection) {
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
        if (first.slot == settings.animateIndex) {
            return 1;
        }
        if (second.slot == settings.animateIndex) {
            return -1;
        }
        return first.compareTo(second);
    }

    private void onPageChanged() {
        if (isPlaying() &&
                isDetailMode() && settings.fovOffset != 0 &&
                config.page == (config.position < config.target ? config.position : config.position - 1d)) {
            setSuspended(true);
            mainHandler.postDelayed(() -> clearSuspended(), (long) settings.fovOffset);
        }
        if(settings.transitionType == PageTransition.random)
            RandomTransition.prepareNext(this);
    }

    private void clearSuspended() {
        setSuspended(false);
    }

    private void drawItem(GL10 gl, ItemAnimation pis) {
        if (pis.snapshot.loaded && pis.snapshot.bitmap != null) {
            pis.snapshot.textureId = imageSource.uploadTexture(gl, pis.snapshot.textureId, pis.snapshot.bitmap);
            pis.snapshot.bitmap = null;
        }
        Frame frame = pis.frame;
        if (frame != null && frame.alpha > 0 && pis.snapshot.visible) {
            if (pis.snapshot.fade == 1 || pis.snapshot.fade == -1) {
                pis.alpha = frame.alpha;
            } else {
                pis.alpha = pis.snapshot.fade < frame.alpha ? pis.snapshot.fade : frame.alpha;
                settings.needsRedraw = true;
            }
            imageSource.draw(gl, pis);
            // draw a dimmed, vertically flipped copy below the item
            if (mirrored && settings.transition.mirrored) {
                Matrix4 m2 = pis.frame.transform;
                float a = pis.alpha;
                pis.frame.transform = new Matrix4(frame.transform).translate(0, -2, 0).scale(1, -1, 1);
                pis.alpha *= 0.6f;
                pis.reflected = true;
                imageSource.draw(gl, pis);
                pis.frame.transform = m2;
                pis.alpha = a;
                pis.reflected = false;
            }
        }

    }

    private void recyclePending(GL10 gl) {
        if (!settings.overscan && (!darkTheme || !settings.zoomed) && pendingPages.size() != 0) {
            ImageSnapshot pi = null;
            for (int count = 0; count < pendingPages.size(); count++) {
                pi = (ImageSnapshot) pendingPages.get(count);
                if (pi != null) {
                    if (pi.bitmap != null) {
                        pi.bitmap = null;
                    }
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
        float py = (float) config.offset;
        visibleItems.clear();
        Map.Entry entry = null;
        ItemAnimation pis = null;
        for (Iterator itr = frame.entrySet().iterator(); itr.hasNext(); ) {
            entry = (Map.Entry) itr.next();
            pis = new ItemAnimation((Integer) entry.getKey(),
                    (ImageSnapshot) entry.getValue(), baseCount);
            pis.selected = selectedItems.contains(((ImageSnapshot) entry.getValue()).item);
            pis.updatePosition(
                    (float) px,
                    py, config.count);
            pis.frame = createFrameTransform(pis.slot, pis,
                    settings.transitionType,
                    settings.transition, bool);
            pis.setDepth(pis.frame != null ? pis.frame.depth : 0);
            visibleItems.add(pis);
        }
    }

    private boolean usesDetailLayout() {
        return (darkTheme && settings.zoomed) || settings.overscan;
    }

	
	private Map collectSlots(boolean includeAllVisible) {
        Map slotMap = new LinkedHashMap();
        int integerProgress = settings.curve.evaluate(config.position);
        int windowStart = config.firstVisible;
        int windowEnd = config.lastVisible;
        int rowWindowLow = integerProgress - rowCount;
        int rowWindowHigh = integerProgress + rowCount;
        double currentPosition = config.position;
        double targetPosition = config.target;
        float motionProgress = config.speed;
        int stationary = (hasDetail || currentPosition != targetPosition) ? 0 : 1;
        int aligned = (!animating && !hasDetail && Math.abs((double)integerProgress - targetPosition) <= 0.005) ? 1 : 0;
        int idleScene = hasDetail || paused ? 0 : 1;
        int stillTiming = (isPlaying() || currentPosition == targetPosition && !isPlaying()) ? 1 : 0;
        int detailAllowed = ((isListMode() || isDetailMode()) && (!isPlaying() || !settings.curve.reversed || settings.wrapAround)) ? 1 : 0;
        int center = (windowEnd + windowStart) / 2;
        int step = 0;
        int side;
        // Walk outwards from the centre slot, alternating below and above it.
        for (int offset = center; offset <= windowEnd && offset >= windowStart; offset -= (side - (1 - side)) * step) {
            if (offset >= 0 && offset < config.count && (!includeAllVisible || offset == integerProgress)) {
                MediaItem item = (MediaItem) items.get(offset);
                ImageSnapshot rawEntry = (ImageSnapshot) thumbCache.get(item);
                ImageSnapshot folderEntry = (ImageSnapshot) folderCache.get(item);
                ImageSnapshot detailEntry = (ImageSnapshot) cachedEntries.get(item);
                ImageSnapshot chosen = emptyEntry;
                if (detailEntry != null && !detailEntry.released && (aligned != 0 || detailEntry.index != -1)) {
                    chosen = detailEntry;
                } else if (folderEntry != null && !folderEntry.released && (aligned != 0 || folderEntry.index != -1)) {
                    chosen = folderEntry;
                } else if (rawEntry != null) {
                    chosen = rawEntry;
                } else {
                    chosen = emptyEntry;
                    if (bitmapCache.get(item) == null) {
                        bitmapCache.put(item, "");
                        ImageSnapshot loadRequest = new ImageSnapshot();
                        loadRequest.item = item;
                        loadRequest.selected = true;
                        loadRequest.index = 0;
                        thumbPageHandler.obtainMessage(MESSAGE_THUMBNAIL, loadRequest).sendToTarget();
                    }
                    if (stationary != 0 && offset >= rowWindowLow - 5 && offset <= rowWindowHigh + 5) {
                        ImageSnapshot loadRequest = new ImageSnapshot();
                        loadRequest.item = item;
                        loadRequest.selected = true;
                        loadRequest.index = 0;
                        loadRequest.unique = true;
                        folderPageHandler.obtainMessage(MESSAGE_THUMBNAIL, loadRequest).sendToTarget();
                    }
                }
                if (idleScene != 0 && !item.isVideo && !item.isGif && rawEntry != null) {
                    if (folderEntry == null && offset >= rowWindowLow && offset <= rowWindowHigh && imageIndex.get(item) == null) {
                        imageIndex.put(item, "");
                        ImageSnapshot loadRequest = new ImageSnapshot();
                        loadRequest.item = item;
                        loadRequest.selected = true;
                        loadRequest.index = 1;
                        folderPageHandler.obtainMessage(MESSAGE_THUMBNAIL, loadRequest).sendToTarget();
                    }
                    if (stillTiming != 0 && Math.abs((double)offset - targetPosition) <= columnCount) {
                        if (detailAllowed != 0 && folderEntry != null) {
                            if (detailEntry == null && detailPages.get(item) == null) {
                                detailPages.put(item, "");
                                ImageSnapshot loadRequest = new ImageSnapshot();
                                loadRequest.item = item;
                                loadRequest.selected = false;
                                loadRequest.index = -1;
                                detailPageHandler.obtainMessage(MESSAGE_THUMBNAIL, loadRequest).sendToTarget();
                            }
                        } else if (folderEntry == null && imageIndex.get(item) == null) {
                            imageIndex.put(item, "");
                            ImageSnapshot loadRequest = new ImageSnapshot();
                            loadRequest.item = item;
                            loadRequest.selected = true;
                            loadRequest.index = 1;
                            folderPageHandler.obtainMessage(MESSAGE_THUMBNAIL, loadRequest).sendToTarget();
                        }
                    }
                }
                if (chosen != emptyEntry) {
                    if (paused) {
                        if (rawEntry != null) {
                            rawEntry.alpha = 1f;
                        }
                        if (detailEntry != null) {
                            detailEntry.alpha = 1f;
                        }
                        if (folderEntry != null) {
                            folderEntry.alpha = 1f;
                        }
                    } else if (rawEntry != null && rawEntry.alpha >= 0f && rawEntry.alpha < 1f) {
                        rawEntry.alpha = Math.min(1f, rawEntry.alpha + 0.05f);
                    }
                    if (rawEntry != null) {
                        chosen.alpha = rawEntry.alpha;
                    }
                    chosen.visible = offset < integerProgress + settings.loadCount && offset > integerProgress - settings.loadCount;
                    slotMap.put(offset, chosen);
                }
            }
            step++;
            side = step % 2;
        }
        return slotMap;
    }
	private Frame createFrameTransform(int position, ItemAnimation animation, PageTransition layout, com.telrenor.gallery.transition.Transition transition, boolean isAnimating) {
        Frame frame = new Frame();
        if (transition.isTiled) {
            frame.transform.scale(config.scale, config.scale, 1f);
        }
        applyFrameTransform(position, animation, transition, isAnimating, frame);
        frame.scale *= animation.snapshot.scaleY;
        if (!transition.isTiled) {
            frame.transform.scale(config.scale, config.scale, 1f);
        }
        if (mirrored && transition.centered) {
            frame.transform.translate(0f, -((1f - frame.scale) / frame.scale), 0f);
        }
        transition.prepare(animation, frame);
        if (isAnimating) {
            frame.transform.translate(momentumX, momentumY, 0f);
        }
        return frame;
    }

    private void applyFrameTransform(int position, ItemAnimation animation, com.telrenor.gallery.transition.Transition transition, boolean isAnimating, Frame frame) {
        if (!isAnimating) {
            transition.computeFrame(position, animation.column, animation.row, frame, config);
        }
        frame.transform.scale(animation.snapshot.scaleX, animation.snapshot.scaleY, 1f);
        frame.transform.scale(1.008f, 1.008f, 1f);
    }

    private ImageSnapshot loadResourceEntry(int resId, int targetWidth, int targetHeight) {
        if (context == null) {
            return null;
        }
        ImageSnapshot entry = new ImageSnapshot();
        entry.loaded = true;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int textureWidth = nextPowerOfTwo(width);
        int textureHeight = nextPowerOfTwo(height);
        entry.bitmap = bitmap;
        entry.width = width;
        entry.height = height;
        entry.scaleX = (float) width / textureWidth;
        entry.scaleY = (float) height / textureHeight;
        entry.fitX = (float) entry.width / targetWidth;
        entry.fitY = (float) entry.height / targetHeight;
        entry.sizeFactor = (float) minScreenSide / bitmap.getWidth() / density;
        entry.alpha = -1f;
        return entry;
    }

    private void loadBitmapInto(ImageSnapshot loadRequest, Bitmap prefetchedBitmap, float optimalHeight, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        int rotation = 0;
        loadRequest.loaded = true;
        if (prefetchedBitmap == null) {
            if (loadRequest.item.isVideo) {
                if (initialized) {
                    return;
                }
                String extension = loadRequest.item.path.substring(loadRequest.item.path.lastIndexOf("."));
                if (".MKV".equalsIgnoreCase(extension)) {
                    throw new RuntimeException();
                }
                bitmap = ThumbnailUtils.createVideoThumbnail(loadRequest.item.path, 1);
            } else {
                rotation = StorageUtils.getExifRotation(loadRequest.item.path);
                rotation = (rotation < 0 ? rotation + (rotation / -360 + 1) * 360 : rotation) % 360;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(loadRequest.item.path, options);
                if (options.outWidth < 0 || options.outHeight < 0) {
                    throw new RuntimeException();
                }
                int sampleSize = 1;
                if (loadRequest.selected) {
                    boolean iterating = true;
                    while (iterating) {
                        if (maxCacheBytes > 0 && options.outWidth / sampleSize * (options.outHeight / sampleSize) > maxCacheBytes) {
                            iterating = true;
                            sampleSize++;
                        } else {
                            iterating = false;
                        }
                    }
                    if (loadRequest.index == 0) {
                        sampleSize *= 2;
                    }
                } else {
                    boolean iterating = true;
                    while (iterating) {
                        if (maxBitmapSide > 0 && (options.outWidth / sampleSize > maxBitmapSide || options.outHeight / sampleSize > maxBitmapSide)) {
                            iterating = true;
                            sampleSize *= 2;
                        } else {
                            iterating = false;
                        }
                    }
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(loadRequest.item.path, options);
                // Trim odd dimensions down to even ones.
                if (options.outWidth % 2 == 1 && options.outHeight % 2 == 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, options.outWidth - 1, options.outHeight - 1, false);
                } else if (options.outWidth % 2 == 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, options.outWidth - 1, options.outHeight, false);
                } else if (options.outHeight % 2 == 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, options.outWidth, options.outHeight - 1, false);
                }
            }
        } else {
            bitmap = prefetchedBitmap;
        }
        loadRequest.width = bitmap.getWidth();
        loadRequest.height = bitmap.getHeight();
        loadRequest.angle = rotation;
        loadRequest.sizeFactor = (float) minScreenSide / loadRequest.width / density;
        fitBitmap(loadRequest, optimalHeight, prefetchedBitmap == null);
        if (loadRequest.transform != null) {
            loadRequest.bitmap = Bitmap.createBitmap(bitmap, 0, 0, loadRequest.width, loadRequest.height, loadRequest.transform, false);
        } else {
            loadRequest.bitmap = bitmap;
        }
    }

    private void fitBitmap(ImageSnapshot loadRequest, float optimalSize, boolean rotateMatrix) {
        int drawableWidth = (loadRequest.angle == 90 || loadRequest.angle == 270) ? viewHeight : viewWidth;
        int drawableHeight = (loadRequest.angle == 90 || loadRequest.angle == 270) ? viewWidth : viewHeight;
        float scaleMax = (float) drawableWidth / loadRequest.width;
        float scaleMin = (float) drawableHeight / loadRequest.height;
        float scale = Math.max(scaleMax, scaleMin) * optimalSize + Math.min(scaleMax, scaleMin) * (1f - optimalSize);
        float horizontalCrop = loadRequest.width - drawableWidth / scale;
        float verticalCrop = loadRequest.height - drawableHeight / scale;
        int cropX = (int) (horizontalCrop < 0f ? 0f : horizontalCrop / 2f);
        int cropY = (int) (verticalCrop < 0f ? 0f : verticalCrop / 2f);
        int width = loadRequest.width - cropX * 2;
        int height = loadRequest.height - cropY * 2;
        float fitWidth = horizontalCrop < 0f ? loadRequest.width * scale / drawableWidth : 1f;
        float fitHeight = verticalCrop < 0f ? loadRequest.height * scale / drawableHeight : 1f;
        if (loadRequest.selected) {
            if (loadRequest.angle == 90 || loadRequest.angle == 270) {
                loadRequest.fitX = fitHeight;
                loadRequest.fitY = fitWidth;
            } else {
                loadRequest.fitX = fitWidth;
                loadRequest.fitY = fitHeight;
            }
        } else {
            int requestedWidth = Math.min(nextPowerOfTwo((int) (width * Math.min(1f, scale))), maxBitmapSide);
            int requestedHeight = Math.min(nextPowerOfTwo((int) (height * Math.min(1f, scale))), maxBitmapSide);
            float textureScaleX = Math.min(1f, (float) requestedWidth / width);
            float textureScaleY = Math.min(1f, (float) requestedHeight / height);
            if (loadRequest.angle == 90 || loadRequest.angle == 270) {
                loadRequest.fitX = fitHeight;
                loadRequest.fitY = fitWidth;
                if (textureScaleX != 1f || textureScaleY != 1f) {
                    loadRequest.transform = new android.graphics.Matrix();
                    loadRequest.transform.setScale(textureScaleY, textureScaleX);
                }
            } else {
                loadRequest.fitX = fitWidth;
                loadRequest.fitY = fitHeight;
                if (textureScaleX != 1f || textureScaleY != 1f) {
                    loadRequest.transform = new android.graphics.Matrix();
                    loadRequest.transform.setScale(textureScaleX, textureScaleY);
                }
            }
        }
        if (loadRequest.angle != 0) {
            if (loadRequest.transform == null) {
                loadRequest.transform = new android.graphics.Matrix();
            }
            loadRequest.transform.preRotate(loadRequest.angle);
        }
    }

    private void drawCaption(ImageSnapshot entry) {
        Bitmap mutableBitmap = entry.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        try {
            Canvas canvas = new Canvas(mutableBitmap);
            Typeface style = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
            Paint textPaint = new Paint();
            textPaint.setTextSize(captionTextSize / entry.sizeFactor);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(style);
            textPaint.setColor(Color.WHITE);
            int top = mutableBitmap.getHeight() - (int) ((captionHeight + 50) / entry.sizeFactor);
            Rect bounds = new Rect(0, top, mutableBitmap.getWidth(), mutableBitmap.getHeight());
            Paint gradientPaint = new Paint();
            gradientPaint.setShader(new LinearGradient(0, top, 0, mutableBitmap.getHeight(), Color.TRANSPARENT, Color.BLACK, Shader.TileMode.MIRROR));
            Album album = fileResolver.resolve(entry.item);
            String nameOnly = new File(album.getName()).getName();
            StringBuilder caption = new StringBuilder(nameOnly);
            caption.append(" [" + album.getItemCount() + "]");
            if (caption.length() > 16) {
                caption = new StringBuilder(nameOnly.substring(0, 7));
                caption.append("...");
                caption.append(" [" + album.getItemCount() + "]");
            }
            canvas.drawRect(bounds, gradientPaint);
            canvas.drawText(caption.toString(), captionX / entry.sizeFactor, mutableBitmap.getHeight() - captionY / entry.sizeFactor, textPaint);
        } catch (Throwable error) {
            AppUtils.logException(error);
        }
        entry.bitmap = mutableBitmap;
    }


    public static int getThumbCacheMb(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int mb = (int) (activityManager.getMemoryClass());
        int mb2 = readLargeMemoryClass(activityManager);
        if (mb2 > 0) {
            return Math.min(Math.max(mb2, 16), 48);
        }
        return Math.min(Math.max(mb, 16), 24);
    }

    private static int readLargeMemoryClass(ActivityManager manager) {
        try {
            Method getter = ActivityManager.class.getMethod("getLargeMemoryClass");
            return (Integer) getter.invoke(manager);
        } catch (Throwable ignored) {
            return -1;
        }
    }

    public PageTransition nextTransition() {
        List transitions;
        int nextStyle;
        if (isFolderMode()) {
            transitions = folderTransitions;
            settings.folderIndex = (settings.folderIndex + 1) % transitions.size();
            nextStyle = settings.folderIndex;
        } else if (isListMode()) {
            transitions = screenTransitions;
            settings.pendingIndex = (settings.pendingIndex + 1) % transitions.size();
            nextStyle = settings.pendingIndex;
        } else {
            transitions = detailTransitions;
            settings.detailIndex = (settings.detailIndex + 1) % transitions.size();
            nextStyle = settings.detailIndex;
        }
        if (nextStyle == 0) {
            Collections.shuffle(transitions, randomGenerator);
        }
        return (PageTransition) transitions.get(nextStyle);
    }
    public void runLoader(GalleryState state) {
        try {
            while (true) {
                try {
                    initCaches(state);
                    break;
                } catch (Throwable error) {
                    AppUtils.logException(error);
                    if (destroyed) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        } catch (Throwable error) {
            AppUtils.logException(error);
        } finally {
            initialized = false;
            try {
                if (renderHandler != null) {
                    renderHandler.sendEmptyMessage(12);
                }
                if (activeAnimation == null && uiHandler != null) {
                    uiHandler.sendEmptyMessage(43);
                }
            } catch (Throwable ignored) {
            }
        }
    }
    public void initCaches(GalleryState state) {
        DiskCache cacheA = new DiskCache(context, cacheDir);
        cacheA.setScale(0.79f);
        cacheA.ready = true;
        DiskCache cacheB = new DiskCache(context, cacheDir + File.separator + "subthumbs");
        cacheB.setScale(0.79f);
        cacheB.ready = true;
        itemCacheA = ThumbnailCache.create(null, cacheA);
        bottomSortHolder = ThumbnailCache.create(null, cacheB);
    }

    protected void releaseCaches() {
        if (itemCacheA != null) {
            itemCacheA.close();
            itemCacheA = null;
        }
        if (bottomSortHolder != null) {
            bottomSortHolder.close();
            bottomSortHolder = null;
        }
    }

    public void scheduleUpdate() {
        cacheHandler.sendEmptyMessage(1);
    }
    public void updateSizes() {
        if (settings.compact || explodeFlag) {
            stepThreshold = fillMode ? 36 : 35;
            animationCount = 36;
        } else {
            stepThreshold = fillMode ? baseCount : baseCount - minScale;
            animationCount = baseCount;
        }
        int explodeSpan = stepThreshold;
        explodeEndStep = (int) ((double) explodeSpan * 0.6d);
        collapseStartStep = (int) ((double) explodeSpan * 0.8d);
        currentStep = defaultCount;
    }

    public void applyCount(ItemAnimation animation) {
        animation.steps = animationCount;
    }
    private static int nextPowerOfTwo(int value) {
        int power = 1;
        while (power < value) {
            power *= 2;
        }
        return power;
    }

    private void prepareRenderer() {
        initTransitionLists();
        initTransitions();
    }

    private void applyHiddenFilter() { showingHidden = hiddenAlbumsShown; }
    private boolean hasHiddenAlbums() { return !fileResolver.getFolders(true).isEmpty(); }
    private void clearExcluded() { imageMetadata.clear(); adjacentIndexes.clear(); }
    private void clearPendingList() { pendingActions.clear(); }
    private void clearSlots() { visibleItems.clear(); }
    private boolean hidePrimaryActions() { return settings.hideNavigation || isPlaying() && preferences.getBoolean(prefKeys.getHideNavigationControlInPlayTag(), false); }
    private boolean hideSecondaryActions() { return preferences.getBoolean(prefKeys.getAutoHideActionbarTag(), false); }
    private boolean isMessageSuppressed() { return preferences.getBoolean(prefKeys.getHideFirstLastImageToastTag(), false); }
    private boolean isScreenLocked() { return settings.locked; }
    private boolean mirrorFolderPrimary() { return preferences.getBoolean(prefKeys.getEnableReflectionFolderModeTag(), true); }
    private boolean mirrorListPrimary() { return preferences.getBoolean(prefKeys.getEnableReflectionListModeTag(), true); }
    private boolean mirrorDetailPrimary() { return preferences.getBoolean(prefKeys.getEnableReflectionFullscreenModeTag(), true); }
    private boolean mirrorFolderSecondary() { return preferences.getBoolean(prefKeys.getEnableReflectionFolderModeLandscapTag(), true); }
    private boolean mirrorListSecondary() { return preferences.getBoolean(prefKeys.getEnableReflectionListModeLandscapTag(), true); }
    private boolean mirrorDetailSecondary() { return preferences.getBoolean(prefKeys.getEnableReflectionFullscreenModeLandscapTag(), true); }
    private boolean folderBordersShown() { return preferences.getBoolean(prefKeys.getBorderFolderModeTag(), true); }
    private boolean listBordersShown() { return preferences.getBoolean(prefKeys.getBorderListModeTag(), true); }
    private boolean gridBordersShown() { return preferences.getBoolean(prefKeys.getBorderFullscreenModeTag(), true); }
    private boolean isFitMode() { return preferences.getBoolean(prefKeys.getChangeTransitionStyleTag(), false); }
    private void loadFlingDelay() { settings.maxCount = preferences.getInt(prefKeys.getFlingDelayFactTag(), 5); }
    private void loadMiscSettings() {
        settings.muted = preferences.getBoolean(prefKeys.getSetMuteTag(), false);
        settings.soundEnabled = preferences.getBoolean(prefKeys.getEnableMusicSelectionTag(), false);
        settings.holdWhilePlaying = preferences.getBoolean(prefKeys.getHaltAtEachPhotoTag(), false);
    }
    private void onAudioDestroyed() { settings.soundEnabled = false; }
    private void resumePlayback() { playMode = TransitionMode.AUTOPLAY; }
    private void restorePath(String path) { settings.currentFolder = path; }
    private void startSlideTransition() { uiHandler.sendEmptyMessage(43); }
    private void startSlideshow() { setAutoPlay(true); }
    public void onViewPause() { setSuspended(true); releaseAudioOnly(); }
    public void destroy() { shutdownThreads(); }
    public void onFlingStart() { flinging = true; }
    public void onFlingEnd() { flinging = false; }
    public void onScrollTouch() { scrolling = true; }
}
