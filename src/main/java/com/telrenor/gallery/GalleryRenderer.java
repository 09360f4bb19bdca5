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
import com.telrenor.res.ResString;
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

public class GalleryRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = "ao";
	boolean dirty;
	public int surfaceWidth;
	public int surfaceHeight;
	ExpandMode expandMode;
	Alignment bottomAlignment;
	int animationCount;
	private AudioPlayer audioPlayer;
	private SortHolder topSortHolder;
	private SortHolder bottomSortHolder;
	private HandlerThread cacheThread;
	private Handler cacheHandler;
	private HandlerThread mainWorkerThread;
	Handler uiHandler;
	private HandlerThread decodeThread;
	private Handler renderHandler;
	private HandlerThread preloadThread;
	private Handler selectionHandler;
	private HandlerThread thumbThread;
	private Handler animHandler;
	private HandlerThread animThread;
	private Handler detailHandler;
	private HandlerThread refreshThread;
	private Handler frameHandler;
	public float scrollX;
	public float scrollY;
	float touchStartX;
	float touchStartY;
	float touchEndX;
	float touchEndY;
	double lastScale;
	RgbaColor colorFilter;
	private List backgroundColors;
	private boolean folderMode;
	private boolean listMode;
	private boolean detailMode;
	private int pageCounter;
	private BroadcastReceiver changePictureReceiver;
	private ContentObserver mediaObserver;
	private Random randomGenerator;
	private GL10 gl;
	private List folderEntryValues;
	private List folderEntries;
	private List detailEntryValues;
	private List detailEntries;
	private List folderTransitions;
	private List screenTransitions;
	private List detailTransitions;
	CursorHolder cursorHolder;
	Map imageMap;
	public GallerySettings2 config;
	public GallerySettings settings;
	ImageSource imageSource;
	boolean ready = true;
	SelectionSet selectionSet = new SelectionSet();
	List items = new ArrayList<>();
	List visibleItems = new ArrayList<>();
	Map thumbCache = new ConcurrentHashMap<>();
	Map folderCache = new ConcurrentHashMap<>();
	Map cachedEntries = new ConcurrentHashMap<>();
	List pendingPages = new ArrayList<>();
	long frameDelay = 2L;
	List pendingSaves = new ArrayList<>();
	Map bitmapCache = new ConcurrentHashMap<>();
	Map detailPages = new ConcurrentHashMap<>();
	Map thumbnailPages = new ConcurrentHashMap<>();
	private int minScreenSide = 0;
	private int maxScreenSide = 0;
	private float density = 0.0F;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private ImageSnapshot currentSnapshot = null;
	private ImageSnapshot previousSnapshot = null;
	private ImageSnapshot nextSnapshot = null;
	private ItemAnimation activeAnimation = null;
	public int columnCount = 1;
	public int rowCount = 3;
	private int[] padding = new int[4];
	private String cacheDir = "thumbs";
	private String statusMessage = null;
	private String firstImageName = null;
	private String lastImageName = null;
	boolean paused = false;
	boolean animateEnabled = true;
	boolean showOverlay = false;
	LoadState loadState = LoadState.COMPLETED;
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
	boolean mirrored = false;
	public int baseCount = 30;
	boolean frozen = false;
	public boolean fillMode = true;
	public int currentCount = baseCount;
	private int defaultCount = 6;
	private int minScale = 1;
	private int activeCount = defaultCount;
	private List excludedItems = new ArrayList<>();
	/**
	 * Parsed once per instance. verifyPackageName compares the current time against it.
	 */
	protected Date baselineDate = DateParser.parseDate("20-11-2018 12:00:00");
	double savedScroll = 0.0;
	double savedOffset = 0.0;
	Map imageMetadata = new HashMap<>();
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
	boolean isAnimating = false;
	int animationState = 0;
	long lastFrameTime = 0L;
	private float captionTextSize = 40.0F;
	private float captionPadding = 15.0F;
	private float captionMargin = 40.0F;
	private int captionHeight = 100;
	private int maxBitmapSide = 2;
	Set selectedFolders = new TreeSet<>();
	List albumList = new ArrayList<>();
	List albumNames = new ArrayList<>();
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

	public GalleryRenderer(GalleryState host, Handler handler,
			GallerySettings gallerySettings, boolean darkTheme, boolean busy,
			int index, String albumPath) {
		// Any failure below is only logged. The renderer can then be left half-built, with later
		// fields still at their defaults.
		try {
			this.destroyed = false;
			this.host = host;
			this.darkTheme = darkTheme;
			this.busy = busy;
			this.context = host.getContext();
			this.glView = host.getGlView();
			this.packageName = this.context.getPackageName();
			this.mainHandler = new Handler(Looper.getMainLooper());
			// Runs before any worker thread, listener or receiver exists. If the check ends the
			// process here, nothing has been started that would need stopping.
			verifyPackageName();
			this.prefKeys = new GalleryPreferenceKeys(this.context);
			// Must follow the creation of prefKeys, because the thread names come from it. Must
			// also precede restoreSettingsForView, which posts to uiHandler and registers an
			// observer on it.
			startHandlerThreads();
			// Set before scheduleUpdate and before any settings load, so everything later sees the
			// darkTheme cache directory and row count.
			if (darkTheme) {
				this.cacheDir = "wthumbs";
				this.rowCount = 2;
			}
			scheduleUpdate();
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
			// The shorter and longer screen sides, independent of orientation. For example, 1080
			// by 1920 gives 1080 and 1920.
			this.minScreenSide = this.viewWidth <= this.viewHeight ? this.viewWidth
					: this.viewHeight;
			this.maxScreenSide = this.viewWidth <= this.viewHeight ? this.viewHeight
					: this.viewWidth;
			this.firstImageName = this.context
					.getString(ResString.first_image);
			this.lastImageName = this.context
					.getString(ResString.last_image);
			this.changePictureAction = this.context
					.getString(ResString.change_picture);
			this.memoryClass = getThumbCacheMb(this.context);
			// Cache budgets are derived from the available memory; -1 means no limit known
			if (this.memoryClass > 0) {
				// Integer arithmetic that truncates. With memoryClass 64, 64 * 262144 =
				// 16,777,216, and / 104 gives 161,319 for cacheBytes and 322,638 for
				// maxCacheBytes. The product overflows int once memoryClass reaches 8192.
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
			// SharedPreferences keeps change listeners only weakly. Holding the listener in a
			// field keeps it registered for the renderer's lifetime.
			this.preferences
					.registerOnSharedPreferenceChangeListener(this.preferenceListener);
			restoreSettingsForView();
		} catch (Throwable th) {
			AppUtils.logException(th);
		}
	}

	/**
	 * After the baseline date, stops the app unless it runs under one of the
	 * expected package names.
	 */
	private void verifyPackageName() {
		// Before the baseline date the whole check is skipped.
		if (new Date().after(this.baselineDate)) {
			String prefix = this.context.getString(ResString.al3)
					+ this.context.getString(ResString.al15)
					+ this.context.getString(ResString.al13)
					+ this.context.getString(ResString.sc1)
					+ this.context.getString(ResString.al22)
					+ this.context.getString(ResString.al25)
					+ this.context.getString(ResString.al15)
					+ this.context.getString(ResString.al13)
					+ this.context.getString(ResString.sc1);
			String galleryName = new StringBuilder(prefix)
					.append(this.context.getString(ResString.al7))
					.append(this.context.getString(ResString.al1))
					.append(this.context.getString(ResString.al12))
					.append(this.context.getString(ResString.al12))
					.append(this.context.getString(ResString.al5))
					.append(this.context.getString(ResString.al18))
					.append(this.context.getString(ResString.al25)).toString();
			String liteName = new StringBuilder(prefix)
					.append(this.context.getString(ResString.al7))
					.append(this.context.getString(ResString.al1))
					.append(this.context.getString(ResString.al12))
					.append(this.context.getString(ResString.al12))
					.append(this.context.getString(ResString.al5))
					.append(this.context.getString(ResString.al18))
					.append(this.context.getString(ResString.al25))
					.append(this.context.getString(ResString.sc1))
					.append(this.context.getString(ResString.al12))
					.append(this.context.getString(ResString.al9))
					.append(this.context.getString(ResString.al20))
					.append(this.context.getString(ResString.al5)).toString();
			String wallpaperName = new StringBuilder(prefix)
					.append(this.context.getString(ResString.al23))
					.append(this.context.getString(ResString.al1))
					.append(this.context.getString(ResString.al12))
					.append(this.context.getString(ResString.al12))
					.append(this.context.getString(ResString.al16))
					.append(this.context.getString(ResString.al1))
					.append(this.context.getString(ResString.al16))
					.append(this.context.getString(ResString.al5))
					.append(this.context.getString(ResString.al18)).toString();
			// The package passes if it equals any one of the three names. All three share the
			// prefix built above, and liteName is galleryName followed by four more pieces.
			if (!galleryName.equals(this.packageName)
					&& !liteName.equals(this.packageName)
					&& !wallpaperName.equals(this.packageName)) {
				// The activity is finished only when darkTheme is false. The process is killed in
				// both cases.
				if (!this.darkTheme) {
					this.host.getActivity().finish();
				}
				Process.killProcess(Process.myPid());
			}
		}
	}

	private void restoreSettingsForView() {
		// With hasData set, nothing is read from preferences: fresh settings open in DETAIL mode.
		ViewMode viewMode = ViewMode.FOLDER;
		if (this.hasData) {
			this.settings = new GallerySettings();
			this.config = new GallerySettings2();
			viewMode = ViewMode.DETAIL;
		} else {
			try {
				// The fallback is a serialized fresh GallerySettings, so a missing key yields
				// defaults. If deserializing throws, settings stays null and viewMode stays
				// FOLDER, which leads to the fallback below.
				this.settings = (GallerySettings) HexSerializer.deserialize(
						this.preferences.getString(this.prefKeys.galleryStateKey(),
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
					this.config = this.settings.getAlbumConfig(this.settings.currentAlbum);
				}
			} else {
				this.settings = new GallerySettings();
				this.config = this.settings.folderConfig;
				viewMode = ViewMode.FOLDER;
			}
		}
		// The two theme flags are always set as opposites.
		if (this.darkTheme) {
			this.settings.darkTheme = true;
			this.settings.lightTheme = false;
		} else {
			this.settings.darkTheme = false;
			this.settings.lightTheme = true;
		}
		// audioPlayer and backgroundColors must exist before loadAllPreferences. applyPlaylist
		// uses the player, and loadDisplaySettings checks stored colours against the list.
		this.audioPlayer = new AudioPlayer(this.context);
		this.backgroundColors = Arrays.asList(this.context.getResources()
				.getStringArray(ResArray.pref_screen_bgcolor_entryvalues));
		prepareRenderer();
		applyViewMode(viewMode);
		loadAllPreferences();
		restoreSelection();
		// Queued only after settings, view mode, preferences and selection are in place. That way
		// the handler thread sees the finished state.
		this.uiHandler.sendEmptyMessage(29);
		this.uiHandler.sendEmptyMessage(50);
	}

	/** Starts the worker threads, each with its own message handler. */
	private void startHandlerThreads() {
		// The only thread at audio priority, and the only one not named through prefKeys. The
		// others all run at URGENT_DISPLAY.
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
				this.prefKeys.mainThreadName(),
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
				this.prefKeys.decodeThreadName(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.decodeThread.start();
		this.renderHandler = new Handler(this.decodeThread.getLooper(),
				new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this.handleFlushMessage(msg);
					}
				});
		this.preloadThread = new HandlerThread(
				this.prefKeys.preloadThreadName(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.preloadThread.start();
		this.selectionHandler = new Handler(
				this.preloadThread.getLooper(), new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this.handleSortMessage(msg);
					}
				});
		this.thumbThread = new HandlerThread(
				this.prefKeys.thumbThreadName(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.thumbThread.start();
		this.animHandler = new Handler(this.thumbThread.getLooper(),
				new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this.handleThumbMessage(msg);
					}
				});
		this.animThread = new HandlerThread(
				this.prefKeys.animThreadName(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.animThread.start();
		this.detailHandler = new Handler(this.animThread.getLooper(),
				new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this
								.handleTransitionMessage(msg);
					}
				});
		this.refreshThread = new HandlerThread(
				this.prefKeys.refreshThreadName(),
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		this.refreshThread.start();
		this.frameHandler = new Handler(this.refreshThread.getLooper(),
				new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						return GalleryRenderer.this
								.handleRefreshMessage(msg);
					}
				});
	}

	/**
	 * The message content is ignored: every message reaches runLoader. Returning false lets the
	 * Handler fall through to its own handleMessage.
	 */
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

	/**
	 * Once destroyed is set, messages are dropped without calling handleMessage. Exceptions are
	 * logged, never rethrown on the worker thread.
	 */
	private boolean handleBackgroundMessage(Message message) {
		try {
			if (this.destroyed) {
				return false;
			}
			return handleMessage(message);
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

	private boolean handleSortMessage(Message message) {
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

	private boolean handleTransitionMessage(Message message) {
		try {
			return handlePageMessage(message);
		} catch (Throwable th) {
			AppUtils.logException(th);
			return false;
		}
	}

	private boolean handleRefreshMessage(Message message) {
		try {
			return handlePageMessage(message);
		} catch (Throwable th) {
			AppUtils.logException(th);
			return false;
		}
	}

	/**
	 * folderTransitions and screenTransitions hold the same entries in the same order. Each call
	 * appends the six entries to excludedItems again.
	 */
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
		// Media changes are delivered on uiHandler's thread. One observer watches both the image
		// and the video collections, descendant URIs included.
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
		loadCameraSettings();
		if (this.darkTheme) {
			String string = this.preferences.getString(this.prefKeys.changeIntervalKey(), null);
			// Defaults to 3600 when no value is stored. A non-numeric stored string throws
			// NumberFormatException out of loadAllPreferences.
			this.settings.changeInterval = string != null ? Integer.parseInt(string)
					: 3600;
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
	}

	/**
	 * A missing key yields an empty Playlist through the serialized default. Any deserialization
	 * failure also falls back to an empty Playlist, so the player always receives one.
	 */
	final void loadPlaylist() {
		try {
			this.settings.playlist = (Playlist) HexSerializer.deserialize(
					this.preferences.getString(this.prefKeys.playlistKey(),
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
		// valueOf throws IllegalArgumentException for a stored name that no PageTransition
		// matches. Unlike the folder sort, nothing here recovers from that.
		this.settings.folderTransition = PageTransition.valueOf(this.preferences.getString(
				this.prefKeys.folderTransitionKey(),
				this.context.getString(ResString.gallery_folder_transition)));
		this.settings.screenTransition = PageTransition.valueOf(this.preferences.getString(
				this.prefKeys.screenTransitionKey(),
				this.context.getString(ResString.gallery_screen_transition)));
		this.settings.detailTransition = PageTransition.valueOf(this.preferences.getString(
				this.prefKeys.detailTransitionKey(),
				this.context.getString(ResString.gallery_detail_transition)));
		this.settings.folderLandTransition = PageTransition.valueOf(this.preferences.getString(this.prefKeys.folderLandTransitionKey(), this.context.getString(ResString.gallery_folder_land_transition)));
		this.settings.screenLandTransition = PageTransition.valueOf(this.preferences.getString(this.prefKeys.screenLandTransitionKey(), this.context.getString(ResString.gallery_screen_land_transition)));
		this.settings.detailLandTransition = PageTransition.valueOf(this.preferences.getString(this.prefKeys.detailLandTransitionKey(), this.context.getString(ResString.gallery_detaiil_land_transition)));
		refreshTransition();
	}

	final void loadFovSettings() {
		this.settings.fovScale = this.preferences.getFloat(this.prefKeys.fovScaleKey(),
				PlaybackPrefs.getDefaultScale());
		this.settings.fovProgress = this.preferences.getFloat(this.prefKeys.fovProgressKey(),
				PlaybackPrefs.getDefaultProgress());
		// The offset is derived from the stored progress, not from fovScale.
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
		SortOrder name_asc = SortOrder.name_asc;
		SortOrder f;
		// An unreadable folder sort value is overwritten with the default and committed
		// synchronously, then the default is used. The photo sort below has no such recovery.
		try {
			f = SortOrder
					.valueOf(this.preferences.getString(
							this.prefKeys.folderSortKey(),
							this.context.getString(ResString.settings_sort_folder_default)));
		} catch (Throwable th) {
			SharedPreferences.Editor edit = this.preferences.edit();
			edit.putString(this.prefKeys.folderSortKey(),
					this.context
							.getString(ResString.settings_sort_folder_default));
			edit.commit();
			f = SortOrder.valueOf(
					this.context
							.getString(ResString.settings_sort_folder_default));
		}
		SortOrder f2 = SortOrder.valueOf(this.preferences.getString(
				this.prefKeys.photoSortKey(),
				this.context.getString(ResString.settings_sort_photos_default)));
		// True only when something is selected and a previously loaded sort order differs from the
		// new one. On the first load both orders are null, so no message is sent. This must be
		// computed before the fields are overwritten.
		boolean z = (!this.selectionSet.getSelected(isLoading()).isEmpty() && ((this.settings.folderSortOrder != null && !this.settings.folderSortOrder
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
	}

	final void loadDisplaySettings() {
		String string = this.preferences.getString(this.prefKeys.backgroundColorKey(), null);
		// With no stored value, the default black is used and the background image settings are
		// left as they are.
		if (string == null) {
			this.settings.backgroundColor = Color.parseColor(this.context
					.getString(ResString.gallery_black_color));
		} else {
			try {
				// Values from the entry list are colour strings for parseColor. Any other value
				// must be a decimal packed int, and anything unparsable falls back to black.
				if (this.backgroundColors.contains(string)) {
					this.settings.backgroundColor = Color.parseColor(string);
				} else {
					this.settings.backgroundColor = Integer.parseInt(string);
				}
			} catch (Throwable th) {
				this.settings.backgroundColor = Color.parseColor(this.context
						.getString(ResString.gallery_black_color));
			}
			// Any stored background colour, even an invalid one, turns off and deletes the
			// background image.
			this.settings.useBackgroundImage = false;
			this.settings.backgroundImage = null;
			this.preferences.edit().remove(this.prefKeys.backgroundImageKey()).commit();
		}
		this.settings.showBorder = this.preferences.getBoolean(this.prefKeys.showBorderKey(),
				false);
		this.settings.showShadow = this.preferences.getBoolean(this.prefKeys.showShadowKey(),
				false);
		this.settings.showReflection = this.preferences.getBoolean(this.prefKeys.showReflectionKey(),
				true);
		this.settings.roundCorners = this.preferences.getBoolean(this.prefKeys.roundCornersKey(),
				false);
		this.settings.borderWidth = this.preferences.getFloat(this.prefKeys.borderWidthKey(),
				0.02F);
		String string2 = this.preferences
				.getString(this.prefKeys.borderColorKey(), null);
		if (string2 == null) {
			this.settings.borderColor = Color.parseColor(this.context
					.getString(ResString.gallery_white_color));
		} else {
			// A stored border colour is parsed without a fallback, so a non-numeric value throws
			// here.
			this.settings.borderColor = Integer.parseInt(string2);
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
		// updateTransitionMode comes last so it sees the latest settings.
		applyRendererState();
		loadMiscSettings();
		updateTransitionMode();
	}

	private void applyRendererState() {
		this.colorFilter = new RgbaColor(this.settings.backgroundColor);
		this.host.setLocked(isScreenLocked());
		scheduleUiUpdate();
	}

	private void updateTransitionMode() {
		// Reset first, so that a disabled mirror clears a value left from an earlier load.
		this.mirrored = false;
		if (isMirrorEnabled()) {
			if (this.host.isDirty()) {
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
		// Posted to the main looper because it touches the host's models. Nothing is posted when
		// darkTheme is set.
		if (!this.darkTheme) {
			this.mainHandler.post(new Runnable() {
				public void run() {
					GalleryRenderer.this.refreshFloatingActions();
				}
			});
		}
	}

	/**
	 * In detail mode the secondary actions are always hidden. Errors are swallowed so a UI refresh
	 * never throws back into the posting code.
	 */
	private void refreshFloatingActions() {
		try {
			boolean g1 = isDetailMode();
			if (hideSecondaryActions() || g1) {
				this.host.getSecondaryModel()
						.updateFloatingActions(false);
			} else {
				this.host.getSecondaryModel().updateFloatingActions(
						!this.host.getSelection().isActive());
			}
			if (hidePrimaryActions()) {
				this.host.getModel().updateFloatingActions(false);
			} else if (g1) {
				// While a detail transition runs, primary actions are shown regardless of the
				// selection.
				if (isDetailTransitionActive()) {
					this.host.getModel().updateFloatingActions(true);
				} else {
					this.host.getModel().updateFloatingActions(this.host.getSelection().isActive());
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
		this.settings.hideNavigation = this.preferences.getBoolean(this.prefKeys.hideNavigationKey(),
				false);
		this.settings.keepScreenOn = this.preferences.getBoolean(this.prefKeys.keepScreenOnKey(),
				false);
		this.settings.lockOrientation = this.preferences.getBoolean(this.prefKeys.lockOrientationKey(),
				false);
		this.defaultCount = this.preferences.getInt(this.prefKeys.defaultCountKey(), 6);
		// Six per default unit: the default of 6 gives 36. currentCount and activeCount keep their
		// initial values and are not updated here.
		this.baseCount = this.defaultCount * 6;
		this.minScale = this.preferences.getInt(this.prefKeys.minScaleKey(), 1);
		this.fillMode = !isFitMode();
		this.frozen = isFrozen();
	}
}
