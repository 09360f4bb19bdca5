/*
 * Reacts to shared-preference changes by reloading only the renderer settings that the changed key
 * affects. Keys are compared without case against the renderer's prefKeys in a fixed else-if
 * chain, so the first matching group wins and a key outside every group does nothing. Nothing runs
 * once the renderer is destroyed. Any exception, a parse error included, is logged and stops the
 * remaining steps.
 */
package com.telrenor.gallery;

import android.content.SharedPreferences;

import com.telrenor.utils.AppUtils;

class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final GalleryRenderer renderer;
    PrefChangeListener(GalleryRenderer r) { this.renderer = r; }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                try {
                    GalleryRenderer me = renderer;
                    // A change that arrives after destroyed is set is ignored.
                    if (me.destroyed) return;
                    // The six transition keys, folder, list and detail in both orientations,
                    // reload the transition settings together.
                    if (key.equalsIgnoreCase(me.prefKeys.getDrawFolderTransition()) || key.equalsIgnoreCase(me.prefKeys.getDrawListTransition()) || key.equalsIgnoreCase(me.prefKeys.getDrawDetailTransition())
                            || key.equalsIgnoreCase(me.prefKeys.getDrawFolderTransitionLandscape()) || key.equalsIgnoreCase(me.prefKeys.getDrawListTransitionLandscape()) || key.equalsIgnoreCase(me.prefKeys.getDrawDetailTransitionLandscape())) {
                        me.loadTransitionSettings();
                    } else if (key.equalsIgnoreCase(me.prefKeys.includeHiddenKey()) || key.equalsIgnoreCase(me.prefKeys.includeVideosKey()) || key.equalsIgnoreCase(me.prefKeys.includeGifsKey())
                            || key.equalsIgnoreCase(me.prefKeys.includeScreenshotsKey())) {
                        // Any of the four include filters reloads the feature flags.
                        me.loadFeatureFlags();
                    } else if (key.equalsIgnoreCase(me.prefKeys.layoutKey())) {
                        me.loadDisplayOptions();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getScaleKey()) || key.equalsIgnoreCase(me.prefKeys.getSpeedKey())) {
                        // The scale and speed keys both reload the field-of-view settings.
                        me.loadFovSettings();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getExcludeTag())) {
                        // The selection is restored before the reload is scheduled.
                        me.restoreSelection();
                        me.scheduleReload();
                    } else if (key.equalsIgnoreCase(me.prefKeys.slideEnabledKey()) || key.equalsIgnoreCase(me.prefKeys.slideLoopKey())) {
                        // The slide enabled and slide loop keys reload the slide settings.
                        me.loadSlideSettings();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getSortFolders()) || key.equalsIgnoreCase(me.prefKeys.getSortPictures())) {
                        me.loadSortSettings();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getBackgroundImagePath())) {
                        // A picked image is shown and replaces the stored colour. The key is removed
                        // when a colour is picked, and loadDisplaySettings has then cleared the image.
                        String path = prefs.getString(key, null);
                        // A null path, as after removal, applies nothing.
                        if (path != null) me.applyFolderSelection(path);
                    } else if (key.equalsIgnoreCase(me.prefKeys.getSelectMusicTag())) {
                        // Choosing music reloads the playlist.
                        me.loadPlaylist();
                    } else if (key.equalsIgnoreCase(me.prefKeys.effectEnabledKey()) || key.equalsIgnoreCase(me.prefKeys.effectLevelKey()) || key.equalsIgnoreCase(me.prefKeys.effectRepeatKey())) {
                        me.loadVisualSettings();
                    } else if (key.equalsIgnoreCase(me.prefKeys.fullScreenKey()) || key.equalsIgnoreCase(me.prefKeys.getHideNavigationControlTag()) || key.equalsIgnoreCase(me.prefKeys.keepScreenOnKey())
                            || key.equalsIgnoreCase(me.prefKeys.lockOrientationKey()) || key.equalsIgnoreCase(me.prefKeys.defaultCountKey()) || key.equalsIgnoreCase(me.prefKeys.minScaleKey())
                            || key.equalsIgnoreCase(me.prefKeys.getFlingDelayFactTag()) || key.equalsIgnoreCase(me.prefKeys.getChangeTransitionStyleTag())) {
                        // Window and behaviour keys, from full screen to the transition-style
                        // change, reload display options.
                        me.loadDisplayOptions();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getScreenDefaultBgColor()) || key.equalsIgnoreCase(me.prefKeys.getBorderTag()) || key.equalsIgnoreCase(me.prefKeys.showShadowKey())
                            || key.equalsIgnoreCase(me.prefKeys.getEnableMusicSelectionTag())
                            || key.equalsIgnoreCase(me.prefKeys.getBorderFolderModeTag()) || key.equalsIgnoreCase(me.prefKeys.getBorderListModeTag()) || key.equalsIgnoreCase(me.prefKeys.getBorderFullscreenModeTag())
                            || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionFolderModeTag()) || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionListModeTag()) || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionFullscreenModeTag())
                            || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionFolderModeLandscapTag()) || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionListModeLandscapTag()) || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionFullscreenModeLandscapTag())
                            || key.equalsIgnoreCase(me.prefKeys.reloadContentKey()) || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionTag()) || key.equalsIgnoreCase(me.prefKeys.roundCornersKey())
                            || key.equalsIgnoreCase(me.prefKeys.getBorderThicknessTag()) || key.equalsIgnoreCase(me.prefKeys.getBorderColorTag())
                            || key.equalsIgnoreCase(me.prefKeys.showTitlesKey()) || key.equalsIgnoreCase(me.prefKeys.showCountsKey())
                            || key.equalsIgnoreCase(me.prefKeys.showDatesKey()) || key.equalsIgnoreCase(me.prefKeys.showSizesKey())
                            || key.equalsIgnoreCase(me.prefKeys.showPathsKey()) || key.equalsIgnoreCase(me.prefKeys.showCaptionsKey())
                            || key.equalsIgnoreCase(me.prefKeys.showDetailsKey())
                            || key.equalsIgnoreCase(me.prefKeys.showShareActionKey()) || key.equalsIgnoreCase(me.prefKeys.showDeleteActionKey()) || key.equalsIgnoreCase(me.prefKeys.showEditActionKey())
                            || key.equalsIgnoreCase(me.prefKeys.showRotateActionKey()) || key.equalsIgnoreCase(me.prefKeys.showInfoActionKey()) || key.equalsIgnoreCase(me.prefKeys.showSlideshowActionKey())) {
                        // Every key in this group reloads display settings, and only the
                        // reload-content key goes on to rebuild caches.
                        me.loadDisplaySettings();
                        // The cache rebuild needs host; with host null, only the display settings
                        // reload.
                        if (key.equalsIgnoreCase(me.prefKeys.reloadContentKey()) && me.host != null) {
                            // Caches are released before initCaches builds them from host, and
                            // then a refresh is requested with both flags true.
                            me.releaseCaches();
                            me.initCaches(me.host);
                            me.requestRefresh(true, true);
                        }
                    } else if (key.equalsIgnoreCase(me.prefKeys.pageKey()) || key.equalsIgnoreCase(me.prefKeys.folderKey())) {
                        // The page and folder keys reload through loadPrefs.
                        me.loadPrefs();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getWallpaperFolderDurationSec())) {
                        // The interval is read only in darkTheme; otherwise
                        // settings.changeInterval keeps its value.
                        if (me.darkTheme) {
                            String interval = prefs.getString(me.prefKeys.getWallpaperFolderDurationSec(), null);
                            // A missing value gives 3600 and a stored "900" gives 900. A
                            // non-numeric string throws, is logged and skips rescheduleAlarm.
                            me.settings.changeInterval = (interval != null) ? Integer.parseInt(interval) : 3600;
                        }
                        // The alarm is rescheduled whether or not darkTheme is set.
                        me.rescheduleAlarm();
                    }
                } catch (Throwable t) {
                    // A null key also fails on equalsIgnoreCase and ends here.
                    AppUtils.logException(t);
                }
            }
}
