/*
 * Drives the gallery screen through GalleryScreenTest's fixture, which this class owns and calls
 * in its own @Before and @After. Each test opens a photo, builds the options menu as the action
 * bar would, then acts through menu ids, the latest dialog and the fixture's task and settle
 * helpers. The last test calls StorageUtils directly with a hand-built grant map.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.documentfile.provider.DocumentFile;

import com.telrenor.gallery.media.MediaItem;
import com.telrenor.ids.ViewIds;
import com.telrenor.utils.StorageUtils;

import java.io.File;
import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Rules the item actions rest on, beside the action jobs of GalleryScreenTest, on its screen:
 * the options menu per view, the full-screen delete, the SD-card grant before a delete.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActionsTest {
    /**
     * Used as a helper object, not run as a test class, so its setup and teardown are called by
     * hand below.
     */
    private final GalleryScreenTest ui = new GalleryScreenTest();

    @Before
    public void mediaStore() {
        ui.mediaStore();
    }

    @After
    public void close() {
        ui.close();
    }

    /** The options menu as the action bar builds it for the current view. */
    private Menu optionsMenu() {
        // MenuBuilder stands in for the action bar's menu; calling create and then prepare gives
        // the items shown for the current view.
        Menu menu = new MenuBuilder(ui.screen);
        ui.screen.onCreateOptionsMenu(menu);
        ui.screen.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void deleteOfTheShownPhotoLeavesTheOtherOnScreen() throws Exception {
        MediaItem photo = ui.openPhoto();
        Menu menu = optionsMenu();
        assertFalse(menu.findItem(ViewIds.action_camera).isVisible());
        // Id 52 is one of the single-item actions that the list view must later drop.
        assertTrue(menu.findItem(ViewIds.action_main_delete).isVisible() && menu.findItem(52) != null);
        menu.performIdentifierAction(ViewIds.action_main_delete, 0);
        assertEquals("Delete this item?", ui.dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete task is run through the fixture, then settle waits until one item remains and
        // a different one is shown.
        ui.runTask(new DeleteTask(ui.screen, ui.renderer.currentItems()));
        ui.settle(() -> ui.renderer.items.size() == 1 && ui.shown() != photo);
        assertFalse(new File(photo.path).exists());
        assertTrue(ui.renderer.isDetailMode());
        assertEquals(ui.renderer.items.get(0), ui.shown());
    }

    @Test
    public void anUnwritableFolderAsksForTheSdCardBeforeTheDelete() throws Exception {
        ui.openPhoto();
        String sdCard = new File(ui.screen.getFilesDir(), "sdcard").getPath();
        // Listing an sdcard folder under the app's files directory makes the delete ask for that
        // folder first.
        ui.screen.permissions = new String[] {sdCard};
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "documents";
        picker.activityInfo.name = "Picker";
        // Registers a resolver for ACTION_OPEN_DOCUMENT_TREE so the screen finds a picker to
        // start.
        shadowOf(ui.screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), picker);
        optionsMenu().performIdentifierAction(ViewIds.action_main_delete, 0);
        assertTrue(ui.dialogText(), ui.dialogText().contains(sdCard));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(ui.screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // The request code must match the one the screen passes when it starts the tree picker.
        assertEquals(222, request.requestCode);
    }

    @Test
    public void backToTheListDropsTheSingleItemActionsFromTheMenu() throws Exception {
        ui.openPhoto();
        Menu menu = optionsMenu();
        // Back leaves detail mode; settle waits for list mode with items visible.
        ui.screen.onBackPressed();
        ui.settle(() -> ui.renderer.isListMode() && !ui.renderer.visibleItems.isEmpty());
        ui.screen.onPrepareOptionsMenu(menu);
        // The same menu is prepared again, and every single-item id must now be gone.
        for (int id : new int[] {31, 41, 42, 51, 52}) assertNull(String.valueOf(id), menu.findItem(id));
    }

    /** The delete of a picture File.delete refuses goes to the document under the granted card folder. */
    @Test
    public void aPictureInAGrantedCardFolderIsDeletedAsTheDocumentInThatFolder() {
        // A tree Uri for DCIM on volume 1234-5678, stored in the grant map under that folder's
        // path.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-5678:DCIM");
        LinkedHashMap<String, DocumentFile> grants = new LinkedHashMap<>();
        grants.put("/storage/1234-5678/DCIM", DocumentFile.fromTreeUri(RuntimeEnvironment.getApplication(), tree));
        // The file under the granted folder resolves to the tree's document id followed by its
        // relative path, a.jpg.
        Uri document = StorageUtils.getDocumentUri(RuntimeEnvironment.getApplication(), grants,
                new File("/storage/1234-5678/DCIM/a.jpg"), true, false);
        assertEquals("1234-5678:DCIM/a.jpg", DocumentsContract.getDocumentId(document));
    }
}
