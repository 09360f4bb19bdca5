/*
 * Drives the settings screen end to end. Each test starts M, opens GS through M's settings
 * handler, and takes the ProAppLinkFragment placed in the content frame. Helpers tap a preference
 * by its row index in the root adapter, move and confirm a slider dialog, give the renderer a
 * surface, and search a view tree for a colour swatch. Assertions read both the stored
 * SharedPreferences value and fields of M's GalleryRenderer, showing that a change made in GS
 * reaches the renderer of the M that is still running. M is torn down after each test.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.telrenor.colorpicker.ColorPickerDialog;
import com.telrenor.utils.Playlist;

import java.io.File;
import java.io.FileOutputStream;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Taken from M before GS opens; tests read its fields to see the changes made on the settings
     * screen.
     */
    private GalleryRenderer renderer;
    private Intent opened;
    private GS screen;
    private ProAppLinkFragment settings;
    private SharedPreferences prefs;
    /**
     * Resolves preference key strings from GS's resources, so tests use the same keys the fragment
     * registers.
     */
    private GalleryPreferenceKeys keys;
    /**
     * Kept so close() can take M through pause, stop and destroy.
     */
    private ActivityController<M> galleryScreen;

    @Before
    public void openSettings() {
        galleryScreen = Robolectric.buildActivity(M.class).setup();
        M gallery = galleryScreen.get();
        // Runs the main-looper work posted during setup before the renderer is read.
        idle();
        renderer = gallery.viewerState.renderer;
        // Called directly with a null view rather than from a real click.
        gallery.onSettingItemClick(null);
        idle();
        // The intent M recorded is reused, so GS starts with exactly what M sent.
        opened = shadowOf(gallery).getNextStartedActivity();
        screen = Robolectric.buildActivity(GS.class, opened).setup().get();
        idle();
        // The preference fragment lives in the platform fragment manager under
        // android.R.id.content; the colour picker dialogs below sit in the support manager
        // instead.
        settings = (ProAppLinkFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        keys = new GalleryPreferenceKeys(screen);
    }

    /** The gallery closes, which stops its renderer's threads. */
    @After
    public void close() {
        galleryScreen.pause().stop().destroy();
    }

    private static void idle() {
        // Runs every message queued on the main looper, so dialogs and preference callbacks posted
        // by a click are done before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the preference as its row in the list would. */
    private void tap(String key) {
        Preference preference = settings.findPreference(key);
        // Scans the root adapter for the row holding this exact Preference object and passes that
        // index to the screen's onItemClick, the path a list click takes; a key with no matching
        // preference clicks nothing.
        for (int i = 0; i < settings.getPreferenceScreen().getRootAdapter().getCount(); i++) {
            if (settings.getPreferenceScreen().getRootAdapter().getItem(i) == preference) {
                settings.getPreferenceScreen().onItemClick(null, null, i, 0);
            }
        }
        idle();
    }

    /** Moves the open slider dialog to this position and confirms it. */
    private static void slide(int progress) {
        // Takes the most recent dialog, so it must be called right after the tap that opened the
        // slider.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(com.telrenor.res.ResId.fpss)).setProgress(progress);
        // The positive button commits the chosen position before the looper is idled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** What the GL thread does when the gallery's surface appears. */
    private void startSurface() {
        // Uses GalleryScreenTest's GL object and a 480×800 size; tests that load images or read
        // the border tint call this first.
        renderer.onSurfaceCreated(GalleryScreenTest.GL, null);
        renderer.onSurfaceChanged(GalleryScreenTest.GL, 480, 800);
    }

    private static View swatch(View view, int color) {
        // Depth-first search returning the first view, the root included, whose background is a
        // ColorDrawable of exactly this colour, or null if none matches; other drawable types are
        // skipped.
        if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == color) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = swatch(((ViewGroup) view).getChildAt(i), color);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void settingsScreenOpensFromTheGalleryMenuWithItsPreferences() {
        // Checks the intent M started, then that the fragment shows its full list of more than 20
        // rows including the border thickness entry.
        assertEquals(GS.class.getName(), opened.getComponent().getClassName());
        assertTrue(settings.getListView().getAdapter().getCount() > 20);
        assertNotNull(settings.findPreference(keys.getBorderThicknessTag()));
    }

    @Test
    public void pickedBackgroundColourIsStoredAndShown() {
        tap(keys.getScreenDefaultBgColor());
        // The picker is a support DialogFragment tagged "Color Picker"; the lookup fails with a
        // null cast target if the tag differs.
        ColorPickerDialog picker = (ColorPickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Color Picker");
        // Clicking the red swatch chooses it; the value must then be stored as a decimal string,
        // copied into the renderer, and the picker dismissed.
        swatch(picker.getDialog().getWindow().getDecorView(), Color.RED).performClick();
        idle();
        assertEquals(String.valueOf(Color.RED), prefs.getString(keys.getScreenDefaultBgColor(), null));
        assertEquals(Color.RED, renderer.settings.backgroundColor);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("Color Picker"));
    }

    @Test
    public void borderThicknessFromItsDialogIsStoredAndReadBack() {
        tap(keys.getBorderThicknessTag());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(com.telrenor.res.ResId.fpss)).setProgress(30);
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0.04f, prefs.getFloat(keys.getBorderThicknessTag(), 0), 0.0001f);
        assertEquals(0.04f, renderer.settings.borderWidth, 0.0001f);
    }

    @Test
    public void twoPickedAudioFilesBecomeTheGalleryPlaylist() throws Exception {
        // The music preference starts a chooser for a result; the test answers it with ClipData
        // holding two file Uris in order.
        tap(keys.getEnableMusicSelectionTag());
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        File a = File.createTempFile("one", ".mp3");
        File b = File.createTempFile("two", ".mp3");
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        result.setClipData(clip);
        // receiveResult hands the answer to the activity's onActivityResult for the recorded
        // request, which must enable sound and build the playlist.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result);
        assertTrue(renderer.settings.soundEnabled);
        Playlist playlist = renderer.settings.playlist;
        // The playlist starts on the first clip item and next() moves to the second.
        assertEquals(a.getPath(), playlist.getValidPath());
        playlist.next();
        assertEquals(b.getPath(), playlist.getValidPath());
    }

    @Test
    public void reflectionSwitchedOffReachesTheRenderer() {
        // The tap toggles the checkbox, which must leave it false; the list-mode reflection entry
        // is disabled along with it.
        tap(keys.getEnableReflectionTag());
        assertFalse(prefs.getBoolean(keys.getEnableReflectionTag(), true));
        assertFalse(renderer.settings.showReflection);
        assertFalse(settings.findPreference(keys.getEnableReflectionListModeTag()).isEnabled());
    }

    @Test
    public void transitionSpeedAndStyleFromTheirDialogsReachTheRenderer() {
        // Order matters: speed slider, then the style switch, then the style slider; updateSizes
        // is called by hand before baseCount and stepThreshold are read.
        tap(keys.getTransDevideFactTag());
        slide(9);
        tap(keys.getChangeTransitionStyleTag());
        tap(keys.getChangeTransitionStyleFactTag());
        slide(4);
        renderer.updateSizes();
        // Speed 10 gives 60 steps; with the style switched on, style 5 staggers the items by 5.
        assertEquals(60, renderer.baseCount);
        assertEquals(55, renderer.stepThreshold);
    }

    @Test
    public void changedFlingDelayReachesTheRenderer() {
        // Slider position 12 must reach the renderer unchanged as a maximum count of 12.
        tap(keys.getFlingDelayFactTag());
        slide(12);
        assertEquals(12, renderer.getMaxCount());
    }

    @Test
    public void pickedBackgroundImageReplacesTheColourAndIsLoaded() throws Exception {
        // The surface is created first so the renderer can load the chosen image.
        startSurface();
        // commit writes synchronously, so a colour is stored before the image is picked; the pick
        // must then remove it.
        prefs.edit().putString(keys.getScreenDefaultBgColor(), String.valueOf(Color.RED)).commit();
        tap(keys.getSetBackgroundTag());
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("background", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This chooser result carries the image Uri in its data, not in ClipData.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(image.getPath(), renderer.settings.slidePath);
        assertNull(prefs.getString(keys.getScreenDefaultBgColor(), null));
        ItemAnimation shown = null;
        // Polls up to 100 times at 50 ms, about five seconds, because the image loads off the test
        // thread; activeAnimation is private and read by reflection. If it never appears, shown
        // stays null and the next line throws.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            shown = ReflectionHelpers.getField(renderer, "activeAnimation");
        }
        assertEquals(image.getPath(), shown.snapshot.item.path);
        assertTrue(shown.snapshot.loaded && shown.snapshot.visible);
        assertTrue(renderer.settings.slideEnabled);
    }

    @Test
    public void borderSwitchReachesTheDrawing() {
        startSurface();
        // With the border on, the image source is enabled; tapping the border switch must turn it
        // off.
        assertTrue(renderer.imageSource.isEnabled());
        tap(keys.getBorderTag());
        assertFalse(renderer.imageSource.isEnabled());
    }

    @Test
    public void pickedBorderColourPaintsTheBorder() {
        startSurface();
        tap(keys.getBorderColorTag());
        ColorPickerDialog picker = (ColorPickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Color Picker");
        // The white swatch's parent must have a background other than white; the cast throws if
        // that parent's background is not a ColorDrawable.
        assertNotEquals(Color.WHITE, ((ColorDrawable) ((View) swatch(picker.getDialog().getWindow().getDecorView(), Color.WHITE).getParent()).getBackground()).getColor());
        swatch(picker.getDialog().getWindow().getDecorView(), Color.BLUE).performClick();
        idle();
        assertEquals(Color.BLUE, renderer.settings.borderColor);
        // tintColor holds channels as floats from 0 to 1, so blue gives red 0 and blue 1.
        assertEquals(0f, renderer.imageSource.tintColor[0], 0.001f);
        assertEquals(1f, renderer.imageSource.tintColor[2], 0.001f);
    }

    @Test
    public void moreAppsEntryOpensTheMoreAppsScreen() {
        // The more-apps entry is found by its literal key, not through GalleryPreferenceKeys.
        tap("more_apps");
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void perViewReflectionSwitchReloadsTheRenderer() {
        // M starts in folder mode with mirroring on; committing false for the folder-mode
        // reflection key must flip mirrored during the commit itself, with no tap or idle.
        assertTrue(renderer.isFolderMode() && renderer.mirrored);
        prefs.edit().putBoolean(keys.getEnableReflectionFolderModeTag(), false).commit();
        assertFalse(renderer.mirrored);
    }
}
