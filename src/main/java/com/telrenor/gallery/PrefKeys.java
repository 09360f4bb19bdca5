package com.telrenor.gallery;

/**
 * Preference keys. GalleryPreferenceKeys resolves the keys of the settings screens from string
 * resources; the keys that only the renderer stores hold their own names, and the numbered keys
 * that PrefChangeListener groups by loader stand for the keys that loader reads.
 */
public interface PrefKeys {
	String getDrawFolderTransition();
	String getDrawListTransition();
	String getDrawDetailTransition();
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

	default String defaultCountKey() { return getTransDevideFactTag(); }
	default String detailKey() { return "detail"; }
	default String listKey() { return "list"; }
	default String folderKey() { return "folder"; }
	default String pageKey() { return "page"; }
	default String layoutKey() { return "layout"; }
	default String reloadContentKey() { return "reloadContent"; }
	default String fullScreenKey() { return "fullScreen"; }
	default String keepScreenOnKey() { return "keepScreenOn"; }
	default String lockOrientationKey() { return "lockOrientation"; }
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
	default String getScaleKey() { return "scale"; }
	default String getSpeedKey() { return "speed"; }

	default String displayKey1() { return getScreenDefaultBgColor(); }
	default String displayKey2() { return getBorderTag(); }
	default String displayKey3() { return showShadowKey(); }
	default String displayKey4() { return getEnableReflectionTag(); }
	default String displayKey5() { return roundCornersKey(); }
	default String displayKey6() { return getBorderThicknessTag(); }
	default String displayKey7() { return getBorderColorTag(); }
	default String displayKey8() { return showTitlesKey(); }
	default String displayKey9() { return showCountsKey(); }
	default String displayKey10() { return showDatesKey(); }
	default String displayKey11() { return showSizesKey(); }
	default String displayKey12() { return showPathsKey(); }
	default String displayKey13() { return showCaptionsKey(); }
	default String displayKey14() { return showDetailsKey(); }
	default String displayKey15() { return showShareActionKey(); }
	default String displayKey16() { return showDeleteActionKey(); }
	default String displayKey17() { return showEditActionKey(); }
	default String displayKey18() { return showRotateActionKey(); }
	default String displayKey19() { return showInfoActionKey(); }
	default String displayKey20() { return showSlideshowActionKey(); }
	default String displayOptionKey1() { return fullScreenKey(); }
	default String displayOptionKey2() { return getHideNavigationControlTag(); }
	default String displayOptionKey3() { return keepScreenOnKey(); }
	default String displayOptionKey4() { return lockOrientationKey(); }
	default String displayOptionKey5() { return defaultCountKey(); }
	default String displayOptionKey6() { return minScaleKey(); }
	default String displayOptionKey7() { return getFlingDelayFactTag(); }
	default String featureKey1() { return includeHiddenKey(); }
	default String featureKey2() { return includeVideosKey(); }
	default String featureKey3() { return includeGifsKey(); }
	default String featureKey4() { return includeScreenshotsKey(); }
	default String visualKey1() { return effectEnabledKey(); }
	default String visualKey2() { return effectLevelKey(); }
	default String visualKey3() { return effectRepeatKey(); }
	default String slideKey1() { return slideEnabledKey(); }
	default String slideKey2() { return slideLoopKey(); }
	default String prefsKey1() { return pageKey(); }
	default String prefsKey2() { return folderKey(); }
}
