package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private GalleryRenderer renderer;
    private Intent opened;
    private GS screen;
    private AppRatingFragment settings;
    private SharedPreferences prefs;
    private GalleryPreferenceKeys keys;

    @Before
    public void openSettings() {
        M gallery = Robolectric.buildActivity(M.class).setup().get();
        idle();
        renderer = gallery.viewerState.renderer;
        gallery.onSettingItemClick(null);
        idle();
        opened = shadowOf(gallery).getNextStartedActivity();
        screen = Robolectric.buildActivity(GS.class, opened).setup().get();
        idle();
        settings = (AppRatingFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        keys = new GalleryPreferenceKeys(screen);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the preference as its row in the list would. */
    private void tap(String key) {
        Preference preference = settings.findPreference(key);
        for (int i = 0; i < settings.getPreferenceScreen().getRootAdapter().getCount(); i++) {
            if (settings.getPreferenceScreen().getRootAdapter().getItem(i) == preference) {
                settings.getPreferenceScreen().onItemClick(null, null, i, 0);
            }
        }
        idle();
    }

    private static View swatch(View view, int color) {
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
        assertEquals(GS.class.getName(), opened.getComponent().getClassName());
        assertTrue(settings.getListView().getAdapter().getCount() > 20);
        assertNotNull(settings.findPreference(keys.getBorderThicknessTag()));
    }

    @Test
    public void pickedBackgroundColourIsStoredAndShown() {
        tap(keys.getScreenDefaultBgColor());
        ColorPickerDialog picker = (ColorPickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Color Picker");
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
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0.04f, prefs.getFloat(keys.getBorderThicknessTag(), 0), 0.0001f);
        assertEquals(0.04f, renderer.settings.borderWidth, 0.0001f);
    }

    @Test
    public void twoPickedAudioFilesBecomeTheGalleryPlaylist() throws Exception {
        tap(keys.getEnableMusicSelectionTag());
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        File a = File.createTempFile("one", ".mp3");
        File b = File.createTempFile("two", ".mp3");
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        result.setClipData(clip);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result);
        assertTrue(renderer.settings.soundEnabled);
        Playlist playlist = renderer.settings.playlist;
        assertEquals(a.getPath(), playlist.getValidPath());
        playlist.next();
        assertEquals(b.getPath(), playlist.getValidPath());
    }

    @Test
    public void reflectionSwitchedOffReachesTheRenderer() {
        tap(keys.getEnableReflectionTag());
        assertFalse(prefs.getBoolean(keys.getEnableReflectionTag(), true));
        assertFalse(renderer.settings.showReflection);
        assertFalse(settings.findPreference(keys.getEnableReflectionListModeTag()).isEnabled());
    }
}
