package com.telrenor.gallery;

import android.content.SharedPreferences;

import com.telrenor.utils.AppUtils;

class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final GalleryRenderer host;
    PrefChangeListener(GalleryRenderer r) { this.host = r; }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences p, String key) {
                try {
                    GalleryRenderer me = host;
                    // Changes that arrive after teardown are ignored.
                    if (me.destroyed) return;
                    // Each branch reloads only the group the changed key belongs to. Keys match
                    // case-insensitively, and the first matching branch wins, so a key listed in
                    // two groups runs only the earlier loader. A null key throws on the first
                    // comparison and is logged below.
                    if (key.equalsIgnoreCase(me.prefKeys.getDrawFolderTransition()) || key.equalsIgnoreCase(me.prefKeys.getDrawListTransition()) || key.equalsIgnoreCase(me.prefKeys.getDrawDetailTransition())
                            || key.equalsIgnoreCase(me.prefKeys.getDrawFolderTransitionLandscape()) || key.equalsIgnoreCase(me.prefKeys.getDrawListTransitionLandscape()) || key.equalsIgnoreCase(me.prefKeys.getDrawDetailTransitionLandscape())) {
                        me.loadTransitionSettings();
                    } else if (key.equalsIgnoreCase(me.prefKeys.featureKey1()) || key.equalsIgnoreCase(me.prefKeys.featureKey2()) || key.equalsIgnoreCase(me.prefKeys.featureKey3())
                            || key.equalsIgnoreCase(me.prefKeys.featureKey4())) {
                        me.loadFeatureFlags();
                    } else if (key.equalsIgnoreCase(me.prefKeys.layoutKey())) {
                        me.loadDisplayOptions();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getScaleKey()) || key.equalsIgnoreCase(me.prefKeys.getSpeedKey())) {
                        me.loadFovSettings();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getExcludeTag())) {
                        me.restoreSelection();
                        me.scheduleReload();
                    } else if (key.equalsIgnoreCase(me.prefKeys.slideKey1()) || key.equalsIgnoreCase(me.prefKeys.slideKey2())) {
                        me.loadSlideSettings();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getSortFolders()) || key.equalsIgnoreCase(me.prefKeys.getSortPictures())) {
                        me.loadSortSettings();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getBackgroundImagePath())) {
                        // A picked image is shown and replaces the stored colour. The key is removed
                        // when a colour is picked, and loadDisplaySettings has then cleared the image.
                        String path = p.getString(key, null);
                        if (path != null) me.applyFolderSelection(path);
                    } else if (key.equalsIgnoreCase(me.prefKeys.getSelectMusicTag())) {
                        me.loadPlaylist();
                    } else if (key.equalsIgnoreCase(me.prefKeys.visualKey1()) || key.equalsIgnoreCase(me.prefKeys.visualKey2()) || key.equalsIgnoreCase(me.prefKeys.visualKey3())) {
                        me.loadVisualSettings();
                    } else if (key.equalsIgnoreCase(me.prefKeys.displayOptionKey1()) || key.equalsIgnoreCase(me.prefKeys.displayOptionKey2()) || key.equalsIgnoreCase(me.prefKeys.displayOptionKey3())
                            || key.equalsIgnoreCase(me.prefKeys.displayOptionKey4()) || key.equalsIgnoreCase(me.prefKeys.displayOptionKey5()) || key.equalsIgnoreCase(me.prefKeys.displayOptionKey6())
                            || key.equalsIgnoreCase(me.prefKeys.displayOptionKey7()) || key.equalsIgnoreCase(me.prefKeys.getChangeTransitionStyleTag())) {
                        me.loadDisplayOptions();
                    } else if (key.equalsIgnoreCase(me.prefKeys.displayKey1()) || key.equalsIgnoreCase(me.prefKeys.displayKey2()) || key.equalsIgnoreCase(me.prefKeys.displayKey3())
                            || key.equalsIgnoreCase(me.prefKeys.getEnableMusicSelectionTag())
                            || key.equalsIgnoreCase(me.prefKeys.getBorderFolderModeTag()) || key.equalsIgnoreCase(me.prefKeys.getBorderListModeTag()) || key.equalsIgnoreCase(me.prefKeys.getBorderFullscreenModeTag())
                            || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionFolderModeTag()) || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionListModeTag()) || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionFullscreenModeTag())
                            || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionFolderModeLandscapTag()) || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionListModeLandscapTag()) || key.equalsIgnoreCase(me.prefKeys.getEnableReflectionFullscreenModeLandscapTag())
                            || key.equalsIgnoreCase(me.prefKeys.reloadContentKey()) || key.equalsIgnoreCase(me.prefKeys.displayKey4()) || key.equalsIgnoreCase(me.prefKeys.displayKey5())
                            || key.equalsIgnoreCase(me.prefKeys.displayKey6()) || key.equalsIgnoreCase(me.prefKeys.displayKey7())
                            || key.equalsIgnoreCase(me.prefKeys.displayKey8()) || key.equalsIgnoreCase(me.prefKeys.displayKey9())
                            || key.equalsIgnoreCase(me.prefKeys.displayKey10()) || key.equalsIgnoreCase(me.prefKeys.displayKey11())
                            || key.equalsIgnoreCase(me.prefKeys.displayKey12()) || key.equalsIgnoreCase(me.prefKeys.displayKey13())
                            || key.equalsIgnoreCase(me.prefKeys.displayKey14())
                            || key.equalsIgnoreCase(me.prefKeys.displayKey15()) || key.equalsIgnoreCase(me.prefKeys.displayKey16()) || key.equalsIgnoreCase(me.prefKeys.displayKey17())
                            || key.equalsIgnoreCase(me.prefKeys.displayKey18()) || key.equalsIgnoreCase(me.prefKeys.displayKey19()) || key.equalsIgnoreCase(me.prefKeys.displayKey20())) {
                        me.loadDisplaySettings();
                        // The reload-content key is also in the display group, so display settings
                        // load first. Only when a media loader exists is it reset and a refresh
                        // requested.
                        if (key.equalsIgnoreCase(me.prefKeys.reloadContentKey()) && me.host != null) {
                            me.releaseCaches();
                            me.initCaches(me.host);
                            me.requestRefresh(true, true);
                        }
                    } else if (key.equalsIgnoreCase(me.prefKeys.prefsKey1()) || key.equalsIgnoreCase(me.prefKeys.prefsKey2())) {
                        me.loadPrefs();
                    } else if (key.equalsIgnoreCase(me.prefKeys.getWallpaperFolderDurationSec())) {
                        GalleryRenderer r = me;
                        if (r.darkTheme) {
                            String fh = p.getString(r.prefKeys.getWallpaperFolderDurationSec(), null);
                            // The interval is stored as a numeric string, and a missing value
                            // falls back to 3600 seconds. A non-numeric value throws, which skips
                            // the reschedule below.
                            r.settings.changeInterval = (fh != null) ? Integer.parseInt(fh) : 3600;
                        }
                        // Runs on every interval change, even when darkTheme is off and the stored
                        // interval is left as it was.
                        r.rescheduleAlarm();
                    }
                } catch (Throwable t) {
                    AppUtils.logException(t);
                }
            }
}
