/*
 * Holds the gallery's serializable state as public fields grouped by concern, plus three maps
 * filled on demand. They keep one TransitionState per PageTransition, one GallerySettings2 per
 * album folder and one Album per folder. Each getter returns the stored entry, or creates, stores
 * and returns a new one, so the same key yields the same object for the life of this instance.
 * Serializing succeeds only if every non-transient value held here is serializable, including the
 * Album, MediaItem, Playlist and TransitionState instances.
 */
package com.telrenor.gallery;

import com.telrenor.gallery.media.Album;
import com.telrenor.gallery.media.MediaItem;
import com.telrenor.gallery.transition.Transition;
import com.telrenor.gallery.transition.TransitionState;
import com.telrenor.utils.Playlist;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Gallery state saved between runs (serialized into preferences): view mode, per-view configs,
 * the transition of each mode, counts, zoom, playback and display flags.
 */
public class GallerySettings implements Serializable {
	/**
	 * Keys are enum constants, which deserialize to the same constants, so lookups still match
	 * after the settings are reloaded.
	 */
	private Map<PageTransition, TransitionState> transitionStates = new HashMap<>();
	private Map<String, GallerySettings2> albumConfigs = new HashMap<>();
	private Map<String, Album> folderInfos = new HashMap<>();
	public float zoom = 1f;
	public float aspectRatio = 1f;
	public boolean disableEdgeFade;

	// view state
	public ViewMode viewMode = ViewMode.FOLDER, previousViewMode, targetView;
	public GallerySettings2 folderConfig = new GallerySettings2();
	public GallerySettings2 commonDetailConfig = new GallerySettings2();
	public GallerySettings2 listConfig = new GallerySettings2();
	public GallerySettings2 defaultConfig = new GallerySettings2();
	/**
	 * Only keepFolderCovers defaults to true on this line; the other three start false.
	 */
	public boolean useCommonDetailConfig, singleList, keepListConfig, keepFolderCovers = true;
	public String currentFolder, title, slidePath;
	public MediaItem selectedKey;
	/**
	 * lightTheme starts true and darkTheme false.
	 */
	public boolean allPicturesMode, darkTheme, lightTheme = true, editing, locked, moving, needsRedraw;
	public boolean viewerShown, selectionMode, listSelectionMode, launchedExternally, restoreIndex;
	public boolean itemsVisible = true, switchRequested, openMode;
	public int animateIndex, slotIndex, pageSize, slideStartIndex, pendingIndex;
	public float slotOffset;

	// transitions
	public transient Transition transition;
	/**
	 * none is the default; the per-mode transitions declared below start null.
	 */
	public PageTransition transitionType = PageTransition.none;
	public PageTransition folderTransition, folderLandTransition, screenTransition, screenLandTransition;
	public PageTransition detailTransition, detailLandTransition, detailSpot, overlaySpot;
	public boolean inSelfTransition, skipAnimation, cycleTransitions, persistSpots;
	public int folderIndex, detailIndex;
	/**
	 * All four counts default to 15.
	 */
	public int visibleCount = 15, prevCount = 15, nextCount = 15, loadCount = 15;
	public float snapDivisor = 10f;
	public boolean smoothSnap, wrapAround;
	public VisibilityState snapMode, slideDirection;
	public Curve curve = new Curve();
	public Layout layout = new Layout();

	// zoom
	public ScaleMode scaleMode = ScaleMode.REGULAR, nextScaleMode, previousScaleMode, baseScaleMode;
	public boolean zoomEnabled = true, zoomed, zoomingIn, zoomFinished, overscan, hasFocusPoint;
	public float zoomInTarget = 10f, zoomOutTarget = 0.5f;
	public float scaleX = 1f, scaleY = 1f, scrollScale = 1f;
	public float focusX, focusY, focusOffsetX, focusOffsetY, panOffsetX, panOffsetY;
	public float imageWidthRatio = 1f, imageHeightRatio = 1f, clampedAspectRatio = 1f;
	public float fovScale, fovProgress, fovOffset;

	// playback
	public boolean autoPlay, slideEnabled = true, slideLoop = true, animateSlides;
	public boolean soundEnabled, muted, holdWhilePlaying, compact;
	public int slideEffect, changeInterval = 3600, maxCount = 5;
	public Playlist playlist;
	public SortOrder folderSortOrder, photoSortOrder;

	// display
	public int backgroundColor, borderColor;
	public float borderWidth = 0.02f, spacing = 0.02f;
	public boolean showBorder, showShadow, showReflection = true;
	public boolean roundCorners, showTitles = true, showCounts = true, showDates = true, showSizes;
	public boolean showPaths, showCaptions = true, showDetails, showShareAction = true;
	public boolean showDeleteAction, showEditAction = true, showRotateAction, showInfoAction = true;
	public boolean showSlideshowAction = true, showSettingsAction = true, fullScreen, hideNavigation;
	public boolean keepScreenOn, lockOrientation, fadeEnabled = true, blurEnabled, lowQuality, reverseOrder;
	public boolean includeHidden, includeVideos, includeGifs, includeScreenshots;
	public boolean effectEnabled, effectRepeat;
	public int effectLevel = 5;

	/** Maps the scroll progress to the slot it centres on. */
	public static class Curve implements Serializable {
		public boolean reversed;

		public int evaluate(double progress) {
			// Math.round rounds half up: 2.5 gives 3, 2.49 gives 2 and -2.5 gives -2. The long
			// result is cast to int, which wraps for values beyond the int range.
			return (int) Math.round(progress);
		}
	}

	/** Screen scale of the focus point and the direction the item chain animates in. */
	public static class Layout implements Serializable {
		public float scale = 1f;
		public boolean forward = true;
	}

	public TransitionState getTransitionState(PageTransition transition) {
		// A missing key creates and stores a fresh TransitionState, so repeated calls return one
		// object; a null key also works, because HashMap allows it.
		TransitionState state = transitionStates.get(transition);
		if (state == null) {
			state = new TransitionState();
			transitionStates.put(transition, state);
		}
		return state;
	}

	/** The scroll state of one album, made on first use. */
	public GallerySettings2 getAlbumConfig(String folder) {
		// For example, two calls with the same folder path return the same object, so changes made
		// to it are saved with these settings.
		GallerySettings2 config = albumConfigs.get(folder);
		if (config == null) {
			config = new GallerySettings2();
			albumConfigs.put(folder, config);
		}
		return config;
	}

	/** The stored cover of one folder, made on first use. */
	public Album folderInfo(String folder) {
		Album info = folderInfos.get(folder);
		if (info == null) {
			// Only the folder is passed to the new Album; its other arguments are null or 0.
			info = new Album(null, folder, null, 0);
			folderInfos.put(folder, info);
		}
		return info;
	}
}
