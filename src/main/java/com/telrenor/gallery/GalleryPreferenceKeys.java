/*
 * Resolves each settings key from a string resource once, in the constructor, and returns it
 * through a PrefKeys getter. The settings fragment and its color listeners therefore find
 * preferences and read or write SharedPreferences under the same names. Each String field is set
 * only by the constructor and never changed afterwards. Declarations follow two layouts: an early
 * block initialised to null in place, and later fields declared next to their getters with no
 * initialiser. The border and reflection groups each pair a master switch with dependent mode keys
 * that the settings screen enables together.
 */
package com.telrenor.gallery;

import android.content.Context;

import com.telrenor.ids.ResourceIds;

import java.util.Arrays;
import java.util.List;

/**
 * AbstractSettingsFragment builds one instance in onCreate and reads every key it uses through it.
 * The color listeners reach the same instance via fragment.keys.
 */
public class GalleryPreferenceKeys implements PrefKeys {
    /**
     * The explicit null initialisers in this block run before the constructor body, so they never
     * overwrite what the constructor assigns.
     */
    private String albumsPreference = null;
    private String drawFolderTransition = null;
    private String drawListTransition = null;
    private String drawDetailTransition = null;
    /**
     * Landscape counterparts of the three draw-transition keys above.
     */
    private String drawFolderTransitionLandscape = null;
    private String drawListTransitionLandscape = null;
    private String drawDetailTransitionLandscape = null;

    private String sortFolders = null;
    private String sortPictures = null;

    /**
     * Key whose value BackgroundColorListener stores as a decimal String, not as an int.
     */
    private String screenDefaultBgColor = null;
    /**
     * Key for the file path resolved from the background image chooser's result.
     */
    private String backgroundImagePath = null;

    private String wallpaperFolderDurationSec = null;

    private String galleryData = null;
    /**
     * A separate key from transDevideFactTag, which is the key the settings screen's speed slider
     * writes.
     */
    private String transitionSpeed = null;

    private String galleryRoot = null;
    private String baseTexture = null;
    private String intermediateTexture = null;
    private String origTexture = null;
    private String render = null;
    private String translate = null;
    private String play = null;
    private String excludeTag = null;

    /**
     * Built from an empty array, so the list is fixed-size, and add or remove on it throws
     * UnsupportedOperationException.
     */
    private List excludedFolders = Arrays.asList(new String[0]);

    /**
     * The Context is used only to resolve strings and is not kept. A resource id missing from its
     * resources makes getString throw Resources.NotFoundException, so construction either sets
     * every key or fails.
     */
    public GalleryPreferenceKeys(final Context context) {
        this.albumsPreference = context.getString(ResourceIds.albums_preference);
        this.drawFolderTransition = context.getString(ResourceIds.draw_image_folder_transition);
        this.drawListTransition = context.getString(ResourceIds.draw_image_list_transition);
        this.drawDetailTransition = context.getString(ResourceIds.draw_image_detail_transition);
        this.drawFolderTransitionLandscape = context.getString(ResourceIds.draw_image_folder_transition_landscap);
        this.drawListTransitionLandscape = context.getString(ResourceIds.draw_image_list_transition_landscap);
        this.drawDetailTransitionLandscape = context.getString(ResourceIds.draw_image_detail_transition_landscap);
        this.sortFolders = context.getString(ResourceIds.sort_folders);
        this.sortPictures = context.getString(ResourceIds.sort_pictures);
        this.screenDefaultBgColor = context.getString(ResourceIds.screen_default_bgcolor);
        this.backgroundImagePath = context.getString(ResourceIds.background_image_path);
        this.wallpaperFolderDurationSec = context.getString(ResourceIds.wallpaper_folder_duration_sec);
        this.galleryData = context.getString(ResourceIds.gallery_data);
        this.transitionSpeed = context.getString(ResourceIds.transition_speed);
        this.galleryRoot = context.getString(ResourceIds.VyomGallery_Gallery);
        this.baseTexture = context.getString(ResourceIds.VyomGallery_Gallery_BaseTexture);
        this.intermediateTexture = context.getString(ResourceIds.VyomGallery_Gallery_IntermediateTexture);
        this.origTexture = context.getString(ResourceIds.VyomGallery_Gallery_OrigTexture);
        this.render = context.getString(ResourceIds.VyomGallery_Gallery_Render);
        this.translate = context.getString(ResourceIds.VyomGallery_Gallery_Translate);
        this.play = context.getString(ResourceIds.VyomGallery_Gallery_Play);
        this.excludeTag = context.getString(ResourceIds.VyomGallery_Gallery_Exclude);
        // The fields assigned from here on are declared lower down beside their getters, without
        // initialisers, so these assignments are their only values.
        this.prefSmoothScrollTag = context.getString(ResourceIds.VyomGallery_Gallery_prefSmoothScrollTag);
        this.flingDelayFactTag = context.getString(ResourceIds.VyomGallery_Gallery_flingDelayFactTag);
        this.autoHideActionbarTag = context.getString(ResourceIds.VyomGallery_Gallery_autoHideActionbarTag);
        this.hideActionbarFabTag = context.getString(ResourceIds.VyomGallery_Gallery_hide_actionbarfabTag);
        this.hideNavigationControlTag = context.getString(ResourceIds.VyomGallery_Gallery_hideNavigationControlTag);
        this.hideFirstLastImageToastTag = context.getString(ResourceIds.VyomGallery_Gallery_hideFirstLastImageToastTag);
        this.hideTransitionToastTag = context.getString(ResourceIds.VyomGallery_Gallery_hideTransitionToastTag);
        this.changeTransitionStyleTag = context.getString(ResourceIds.VyomGallery_Gallery_changeTransitionStyleTag);
        this.moveAllPhotosOnSelectTag = context.getString(ResourceIds.VyomGallery_Gallery_move_all_photos_on_selectTag);
        this.navigationbarHideTag = context.getString(ResourceIds.VyomGallery_Gallery_navigationbar_hideTag);
        this.innbuiltVideoplayerTag = context.getString(ResourceIds.VyomGallery_Gallery_innbuiltVideoplayerTag);
        this.folderListPlaySpeedTag = context.getString(ResourceIds.VyomGallery_Gallery_folderListPlaySpeedTag);
        this.fullscreenPlaySpeedTag = context.getString(ResourceIds.VyomGallery_Gallery_fullscreenPlaySpeedTag);
        this.continueFolderWhereYouLeftOffTag = context.getString(ResourceIds.VyomGallery_Gallery_continue_folder_where_you_left_offTag);
        this.continueAllPicsFolderWhereYouLeftOffTag = context.getString(ResourceIds.VyomGallery_Gallery_continue_all_pics_folder_where_you_left_offTag);
        // These three resolve the same ids that AbstractSettingsFragment reads directly into its
        // own muteTag, enableMusicSelectionTag and selectMusicTag fields.
        this.setMuteTag = context.getString(ResourceIds.VyomGallery_Gallery_set_muteTag);
        this.enableMusicSelectionTag = context.getString(ResourceIds.VyomGallery_Gallery_enable_music_selectionTag);
        this.selectMusicTag = context.getString(ResourceIds.VyomGallery_Gallery_select_musicTag);
        this.haltAtEachPhotoTag = context.getString(ResourceIds.VyomGallery_Gallery_halt_at_each_photoTag);
        this.hideNavigationControlInPlayTag = context.getString(ResourceIds.VyomGallery_Gallery_hideNavigationControlInPlayTag);
        this.transitOnDoubleTapTag = context.getString(ResourceIds.VyomGallery_Gallery_transitOnDoubleTapTag);
        this.transitOnImageSelectTag = context.getString(ResourceIds.VyomGallery_Gallery_transitOnImageSelectTag);
        this.actionPlaySettingsTag = context.getString(ResourceIds.VyomGallery_Gallery_action_play_settingsTag);
        this.setBackgroundTag = context.getString(ResourceIds.VyomGallery_Gallery_set_backgroundTag);
        this.actionExcludeDialogTag = context.getString(ResourceIds.VyomGallery_Gallery_action_exclude_dialogTag);
        this.backgroundBlurOffsetTag = context.getString(ResourceIds.VyomGallery_Gallery_background_blur_offsetTag);
        this.scrollInSlideshowOnlyTag = context.getString(ResourceIds.VyomGallery_Gallery_scroll_In_Slideshow_OnlyTag);
        this.openPromoVideoTag = context.getString(ResourceIds.VyomGallery_Gallery_open_promo_videoTag);
        // Key of the speed slider. The settings screen reads it with a default of 6 when nothing
        // is stored.
        this.transDevideFactTag = context.getString(ResourceIds.VyomGallery_Gallery_trans_devide_factTag);
        this.changeTransitionStyleFactTag = context.getString(ResourceIds.VyomGallery_Gallery_change_transition_style_factTag);
        this.proAppLinkTag = context.getString(ResourceIds.VyomGallery_Gallery_pro_app_linkTag);
        // The border keys here and the reflection keys below each form a master switch plus
        // dependents that the settings screen enables and disables together.
        this.borderTag = context.getString(ResourceIds.VyomGallery_Gallery_borderTag);
        this.borderThicknessTag = context.getString(ResourceIds.VyomGallery_Gallery_borderThicknessTag);
        this.borderColorTag = context.getString(ResourceIds.VyomGallery_Gallery_borderColorTag);
        this.borderFolderModeTag = context.getString(ResourceIds.VyomGallery_Gallery_borderFolderModeTag);
        this.borderListModeTag = context.getString(ResourceIds.VyomGallery_Gallery_borderListModeTag);
        this.borderFullscreenModeTag = context.getString(ResourceIds.VyomGallery_Gallery_borderFullscreenModeTag);
        this.enableReflectionTag = context.getString(ResourceIds.VyomGallery_Gallery_enableReflectionTag);
        this.enableReflectionFolderModeTag = context.getString(ResourceIds.VyomGallery_Gallery_enableReflectionFolderModeTag);
        this.enableReflectionListModeTag = context.getString(ResourceIds.VyomGallery_Gallery_enableReflectionListModeTag);
        this.enableReflectionFullscreenModeTag = context.getString(ResourceIds.VyomGallery_Gallery_enableReflectionFullscreenModeTag);
        this.enableReflectionFolderModeLandscapTag = context.getString(ResourceIds.VyomGallery_Gallery_enableReflectionFolderModeLandscapTag);
        this.enableReflectionListModeLandscapTag = context.getString(ResourceIds.VyomGallery_Gallery_enableReflectionListModeLandscapTag);
        this.enableReflectionFullscreenModeLandscapTag = context.getString(ResourceIds.VyomGallery_Gallery_enableReflectionFullscreenModeLandscapTag);
    }

    /**
     * Portrait key. The folder, list and detail draw-transition keys each have a Landscape twin
     * further down.
     */
    @Override
    public String getDrawFolderTransition() {
        return this.drawFolderTransition;
    }

    @Override
    public String getDrawListTransition() {
        return this.drawListTransition;
    }

    @Override
    public String getDrawDetailTransition() {
        return this.drawDetailTransition;
    }

    /**
     * Landscape twin of getDrawFolderTransition, resolved from a resource whose id ends in
     * _landscap.
     */
    @Override
    public String getDrawFolderTransitionLandscape() {
        return this.drawFolderTransitionLandscape;
    }

    @Override
    public String getDrawListTransitionLandscape() {
        return this.drawListTransitionLandscape;
    }

    @Override
    public String getDrawDetailTransitionLandscape() {
        return this.drawDetailTransitionLandscape;
    }

    /**
     * Read the value with getString and parse it back: BackgroundColorListener writes
     * String.valueOf(color), so Color.BLACK is stored as -16777216.
     */
    @Override
    public String getScreenDefaultBgColor() {
        return this.screenDefaultBgColor;
    }

    /**
     * AbstractSettingsFragment writes here the path that ContentUriHelper.resolvePath returns for
     * the picked image.
     */
    @Override
    public String getBackgroundImagePath() {
        return this.backgroundImagePath;
    }

    @Override
    public String getWallpaperFolderDurationSec() {
        return this.wallpaperFolderDurationSec;
    }

    @Override
    public String getGalleryData() {
        return this.galleryData;
    }

    /**
     * Not the key the speed slider uses; that one comes from getTransDevideFactTag.
     */
    @Override
    public String getTransitionSpeed() {
        return this.transitionSpeed;
    }

    @Override
    public String getGalleryRoot() {
        return this.galleryRoot;
    }

    @Override
    public String getBaseTexture() {
        return this.baseTexture;
    }

    @Override
    public String getIntermediateTexture() {
        return this.intermediateTexture;
    }

    @Override
    public String getOrigTexture() {
        return this.origTexture;
    }

    @Override
    public String getRender() {
        return this.render;
    }

    @Override
    public String getTranslate() {
        return this.translate;
    }

    @Override
    public String getSortFolders() {
        return this.sortFolders;
    }

    @Override
    public String getSortPictures() {
        return this.sortPictures;
    }

    @Override
    public String getExcludeTag() {
        return this.excludeTag;
    }

    /**
     * Fields from here down sit beside their getters. The constructor can still assign them, since
     * a field's position in the class body does not limit access to it.
     */
    private String autoHideActionbarTag;

    @Override
    public String getAutoHideActionbarTag() {
        return autoHideActionbarTag;
    }

    private String hideActionbarFabTag;

    @Override
    public String getHideActionbarFabTag() {
        return hideActionbarFabTag;
    }

    private String hideNavigationControlTag;

    @Override
    public String getHideNavigationControlTag() {
        return hideNavigationControlTag;
    }

    private String innbuiltVideoplayerTag;

    @Override
    public String getInnbuiltVideoplayerTag() {
        return innbuiltVideoplayerTag;
    }

    private String prefSmoothScrollTag;

    @Override
    public String getPrefSmoothScrollTag() {
        return prefSmoothScrollTag;
    }

    private String flingDelayFactTag;

    /**
     * The stored int equals the slider position the fling dialog returns, with 5 read when the key
     * is absent.
     */
    @Override
    public String getFlingDelayFactTag() {
        return flingDelayFactTag;
    }

    private String hideFirstLastImageToastTag;

    @Override
    public String getHideFirstLastImageToastTag() {
        return hideFirstLastImageToastTag;
    }

    private String hideTransitionToastTag;

    @Override
    public String getHideTransitionToastTag() {
        return hideTransitionToastTag;
    }

    private String folderListPlaySpeedTag;

    @Override
    public String getFolderListPlaySpeedTag() {
        return folderListPlaySpeedTag;
    }

    private String fullscreenPlaySpeedTag;

    @Override
    public String getFullscreenPlaySpeedTag() {
        return fullscreenPlaySpeedTag;
    }

    private String changeTransitionStyleTag;

    /**
     * Boolean switch that enables the style slider stored under getChangeTransitionStyleFactTag.
     * An absent value reads as false.
     */
    @Override
    public String getChangeTransitionStyleTag() {
        return changeTransitionStyleTag;
    }

    private String moveAllPhotosOnSelectTag;

    @Override
    public String getMoveAllPhotosOnSelectTag() {
        return moveAllPhotosOnSelectTag;
    }

    private String navigationbarHideTag;

    @Override
    public String getNavigationbarHideTag() {
        return navigationbarHideTag;
    }

    private String continueFolderWhereYouLeftOffTag;

    @Override
    public String getContinueFolderWhereYouLeftOffTag() {
        return continueFolderWhereYouLeftOffTag;
    }

    private String continueAllPicsFolderWhereYouLeftOffTag;

    @Override
    public String getContinueAllPicsFolderWhereYouLeftOffTag() {
        return continueAllPicsFolderWhereYouLeftOffTag;
    }

    private String setMuteTag;

    @Override
    public String getSetMuteTag() {
        return setMuteTag;
    }

    private String enableMusicSelectionTag;

    /**
     * Boolean that gates the select-music preference. Turning it on opens the audio chooser at
     * once.
     */
    @Override
    public String getEnableMusicSelectionTag() {
        return enableMusicSelectionTag;
    }

    private String selectMusicTag;

    /**
     * The value is a HexSerializer string of a Playlist. Turning music selection off writes an
     * empty Playlist here.
     */
    @Override
    public String getSelectMusicTag() {
        return selectMusicTag;
    }

    private String haltAtEachPhotoTag;

    @Override
    public String getHaltAtEachPhotoTag() {
        return haltAtEachPhotoTag;
    }

    private String hideNavigationControlInPlayTag;

    @Override
    public String getHideNavigationControlInPlayTag() {
        return hideNavigationControlInPlayTag;
    }

    private String transitOnDoubleTapTag;

    @Override
    public String getTransitOnDoubleTapTag() {
        return transitOnDoubleTapTag;
    }

    private String transitOnImageSelectTag;

    @Override
    public String getTransitOnImageSelectTag() {
        return transitOnImageSelectTag;
    }

    private String setBackgroundTag;

    /**
     * Click-only key: choosing an image stores its path under getBackgroundImagePath, not under
     * this key.
     */
    @Override
    public String getSetBackgroundTag() {
        return setBackgroundTag;
    }

    private String actionPlaySettingsTag;

    /**
     * Clicking this preference opens media.PlaySettingsDialog.
     */
    @Override
    public String getActionPlaySettingsTag() {
        return actionPlaySettingsTag;
    }

    private String actionExcludeDialogTag;

    /**
     * This getter precedes its field; field order in the class body has no effect on access.
     */
    @Override
    public String getBackgroundBlurOffsetTag() {
        return backgroundBlurOffsetTag;
    }

    private String backgroundBlurOffsetTag;

    @Override
    public String getScrollInSlideshowOnlyTag() {
        return scrollInSlideshowOnlyTag;
    }

    private String scrollInSlideshowOnlyTag;

    /**
     * The settings screen's click handler for this key opens the promo_video_id resource through
     * AppUtils.openYoutube.
     */
    @Override
    public String getOpenPromoVideoTag() {
        return openPromoVideoTag;
    }

    private String openPromoVideoTag;

    /**
     * Holds a value converted from the slider index by TransitionValues.toSpeedValue and read back
     * through toSpeedIndex, with 6 as the default.
     */
    @Override
    public String getTransDevideFactTag() {
        return transDevideFactTag;
    }

    private String transDevideFactTag;

    /**
     * Follows the same conversion pattern through TransitionValues' style methods, with 1 as the
     * default. The slider is enabled only while getChangeTransitionStyleTag is on.
     */
    @Override
    public String getChangeTransitionStyleFactTag() {
        return changeTransitionStyleFactTag;
    }

    private String changeTransitionStyleFactTag;

    /**
     * Clicking this preference opens the store page in ProAppLinkFragment.
     */
    @Override
    public String getProAppLinkTag() {
        return proAppLinkTag;
    }

    private String proAppLinkTag;

    /**
     * Master border switch, default true. Changing it enables or disables thickness, color and the
     * three per-mode border keys below.
     */
    @Override
    public String getBorderTag() {
        return borderTag;
    }

    private String borderTag;

    /**
     * Float key, default 0.02, converted to and from a slider position through BorderThicknessScale.
     */
    @Override
    public String getBorderThicknessTag() {
        return borderThicknessTag;
    }

    private String borderThicknessTag;

    /**
     * Holds the String value of an int color, as BorderColorListener writes it.
     */
    @Override
    public String getBorderColorTag() {
        return borderColorTag;
    }

    private String borderColorTag;

    /**
     * Per-mode border switch, one of three disabled together while the master border switch is
     * off.
     */
    @Override
    public String getBorderFolderModeTag() {
        return borderFolderModeTag;
    }

    private String borderFolderModeTag;

    @Override
    public String getBorderListModeTag() {
        return borderListModeTag;
    }

    private String borderListModeTag;

    @Override
    public String getBorderFullscreenModeTag() {
        return borderFullscreenModeTag;
    }

    private String borderFullscreenModeTag;

    /**
     * Master reflection switch, default true, over the three portrait and three landscape mode
     * keys that follow.
     */
    @Override
    public String getEnableReflectionTag() {
        return enableReflectionTag;
    }

    private String enableReflectionTag;

    @Override
    public String getEnableReflectionFolderModeTag() {
        return enableReflectionFolderModeTag;
    }

    private String enableReflectionFolderModeTag;

    @Override
    public String getEnableReflectionListModeTag() {
        return enableReflectionListModeTag;
    }

    private String enableReflectionListModeTag;

    @Override
    public String getEnableReflectionFullscreenModeTag() {
        return enableReflectionFullscreenModeTag;
    }

    private String enableReflectionFullscreenModeTag;

    /**
     * The landscape keys use the Landscap spelling in both getter names and resource ids, so
     * callers must match it exactly.
     */
    @Override
    public String getEnableReflectionFolderModeLandscapTag() {
        return enableReflectionFolderModeLandscapTag;
    }

    private String enableReflectionFolderModeLandscapTag;

    @Override
    public String getEnableReflectionListModeLandscapTag() {
        return enableReflectionListModeLandscapTag;
    }

    private String enableReflectionListModeLandscapTag;

    /**
     * Last of the six reflection mode keys that setReflectionOptionsEnabled toggles.
     */
    @Override
    public String getEnableReflectionFullscreenModeLandscapTag() {
        return enableReflectionFullscreenModeLandscapTag;
    }

    private String enableReflectionFullscreenModeLandscapTag;
}
