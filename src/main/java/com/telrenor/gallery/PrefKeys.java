/*
 * Declares preference key names for settings code. Each abstract getter must be supplied by an
 * implementation. The default methods either return a fixed literal or forward to one of the
 * getters. Whatever string a method returns is the name a value is stored under. So two methods
 * that return the same string address one and the same stored value.
 */
package com.telrenor.gallery;

/**
 * Preference keys. GalleryPreferenceKeys resolves the keys of the settings screens from string
 * resources; the keys that only the renderer stores hold their own names.
 */
public interface PrefKeys {
	/**
	 * Nothing here gives a fallback for the abstract getters, so an implementation decides every
	 * one of these names; if two of them return equal strings, they share a single stored value.
	 */
	String getDrawFolderTransition();
	String getDrawListTransition();
	String getDrawDetailTransition();
	/**
	 * The landscape variants are separate methods, so portrait and landscape settings stay apart
	 * only while an implementation returns distinct strings for them.
	 */
	String getDrawFolderTransitionLandscape();
	String getDrawListTransitionLandscape();
	String getDrawDetailTransitionLandscape();
	String getScreenDefaultBgColor();
	String getBackgroundImagePath();
	String getWallpaperFolderDurationSec();
	String getGalleryData();
	String getTransitionSpeed();
	String getGalleryRoot();
	String getBaseTexture();
	String getIntermediateTexture();
	String getOrigTexture();
	String getRender();
	String getTranslate();
	String getSortFolders();
	String getSortPictures();
	String getExcludeTag();
	String getAutoHideActionbarTag();
	String getHideActionbarFabTag();
	String getHideNavigationControlTag();
	String getInnbuiltVideoplayerTag();
	String getPrefSmoothScrollTag();
	String getFlingDelayFactTag();
	String getHideFirstLastImageToastTag();
	String getHideTransitionToastTag();
	String getFolderListPlaySpeedTag();
	String getFullscreenPlaySpeedTag();
	String getChangeTransitionStyleTag();
	String getMoveAllPhotosOnSelectTag();
	String getNavigationbarHideTag();
	String getContinueFolderWhereYouLeftOffTag();
	String getContinueAllPicsFolderWhereYouLeftOffTag();
	String getSetMuteTag();
	String getEnableMusicSelectionTag();
	String getSelectMusicTag();
	String getHaltAtEachPhotoTag();
	String getHideNavigationControlInPlayTag();
	String getTransitOnDoubleTapTag();
	String getTransitOnImageSelectTag();
	String getSetBackgroundTag();
	String getActionPlaySettingsTag();
	String getBackgroundBlurOffsetTag();
	String getScrollInSlideshowOnlyTag();
	String getOpenPromoVideoTag();
	String getTransDevideFactTag();
	String getChangeTransitionStyleFactTag();
	String getProAppLinkTag();
	String getBorderTag();
	String getBorderThicknessTag();
	String getBorderColorTag();
	String getBorderFolderModeTag();
	String getBorderListModeTag();
	String getBorderFullscreenModeTag();
	String getEnableReflectionTag();
	String getEnableReflectionFolderModeTag();
	String getEnableReflectionListModeTag();
	String getEnableReflectionFullscreenModeTag();
	String getEnableReflectionFolderModeLandscapTag();
	String getEnableReflectionListModeLandscapTag();
	String getEnableReflectionFullscreenModeLandscapTag();

	/**
	 * Not a key of its own: it returns whatever getTransDevideFactTag returns, so reading or
	 * writing defaultCountKey touches the same entry as that tag.
	 */
	default String defaultCountKey() { return getTransDevideFactTag(); }
	/**
	 * From here the defaults return fixed literals that no implementation has to supply, though
	 * one may override them. Since the literal is the stored name, changing it leaves any value
	 * saved under the old name unread.
	 */
	default String detailKey() { return "detail"; }
	default String listKey() { return "list"; }
	default String folderKey() { return "folder"; }
	default String pageKey() { return "page"; }
	default String layoutKey() { return "layout"; }
	default String reloadContentKey() { return "reloadContent"; }
	default String fullScreenKey() { return "fullScreen"; }
	default String keepScreenOnKey() { return "keepScreenOn"; }
	default String lockOrientationKey() { return "lockOrientation"; }
	/**
	 * Another alias, of getChangeTransitionStyleFactTag, so minScaleKey and that tag share one
	 * value.
	 */
	default String minScaleKey() { return getChangeTransitionStyleFactTag(); }
	default String effectEnabledKey() { return "effectEnabled"; }
	default String effectLevelKey() { return "effectLevel"; }
	default String effectRepeatKey() { return "effectRepeat"; }
	default String includeHiddenKey() { return "includeHidden"; }
	default String includeVideosKey() { return "includeVideos"; }
	default String includeGifsKey() { return "includeGifs"; }
	default String includeScreenshotsKey() { return "includeScreenshots"; }
	default String slideEnabledKey() { return "slideEnabled"; }
	default String slideLoopKey() { return "slideLoop"; }
	default String roundCornersKey() { return "roundCorners"; }
	default String showShadowKey() { return "showShadow"; }
	default String showTitlesKey() { return "showTitles"; }
	default String showCountsKey() { return "showCounts"; }
	default String showDatesKey() { return "showDates"; }
	default String showSizesKey() { return "showSizes"; }
	default String showPathsKey() { return "showPaths"; }
	default String showCaptionsKey() { return "showCaptions"; }
	default String showDetailsKey() { return "showDetails"; }
	default String showShareActionKey() { return "showShareAction"; }
	default String showDeleteActionKey() { return "showDeleteAction"; }
	default String showEditActionKey() { return "showEditAction"; }
	default String showRotateActionKey() { return "showRotateAction"; }
	default String showInfoActionKey() { return "showInfoAction"; }
	default String showSlideshowActionKey() { return "showSlideshowAction"; }
	default String showSettingsActionKey() { return "showSettingsAction"; }
	/**
	 * Despite their get prefix, these two are fixed-literal defaults like the ones above, not
	 * abstract getters.
	 */
	default String getScaleKey() { return "scale"; }
	default String getSpeedKey() { return "speed"; }
}
