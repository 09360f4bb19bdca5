/*
 * Wires a preference screen to stored settings. onCreate looks up each preference by a key from
 * GalleryPreferenceKeys, sets dependent options enabled or disabled from the stored master
 * switches, and attaches click and change handlers. Click handlers open PlaySettingsDialog
 * sliders, color pickers, a promo video, an image chooser or an audio chooser. Slider callbacks
 * convert the chosen position and commit it to the default SharedPreferences, and the color
 * listeners commit the picked color. Chooser results return through onActivityResult, which
 * resolves content URIs to paths and stores them. onCreate must run first, since it sets activity
 * and keys, which every handler reads.
 */
package com.telrenor.gallery;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrenor.colorpicker.ColorPickerDialog;
import com.telrenor.colorpicker.ColorPickerListener;
import com.telrenor.gallery.media.BorderThicknessScale;
import com.telrenor.gallery.media.TransitionValues;
import com.telrenor.ids.ResourceIds;
import com.telrenor.utils.AppPreferenceFragment;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.ContentUriHelper;
import com.telrenor.utils.HexSerializer;
import com.telrenor.utils.Playlist;

public abstract class AbstractSettingsFragment extends AppPreferenceFragment {
    /**
     * Set in onCreate from getActivity() and read by every handler below, so none of them may run
     * before onCreate.
     */
    protected Activity activity;
    /**
     * Built once in onCreate. BackgroundColorListener and BorderColorListener read this field
     * through the fragment when a color is picked, so it must stay assigned while their dialogs
     * are open.
     */
    protected PrefKeys keys;
    private String muteTag;
    private String enableMusicSelectionTag;
    private String selectMusicTag;
    private String selectMusicTitle;
    /**
     * Request code for the background image chooser. onActivityResult reaches it only through the
     * default branch, because the audio chooser uses the literal 1. Setting this to 1 would send
     * image results into the music branch.
     */
    private int pickImageRequestCode = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this.getActivity();
        keys = new GalleryPreferenceKeys(activity);

        // The music keys come straight from the same resource ids that GalleryPreferenceKeys uses
        // for getSetMuteTag, getEnableMusicSelectionTag and getSelectMusicTag, so both sources
        // give identical strings.
        muteTag = this.getString(ResourceIds.VyomGallery_Gallery_set_muteTag);
        enableMusicSelectionTag = this.getString(ResourceIds.VyomGallery_Gallery_enable_music_selectionTag);
        selectMusicTag = this.getString(ResourceIds.VyomGallery_Gallery_select_musicTag);
        // Title of the audio chooser built in pickMusicFiles.
        selectMusicTitle = this.getString(ResourceIds.select_music_title);

        // Default SharedPreferences, captured by the lambdas below. onActivityResult and
        // saveSelectedMusic fetch the same file again, so all writes land in one place.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // Each findPreference result in onCreate is dereferenced without a null check. Every key
        // used here must match a preference already on this screen, otherwise onCreate throws
        // NullPointerException.
        Preference prefTransitionSpeed = this.findPreference(keys.getTransDevideFactTag());
        // The dialogs open at the stored values, read on each click, so a value just saved is
        // shown. Speed defaults to 6.
        prefTransitionSpeed
                .setOnPreferenceClickListener(preference -> showTransitionSpeedDialog(sharedPreferences.getInt(keys.getTransDevideFactTag(), 6), sharedPreferences, preference));

        // The style slider is usable only while the change-style switch is on, and that switch
        // reads as false when nothing is stored.
        boolean changeTransitionStyle = sharedPreferences.getBoolean(keys.getChangeTransitionStyleTag(), false);
        final Preference prefTransitionStyle = this.findPreference(keys.getChangeTransitionStyleFactTag());
        prefTransitionStyle.setEnabled(changeTransitionStyle);
        // updateEnabledOnChange, attached to the switch just below, keeps the slider's enabled
        // state in step when the switch flips later.
        prefTransitionStyle.setOnPreferenceClickListener(
                preference -> showTransitionStyleDialog(sharedPreferences.getInt(keys.getChangeTransitionStyleFactTag(), 1), sharedPreferences, preference));
        (this.findPreference(keys.getChangeTransitionStyleTag()))
                .setOnPreferenceChangeListener((preference, newValue) -> updateEnabledOnChange(prefTransitionStyle, preference, newValue));

        Preference prefBackGroundColor = this.findPreference(keys.getScreenDefaultBgColor());
        // One listener instance is created per onCreate and reused each time the picker opens.
        ColorPickerListener backgroundColorListener = new BackgroundColorListener(this, sharedPreferences);
        prefBackGroundColor.setOnPreferenceClickListener(preference -> showBackgroundColorPicker(backgroundColorListener, preference));
        // Unlike the style switch, the border switch reads as true when nothing is stored, so its
        // dependents then start enabled.
        boolean shouldShowBorder = sharedPreferences.getBoolean(keys.getBorderTag(), true);

        Preference prefShowBorder = this.findPreference(keys.getBorderTag());
        Preference prefShowBorderFolderMode = this.findPreference(keys.getBorderFolderModeTag());
        Preference prefShowBorderListMode = this.findPreference(keys.getBorderListModeTag());
        Preference prefShowBorderFullscreenMode = this.findPreference(keys.getBorderFullscreenModeTag());
        Preference prefBoderThickness = this.findPreference(keys.getBorderThicknessTag());
        Preference prefBorderColor = this.findPreference(keys.getBorderColorTag());
        // Thickness, color and the three per-mode border switches all follow the master switch.
        // setBorderOptionsEnabled applies the same rule on later changes.
        prefBoderThickness.setEnabled(shouldShowBorder);
        prefBorderColor.setEnabled(shouldShowBorder);
        prefShowBorderFolderMode.setEnabled(shouldShowBorder);
        prefShowBorderListMode.setEnabled(shouldShowBorder);
        prefShowBorderFullscreenMode.setEnabled(shouldShowBorder);

        // The default thickness of 0.02 is mapped to a slider position by BorderThicknessScale when the
        // dialog opens.
        prefBoderThickness
                .setOnPreferenceClickListener(preference -> showBorderThicknessDialog(sharedPreferences.getFloat(keys.getBorderThicknessTag(), 0.02F), sharedPreferences, preference));

        ColorPickerListener bordersColorListener = new BorderColorListener(this, sharedPreferences);
        prefBorderColor.setOnPreferenceClickListener(preference -> showBorderColorPicker(bordersColorListener, preference));
        // The change listener returns true, so the switch's new value is stored as well as applied
        // to its five dependents.
        prefShowBorder.setOnPreferenceChangeListener((preference, newValue) ->
                setBorderOptionsEnabled(prefBoderThickness, prefBorderColor,
                        prefShowBorderFolderMode, prefShowBorderListMode, prefShowBorderFullscreenMode, preference, newValue));

        // Reflection also defaults to true and gates six options: three modes, each in portrait
        // and in landscape.
        boolean enableReflection = sharedPreferences.getBoolean(keys.getEnableReflectionTag(), true);

        Preference prefEnableReflectionFolderMode = this.findPreference(keys.getEnableReflectionFolderModeTag());
        Preference prefEnableReflectionListMode = this.findPreference(keys.getEnableReflectionListModeTag());
        Preference prefEnableReflectionFullscreenMode = this.findPreference(keys.getEnableReflectionFullscreenModeTag());
        Preference prefEnableReflectionLandscapeFolderMode = this.findPreference(keys.getEnableReflectionFolderModeLandscapTag());
        Preference prefEnableReflectionLandscapeListMode = this.findPreference(keys.getEnableReflectionListModeLandscapTag());
        Preference prefEnableReflectionLandscapeFullscreenMode = this.findPreference(keys.getEnableReflectionFullscreenModeLandscapTag());
        prefEnableReflectionFolderMode.setEnabled(enableReflection);
        prefEnableReflectionListMode.setEnabled(enableReflection);
        prefEnableReflectionFullscreenMode.setEnabled(enableReflection);
        prefEnableReflectionLandscapeFolderMode.setEnabled(enableReflection);
        prefEnableReflectionLandscapeListMode.setEnabled(enableReflection);
        prefEnableReflectionLandscapeFullscreenMode.setEnabled(enableReflection);
        (this.findPreference(keys.getEnableReflectionTag())).setOnPreferenceChangeListener((Preference preference, Object newValue) ->
                setReflectionOptionsEnabled(prefEnableReflectionFolderMode, prefEnableReflectionListMode, prefEnableReflectionFullscreenMode,
                        prefEnableReflectionLandscapeFolderMode, prefEnableReflectionLandscapeListMode,
                        prefEnableReflectionLandscapeFullscreenMode, preference, newValue));

        // Fling delay defaults to 5. Unlike speed and style, it is handed to its dialog and saved
        // without any conversion.
        Preference prefFlingDelayFact = this.findPreference(keys.getFlingDelayFactTag());
        prefFlingDelayFact
                .setOnPreferenceClickListener(preference -> showFlingDelayDialog(sharedPreferences.getInt(keys.getFlingDelayFactTag(), 5), sharedPreferences, preference));
        (this.findPreference(keys.getOpenPromoVideoTag())).setOnPreferenceClickListener(preference -> openPromoVideo(preference));
        (this.findPreference(keys.getActionPlaySettingsTag())).setOnPreferenceClickListener(preference -> openPlaySettings(preference));
        (this.findPreference(keys.getSetBackgroundTag())).setOnPreferenceClickListener(preference -> onSetBackgroundClick(preference));

        // Music selection defaults to false, so the select-music preference starts disabled until
        // the switch is turned on.
        boolean enableMusicSelection = sharedPreferences.getBoolean(enableMusicSelectionTag, false);

        Preference prefEnableMusicSelection = this.findPreference(enableMusicSelectionTag);
        final Preference prefSelectMusic = this.findPreference(selectMusicTag);
        prefSelectMusic.setEnabled(enableMusicSelection);
        prefSelectMusic.setOnPreferenceClickListener(preference -> onSelectMusicClick(preference));
        // Turning the switch on opens the audio chooser straight away; see
        // onMusicSelectionToggled.
        prefEnableMusicSelection
                .setOnPreferenceChangeListener((preference, newValue) -> onMusicSelectionToggled(prefSelectMusic, preference, newValue));
    }

    /**
     * Converts the stored speed value to a slider index with TransitionValues.toSpeedIndex before
     * opening the dialog. The value 16 fills the argument that showBorderThicknessDialog fills
     * with BorderThicknessScale.getMaxSteps(). Returns false, as every click handler here does, so
     * the click is reported as not handled.
     */
    private boolean showTransitionSpeedDialog(int currentTransitionSpeedFact, final SharedPreferences sharedPreferences, Preference preference) {
        PlaySettingsDialog
                .showPlaySettings(this.activity, this.keys, 16, TransitionValues.toSpeedIndex(currentTransitionSpeedFact),
                        getString(ResourceIds.transition_speed_title),
                        index -> saveTransitionSpeed(sharedPreferences, index));
        return false;
    }

    /**
     * Reverses the dialog's index with TransitionValues.toSpeedValue, so the preference holds the
     * value, not the slider position. commit writes synchronously, and its boolean result is
     * ignored.
     */
    private void saveTransitionSpeed(final SharedPreferences sharedPreferences, int index) {
        int value = TransitionValues.toSpeedValue(index);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(this.keys.getTransDevideFactTag(), value);
        editor.commit();
    }

    /**
     * Same flow as the speed dialog, with 19 in that argument and TransitionValues' style
     * conversions. The stored style defaults to 1 when absent.
     */
    private boolean showTransitionStyleDialog(int changeTransitionStyleFact, final SharedPreferences sharedPreferences, Preference preference) {
        PlaySettingsDialog.showPlaySettings(this.activity, this.keys, 19, TransitionValues.toStyleIndex(changeTransitionStyleFact),
                getString(ResourceIds.pref_change_transition_style_fact_title),
                index -> saveTransitionStyle(sharedPreferences, index));
        return false;
    }

    /**
     * Stores the converted style value under the style-fact key, which the next click reads back
     * as its starting point.
     */
    private void saveTransitionStyle(final SharedPreferences sharedPreferences, int index) {
        int value = TransitionValues.toStyleValue(index);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(this.keys.getChangeTransitionStyleFactTag(), value);
        editor.commit();
    }

    /**
     * Shared by the change-style switch. newValue must be a Boolean, as a two-state preference
     * supplies, or the cast throws ClassCastException. Returning true accepts the change, so it is
     * saved.
     */
    private static boolean updateEnabledOnChange(final Preference dependent, Preference preference, Object newValue) {
        boolean val = (boolean) newValue;
        dependent.setEnabled(val);
        return true;
    }

    /**
     * The picker always opens at Color.BLACK rather than at the stored color.
     * BackgroundColorListener writes the choice.
     */
    private boolean showBackgroundColorPicker(ColorPickerListener backgroundColorListener, Preference preference) {
        final FragmentTransaction ft = supportFragmentManager().beginTransaction();
        final ColorPickerDialog dialogFrag = ColorPickerDialog.newInstance(Color.BLACK, this.activity);
        dialogFrag.setListener(backgroundColorListener);
        dialogFrag.show(ft, "Color Picker");

        return false;
    }

    /**
     * Maps the stored float to a slider position with BorderThicknessScale.scaleToProgress and
     * passes BorderThicknessScale.getMaxSteps() alongside it. Both directions of the conversion
     * therefore live in BorderThicknessScale.
     */
    private boolean showBorderThicknessDialog(float currentBorderThickness, SharedPreferences sharedPreferences, Preference preference) {
        PlaySettingsDialog.showPlaySettings(this.activity, this.keys, BorderThicknessScale.getMaxSteps(), BorderThicknessScale.scaleToProgress(currentBorderThickness),
                getString(ResourceIds.borderThickness_title), index -> saveBorderThickness(sharedPreferences, index));
        return false;
    }

    /**
     * Stores the float that BorderThicknessScale derives from the slider position, not the position
     * itself.
     */
    private void saveBorderThickness(final SharedPreferences sharedPreferences, int progress) {
        // Readers must use getFloat for this key. A value of another type stored under it would
        // make getFloat throw ClassCastException.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(this.keys.getBorderThicknessTag(), BorderThicknessScale.progressToScale(progress));
        editor.commit();
    }

    /**
     * Opens at Color.WHITE regardless of the stored border color. BorderColorListener persists the
     * pick.
     */
    private boolean showBorderColorPicker(ColorPickerListener bordersColorListener, Preference preference) {
        final FragmentTransaction ft = supportFragmentManager().beginTransaction();
        final ColorPickerDialog dialogFrag = ColorPickerDialog.newInstance(Color.WHITE, this.activity);
        dialogFrag.setListener(bordersColorListener);
        dialogFrag.show(ft, "Color Picker");
        return false;
    }

    /**
     * Applies the new border switch value to its five dependents. The same Boolean cast rule as in
     * updateEnabledOnChange holds.
     */
    private static boolean setBorderOptionsEnabled(Preference prefBoderThickness, Preference prefBorderColor,
                                                   Preference prefShowBorderFolderMode, Preference prefShowBorderListMode, Preference prefShowBorderFullscreenMode,
                                                   Preference preference, Object newValue) {
        boolean val = (boolean) newValue;
        prefBoderThickness.setEnabled(val);
        prefBorderColor.setEnabled(val);
        prefShowBorderFolderMode.setEnabled(val);
        prefShowBorderListMode.setEnabled(val);
        prefShowBorderFullscreenMode.setEnabled(val);
        return true;
    }

    /**
     * Six dependents, in portrait and landscape, follow the reflection switch. Returning true
     * keeps the switch's own value stored.
     */
    private static boolean setReflectionOptionsEnabled(Preference prefEnableReflectionFolderMode, Preference prefEnableReflectionListMode,
                                                       Preference prefEnableReflectionFullscreenMode, Preference prefEnableReflectionLandscapeFolderMode, Preference prefEnableReflectionLandscapeListMode,
                                                       Preference prefEnableReflectionLandscapeFullscreenMode, Preference preference, Object newValue) {
        boolean val = (boolean) newValue;
        prefEnableReflectionFolderMode.setEnabled(val);
        prefEnableReflectionListMode.setEnabled(val);
        prefEnableReflectionFullscreenMode.setEnabled(val);
        prefEnableReflectionLandscapeFolderMode.setEnabled(val);
        prefEnableReflectionLandscapeListMode.setEnabled(val);
        prefEnableReflectionLandscapeFullscreenMode.setEnabled(val);
        return true;
    }

    /**
     * Supplies the manager used for both color picker transactions and for the
     * android.R.id.content lookup in pickMusicFiles.
     */
    protected abstract FragmentManager supportFragmentManager();

    /**
     * Passes the stored value directly as the slider position, with 20 in the argument the other
     * dialogs use for their step count. Choosing position 7 stores 7, and the next click opens at
     * 7.
     */
    private boolean showFlingDelayDialog(int currentflingDelayFact, final SharedPreferences sharedPreferences, Preference preference) {
        PlaySettingsDialog.showPlaySettings(this.activity, this.keys, 20, currentflingDelayFact,
                getString(ResourceIds.fling_delay_fact_title), index -> saveFlingDelay(sharedPreferences, index));
        return false;
    }

    private void saveFlingDelay(final SharedPreferences sharedPreferences, int progress) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(this.keys.getFlingDelayFactTag(), progress);
        editor.commit();
    }

    /**
     * Takes the video id from the promo_video_id resource and leaves opening it to
     * AppUtils.openYoutube.
     */
    private boolean openPromoVideo(Preference preference) {
        AppUtils.openYoutube(this.activity, this.activity.getString(ResourceIds.promo_video_id));
        return false;
    }

    /**
     * Fully qualified because the unqualified PlaySettingsDialog used by the slider handlers
     * resolves to the class in this package, which is a different class.
     */
    private boolean openPlaySettings(Preference preference) {
        com.telrenor.gallery.media.PlaySettingsDialog.onPlaySettingItemClick(this.activity, this.keys);
        return false;
    }

    /**
     * The intent action comes from the pic_image resource, with the external images URI as data.
     * The chooser's result returns to onActivityResult under pickImageRequestCode.
     */
    private boolean onSetBackgroundClick(Preference preference) {
        Intent intent = new Intent(this.activity.getString(ResourceIds.pic_image), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(intent, this.activity.getString(ResourceIds.open));
        this.startActivityForResult(chooser, this.pickImageRequestCode);

        return false;
    }

    private boolean onSelectMusicClick(Preference preference) {
        pickMusicFiles();
        return false;
    }

    /**
     * Enabling opens the audio chooser immediately. Disabling stores an empty Playlist, which
     * replaces any earlier selection. Returns true, so the switch's own value is saved either way.
     */
    private boolean onMusicSelectionToggled(final Preference selectMusic, Preference preference, Object newValue) {
        boolean enabled = (boolean) newValue;

        selectMusic.setEnabled(enabled);

        if (enabled) {
            pickMusicFiles();
        } else {
            Playlist selectedSongs = new Playlist();
            saveSelectedMusic(selectedSongs);
        }

        return true;
    }

    /**
     * Returns without opening anything when isSafeToShowDialog reports false. Any exception is
     * printed, and no picker is shown.
     */
    private void pickMusicFiles() {
        try {
            // Checks against whatever fragment the subclass's manager holds at
            // android.R.id.content.
            if (!AppUtils.isSafeToShowDialog(this.activity,
                    this.supportFragmentManager().findFragmentById(android.R.id.content))) {
                return;
            }

            Intent chooseFile;
            Intent intent;
            chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("audio/*");
            chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent = Intent.createChooser(chooseFile, this.selectMusicTitle);

            // Request code 1 is the value that case 1 in onActivityResult matches.
            startActivityForResult(intent, 1);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception inside, including one from a null data on a music result, is logged and
        // shown as a failed operation, and super.onActivityResult still runs.
        try {
            switch (requestCode) {
                case 1:
                    // A cancelled pick leaves the stored playlist unchanged.
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        Playlist selectedSongs = new Playlist();

                        // When getData is null, the URIs are taken from ClipData instead. For
                        // example, picking three tracks gives a ClipData of three items and a
                        // three-path playlist.
                        if (uri != null) {                                                                  // single selection
                            selectedSongs.add(ContentUriHelper.resolvePath(this.activity, uri));
                        } else {                                                                            //selecting multiple files
                            // Below Jelly Bean, or when ClipData is null, the playlist stays
                            // empty, and saving it clears the earlier selection.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                ClipData clipData = data.getClipData();
                                if (clipData != null) {
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        uri = clipData.getItemAt(i).getUri();
                                        selectedSongs.add(ContentUriHelper.resolvePath(this.activity, uri));
                                    }
                                }
                            }
                        }

                        saveSelectedMusic(selectedSongs);
                    }
                    break;
                default:
                    // resultCode is not consulted in this branch. A path is stored whenever the
                    // result carries a data URI.
                    if (requestCode == this.pickImageRequestCode && data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        String path = ContentUriHelper.resolvePath(this.activity, uri);

                        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
                        final SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Saved under getBackgroundImagePath, not under the set-background key
                        // that opened the chooser.
                        editor.putString(this.keys.getBackgroundImagePath(), path);
                        editor.commit();
                    }
                    break;
            }
        } catch (Throwable ex) {
            AppUtils.logException(ex);
            AppUtils.postShortToast(ResourceIds.operation_failed, this.activity);
        }

        // Runs after the handling above even when that handling threw, because the catch does not
        // rethrow.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serializes the playlist with HexSerializer into one string under selectMusicTag. If
     * serializing or committing throws, the error is dropped and the previously stored value
     * stays.
     */
    private void saveSelectedMusic(final Playlist selectedSongs) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            editor.putString(this.selectMusicTag, HexSerializer.serialize(selectedSongs));
            editor.commit();
        } catch (Throwable ex) {
        }
    }
}
