/*
 * Exercises the whole gallery screen under Robolectric. A SQLite-backed content provider is
 * registered under the media authority, picture() writes files and registers rows, and start()
 * launches an activity. start() then pumps the main looper, the renderer's step looper and drawn
 * frames until the albums show. Touch helpers project the front item's matrix to window
 * coordinates and dispatch MotionEvents there, so navigation, selection, zoom, slideshow and menu
 * tasks are driven as a user would drive them. The tests share the screen and renderer fields that
 * start() sets, and every started controller is torn down after each test.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLU;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telrenor.gallery.media.LegacySystemUiController;
import com.telrenor.gallery.media.MediaItem;
import com.telrenor.gallery.media.SystemUiController;
import com.telrenor.component.ProgressTask;
import com.telrenor.component.TaskAction;
import com.telrenor.ids.ItemIds;
import com.telrenor.ids.ResourceIds;
import com.telrenor.ids.ViewIds;
import com.telrenor.utils.HexSerializer;
import com.telrenor.utils.Playlist;
import com.telrenor.utils.StorageUtils;
import com.telrenor.utils.VPA;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The gallery screen as a user drives it, over pictures the test writes and registers. */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreenTest {
    /** The device's media store: one table of files; the image and video tables are its rows. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * An in-memory database that holds every row inserted through this provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // With a null path, SQLiteDatabase.create opens an in-memory database, so each
            // provider set up in mediaStore starts with an empty table.
            db = SQLiteDatabase.create(null);
            // bucket_id and bucket_display_name are columns of the table, but the inserts in these
            // tests never set them, so they stay null.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER, _data TEXT, date_modified INTEGER,"
                    + " bucket_id TEXT, bucket_display_name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored. Images, video and files URIs all read the same table, filtered
            // only by the caller's selection and sort order.
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row's id appended.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // A null selection deletes every row. The video and GIF test uses this to empty the
            // store between its two rounds.
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** An 8x8 grey baseline JPEG: quantisation, frame, one-code Huffman tables, one block. */
    private static final byte[] JPEG = hex("FFD8FFDB004300" + "01".repeat(64) + "FFC0000B080008000801011100"
            + "FFC400260001" + "00".repeat(16) + "1001" + "00".repeat(16) + "FFDA0008010100003F003FFFD9");
    /**
     * Every GL10 call on this proxy does nothing: calls declared to return int get 16, and all
     * others get null. GalleryEngineTest uses the same proxy.
     */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] {GL10.class},
            (proxy, method, args) -> method.getReturnType() == int.class ? 16 : null);
    /**
     * Every activity controller that start() launched, kept so close() can tear each one down,
     * including a second screen started in the same test.
     */
    private final List<ActivityController<? extends BaseGalleryActivity>> started = new ArrayList<>();
    /**
     * Set by start() to the newest screen and its renderer; the helpers below read these.
     */
    BaseGalleryActivity screen;
    GalleryRenderer renderer;
    /**
     * The item at position 1 after the swipe in openSwipeAndTap. The video and GIF test compares
     * it with the started intent's data.
     */
    private MediaItem tapped;
    private GalleryPreferenceKeys keys;
    private SharedPreferences prefs;

    /**
     * Parses two hex digits per byte. The integer halving drops an odd final digit.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    @Before
    public void mediaStore() {
        // Each test's rows go into a newly registered provider for the media authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        keys = new GalleryPreferenceKeys(RuntimeEnvironment.getApplication());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The screens close, which stops their renderers' threads. */
    @After
    public void close() {
        // Each controller goes through pause, stop and destroy in lifecycle order.
        for (ActivityController<? extends BaseGalleryActivity> controller : started) controller.pause().stop().destroy();
    }

    /** Writes a picture (a JPEG, else empty) and registers it, as the device's scanner would. */
    private File picture(String path) throws Exception {
        // Files are written under the app's external files directory, and that full path is what
        // goes into _data.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only .jpg paths receive the JPEG bytes; .mp4 and .gif files are left empty.
            if (path.endsWith(".jpg")) out.write(JPEG);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // .mp4 files are registered as video (3) and everything else as an image (1), .gif
        // included.
        values.put("media_type", path.endsWith(".mp4") ? 3 : 1);
        values.put("date_modified", 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        return file;
    }

    /** Starts the screen and runs it until the albums are loaded and drawn on a 480x800 surface. */
    private void start(Class<? extends BaseGalleryActivity> type) {
        // setup() runs create, start and resume. The controller is kept so close() can finish it.
        started.add(Robolectric.buildActivity(type).setup());
        screen = started.get(started.size() - 1).get();
        renderer = screen.viewerState.renderer;
        // No surface is attached until the renderer is paused and no longer scrolling.
        waitFor(() -> renderer.isPaused && !renderer.isScrolling);
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, 480, 800);
        // Frames are drawn until every item is in the visible list.
        settle(() -> renderer.visibleItems.size() == renderer.items.size());
    }

    /** Runs the main looper and draws frames until the condition holds; each frame's step runs before the next. */
    void settle(BooleanSupplier done) {
        // Runs at most 300 rounds of about 10 ms each. The condition is checked before each round,
        // so one that is already true draws nothing.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A drawn frame can post the transition's next step to the step looper. Idling that
            // looper straight after runs the step before the next frame is drawn.
            renderer.onDrawFrame(GL);
            shadowOf(stepLooper()).idle();
            // The sleep gives the renderer's worker threads time to run between frames.
            SystemClock.sleep(10);
        }
        // A final idle delivers anything the last frame posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The looper of the renderer's thread that steps a transition once per drawn frame. */
    private Looper stepLooper() {
        // animationHandler is a private field, read by reflection.
        return ReflectionHelpers.<Handler>getField(renderer, "animationHandler").getLooper();
    }

    /** The item in front: a touch on it picks it before the others. */
    MediaItem shown() {
        // The last entry of visibleItems is the one drawn last and in front. Its slot indexes
        // renderer.items.
        return renderer.items.get(((ItemAnimation) renderer.visibleItems.get(renderer.visibleItems.size() - 1)).slot);
    }

    /** Touches the item in front where it is drawn and returns it; a long press holds it before lifting. */
    private MediaItem touch(boolean longPress) {
        // Draws once so the frame matrices are current before they are read.
        renderer.onDrawFrame(GL);
        // The list is drawn again after a reload; on a loaded machine that can take some frames.
        settle(() -> !renderer.visibleItems.isEmpty());
        ItemAnimation item = (ItemAnimation) renderer.visibleItems.get(renderer.visibleItems.size() - 1);
        float[] world = new float[4];
        // Multiplying the item's matrix by the origin (0, 0, 0, 1) gives the item's centre in
        // world space. Dividing by w below normalises that point.
        android.opengl.Matrix.multiplyMV(world, 0, item.frame.transform.values(), 0, new float[] {0, 0, 0, 1}, 0);
        float[] win = new float[3];
        // gluProject maps the point through the renderer's view and projection matrices onto a
        // 480x800 viewport whose y axis runs upward.
        GLU.gluProject(world[0] / world[3], world[1] / world[3], world[2] / world[3], renderer.imageSource.viewMatrix, 0,
                renderer.imageSource.projectionMatrix, 0, new int[] {0, 0, 480, 800}, 0, win, 0);
        // Touch coordinates count y from the top, so the window y is flipped: a projected y of 600
        // becomes 200.
        float x = win[0], y = 800 - win[1];
        long t = SystemClock.uptimeMillis();
        screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A long press keeps the finger down while 700 ms of main-looper time pass. That lets a
        // long-press callback posted on the down event fire.
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The 400 ms after the lift let tap handling that was delayed on the main looper run
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Returns the item that was under the touch, found through its slot.
        return renderer.items.get(item.slot);
    }

    /** Two albums of two photos each. */
    private void albums() throws Exception {
        // Two folders of two JPEGs each, which the screen shows as two albums.
        picture("Trip/a.jpg");
        picture("Trip/b.jpg");
        picture("Home/c.jpg");
        picture("Home/d.jpg");
    }

    /** Opens the album in front on the given screen. */
    private void openAlbum(Class<? extends BaseGalleryActivity> type) throws Exception {
        albums();
        start(type);
        // Taps the front album. The settle then waits for list mode with its photos drawn.
        touch(false);
        settle(() -> renderer.isListMode() && !renderer.visibleItems.isEmpty());
    }

    /** Opens the front photo of the album in front full screen. */
    MediaItem openPhoto() throws Exception {
        openAlbum(M.class);
        MediaItem photo = touch(false);
        // The full-screen view counts as open only when detail mode has items drawn and the
        // switch's load state is COMPLETED.
        settle(() -> renderer.isDetailMode() && !renderer.visibleItems.isEmpty()
                && renderer.loadState == TransitionStep.COMPLETED);
        return photo;
    }

    /** Long-presses the album in front, which selects its two photos. */
    private void selectAlbum() throws Exception {
        albums();
        start(M.class);
        // A long press on an album selects both its photos and starts the action mode. The settle
        // waits for both to happen.
        touch(true);
        settle(() -> screen.actionMode != null && renderer.currentSelection().size() == 2);
    }

    private void waitFor(BooleanSupplier done) {
        // Runs at most 200 rounds of 10 ms. Unlike settle, it draws no frames and idles only the
        // main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
    }

    /**
     * Runs a menu action's task on a ProgressTask. Behind the package check the screen is
     * finishing, and ProgressTask starts no task for a finishing screen.
     */
    void runTask(TaskAction action) {
        // The assert confirms the screen is finishing, which is why the task is driven by hand
        // below.
        assertTrue(screen.isFinishing());
        ProgressTask task = new ProgressTask(screen, ResourceIds.title_delete, 1, action);
        // execute() is called for the task's own setup on the main looper. The action's runTask is
        // then called directly on the test thread with this task, and its main-thread posts are
        // idled afterwards.
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
        action.runTask(task);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog on screen. */
    String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the message view of the latest dialog Robolectric recorded, after queued
        // main-thread work has run.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private Intent chooserTarget() {
        // The share goes out as a chooser. The intent wrapped in its EXTRA_INTENT is what the
        // tests inspect.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startShowsTheAlbumGrid() throws Exception {
        albums();
        start(M.class);
        assertTrue(renderer.isFolderMode());
        assertEquals(2, renderer.items.size());
        assertEquals(2, renderer.visibleItems.size());
    }

    @Test
    public void anEmptyMediaStoreShowsAnEmptyGrid() {
        start(M.class);
        assertTrue(renderer.isFolderMode());
        assertTrue(renderer.items.isEmpty());
        // An empty store must neither crash nor close the screen.
        assertFalse(screen.isDestroyed());
    }

    @Test
    public void tappingAnAlbumShowsItsPhotos() throws Exception {
        albums();
        start(M.class);
        touch(false);
        Set<Float> depths = new HashSet<>();
        settle(() -> {
            // Index 14 is the z translation. One depth is collected per visible item in every
            // frame while the switch runs.
            for (Object item : renderer.visibleItems) depths.add(((ItemAnimation) item).frame.transform.values()[14]);
            return renderer.loadState == TransitionStep.COMPLETED;
        });
        // The switch moves the items between the two layouts over its frames.
        assertTrue(depths.toString(), depths.size() > 10);
        assertTrue(renderer.isListMode());
        assertEquals(2, renderer.items.size());
        // Every listed photo lies directly in the folder that the settings hold as current.
        for (MediaItem photo : renderer.items) assertEquals(renderer.settings.currentFolder, new File(photo.path).getParent());
    }

    @Test
    public void tappingAPhotoShowsItFullScreenAndBackStepsOut() throws Exception {
        MediaItem photo = openPhoto();
        assertTrue(renderer.isDetailMode());
        assertEquals(photo, renderer.currentItems().get(0));
        // Back steps from detail to list, then from list to albums, and from the albums it
        // finishes the screen.
        screen.onBackPressed();
        settle(() -> renderer.isListMode() && !renderer.visibleItems.isEmpty());
        assertTrue(renderer.isListMode());
        screen.onBackPressed();
        settle(() -> renderer.isFolderMode());
        assertTrue(renderer.isFolderMode());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Opens the album in front, shows its first item full screen, swipes to the next and taps it. */
    private Intent openSwipeAndTap() {
        start(M.class);
        touch(false);
        settle(() -> renderer.isListMode() && !renderer.visibleItems.isEmpty());
        touch(false);
        settle(() -> renderer.isDetailMode() && !renderer.visibleItems.isEmpty()
                && renderer.loadState == TransitionStep.COMPLETED);
        long t = SystemClock.uptimeMillis();
        // A swipe left from x 400 to 100: ten moves of 30 px every 20 ms, then the lift at 220 ms,
        // about 1.4 px per ms.
        screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        for (int i = 1; i <= 10; i++) {
            screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 400 - 30 * i, 400, 0));
        }
        screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 400, 0));
        // Waits for the swipe to land on position 1 and for its load to complete.
        settle(() -> renderer.config.position == 1 && renderer.loadState == TransitionStep.COMPLETED);
        tapped = renderer.items.get(1);
        t = SystemClock.uptimeMillis();
        // A tap at the centre of the 480x800 view, on the full-screen item.
        screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
        screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Returns the intent the tap started, or null if it started none.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void tappingAVideoStartsThePlayerAndAGifTheGifViewer() throws Exception {
        picture("Clips/a.jpg");
        picture("Clips/v.mp4");
        picture("Films/w.mp4");
        Intent play = openSwipeAndTap();
        // The started intent targets VPA and carries the tapped file's URI.
        assertEquals(VPA.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(tapped.path)), play.getData());
        // Empties the store; the second round then starts a new screen over the GIF albums.
        screen.getContentResolver().delete(MediaStore.Files.getContentUri("external"), null, null);
        picture("Anim/a.jpg");
        picture("Anim/g.gif");
        picture("Cats/h.gif");
        Intent view = openSwipeAndTap();
        assertEquals(GIFA.class.getName(), view.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(tapped.path)), view.getData());
    }

    @Test
    public void thePickerReturnsTheTappedPhoto() throws Exception {
        // Opens an album on IDA. The tap on a photo finishes the screen with that photo as its
        // result.
        openAlbum(IDA.class);
        MediaItem photo = touch(false);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is the images content URI with the item's mediaId appended.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo.mediaId),
                shadowOf(screen).getResultIntent().getData());
    }

    @Test
    public void shareOfOnePhotoSendsItsUri() throws Exception {
        MediaItem photo = openPhoto();
        // onShare is passed null for its view. With one photo shown, the share is a single
        // ACTION_SEND whose stream is that photo's content URI.
        screen.onShare(null);
        Intent send = chooserTarget();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo.mediaId),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressSelectsAndShareOfTwoSendsBothUris() throws Exception {
        selectAlbum();
        assertEquals(2, renderer.currentSelection().size());
        // With two items selected, the share becomes ACTION_SEND_MULTIPLE with a list of stream
        // URIs.
        screen.actionMode.getMenu().performIdentifierAction(ItemIds.menu_share, 0);
        Intent send = chooserTarget();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
    }

    @Test
    public void selectAllCountsEveryItem() throws Exception {
        selectAlbum();
        screen.actionMode.getMenu().performIdentifierAction(71, 0);
        TextView counter = (TextView) screen.actionMode.getCustomView();
        // The counter updates on the main thread after the selection changes, so the settle waits
        // for its text before the asserts.
        settle(() -> counter.getText().toString().startsWith("2/"));
        // All four photos of both albums are now selected.
        assertEquals(4, renderer.currentSelection().size());
        assertEquals("2/2", counter.getText().toString());
    }

    @Test
    public void backOrTheLastDeselectLeavesTheSelection() throws Exception {
        selectAlbum();
        // The back key is sent as a down and an up to the window's decor view, the path a real key
        // press takes.
        screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The mode ends on the main thread; the selection is cleared after it on the renderer's.
        settle(() -> screen.actionMode == null && renderer.currentSelection().isEmpty());
        assertEquals(null, screen.actionMode);
        assertTrue(renderer.currentSelection().isEmpty());
        // A long press selects again. A plain tap on the front album then deselects it, and with
        // nothing left selected the mode ends.
        touch(true);
        settle(() -> screen.actionMode != null && !renderer.currentSelection().isEmpty());
        touch(false);
        settle(() -> screen.actionMode == null);
        assertEquals(null, screen.actionMode);
        assertTrue(renderer.currentSelection().isEmpty());
    }

    private AlertDialog deleteSelection() throws Exception {
        selectAlbum();
        // The delete action asks first, so the latest dialog is the confirmation.
        screen.actionMode.getMenu().performIdentifierAction(ItemIds.action_delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void deleteOfASelectionAsksThenRemovesTheFiles() throws Exception {
        AlertDialog ask = deleteSelection();
        ArrayList<MediaItem> selection = new ArrayList<>(renderer.currentSelection());
        // Confirming does not delete in this test; runTask runs a DeleteTask over the same
        // selection by hand.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runTask(new DeleteTask(screen, selection));
        // The item list reloads on the renderer's threads. One album is left once both photos are
        // gone.
        waitFor(() -> renderer.items.size() == 1);
        for (MediaItem photo : selection) assertFalse(new File(photo.path).exists());
        assertEquals(1, renderer.items.size());
    }

    @Test
    public void cancelOfTheDeleteLeavesTheFiles() throws Exception {
        AlertDialog ask = deleteSelection();
        // Cancelling leaves the files on disk and both albums listed.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Object photo : renderer.currentSelection()) assertTrue(new File(((MediaItem) photo).path).exists());
        assertEquals(2, renderer.items.size());
    }

    @Test
    public void rotateRightStoresNinetyDegrees() throws Exception {
        MediaItem photo = openPhoto();
        assertEquals(0, StorageUtils.getExifRotation(photo.path));
        // RotateTask runs with 1 over the photo being shown, and afterwards the file's EXIF
        // rotation reads 90.
        runTask(new RotateTask(screen, 1, renderer.currentItems()));
        assertEquals(90, StorageUtils.getExifRotation(photo.path));
    }

    @Test
    public void detailsShowTheFileNameAndSize() throws Exception {
        MediaItem photo = openPhoto();
        shadowOf(screen).clickMenuItem(1);
        String text = dialogText();
        assertTrue(text, text.contains(new File(photo.path).getName()));
        // The size is shown in KB rounded to two decimals. For example, 1500 bytes give 1.4648 KB;
        // times 100 and rounded that is 146, shown as 1.46KB.
        assertTrue(text, text.contains("Size : " + Math.round(JPEG.length / 1024.0 * 100) / 100.0 + "KB"));
    }

    @Test
    public void playGlidesToTheNextPhotoAndHoldsThereForTheSlideshowDelay() throws Exception {
        // Home gets a third photo, so an album of three can move past position 1.
        picture("Home/e.jpg");
        openPhoto();
        screen.onPlay(null);
        // page reaching 1 marks arrival at the next photo, and the arrival time is taken there.
        settle(() -> renderer.config.page == 1);
        long arrived = SystemClock.uptimeMillis();
        settle(() -> renderer.config.position > 1);
        assertTrue(renderer.config.position > 1);
        // The next move must come no sooner than settings.fovOffset ms after arrival, with a 20 ms
        // margin for the settle loop's steps.
        assertTrue(SystemClock.uptimeMillis() - arrived >= renderer.settings.fovOffset - 20);
    }

    @Test
    public void backFromASlideshowReturnsTheListToThePhotoItStoppedOn() throws Exception {
        picture("Home/e.jpg");
        openPhoto();
        screen.onPlay(null);
        settle(() -> renderer.config.page == 1);
        screen.onBackPressed();
        settle(() -> renderer.isListMode() && !renderer.visibleItems.isEmpty()
                && renderer.loadState == TransitionStep.COMPLETED);
        // position is compared with zero tolerance: the list returns to the photo at index 1, and
        // that photo is in front.
        assertEquals(1, renderer.config.position, 0);
        assertEquals(renderer.items.get(1), shown());
    }

    /** The songs are picked, each ready to play preparing ms after it is opened, and the music switch set. */
    private void pickMusic(boolean on, int preparing, String... songs) throws Exception {
        Playlist playlist = new Playlist();
        for (String song : songs) {
            // Registers each path with ShadowMediaPlayer as 60000 ms long and ready `preparing` ms
            // after preparation starts.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, preparing));
            playlist.add(song);
        }
        // The switch and the hex-serialised playlist go into the default preferences with
        // commit(), so both are stored before the screen reads them.
        prefs.edit().putBoolean(keys.getEnableMusicSelectionTag(), on).putString(keys.getSelectMusicTag(), HexSerializer.serialize(playlist)).commit();
    }

    /** The slideshow's player. */
    private MediaPlayer player() {
        // Both fields are private and read by reflection. A null result means no player was made.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "audioPlayer"), "mediaPlayer");
    }

    /** The songs are picked and the music switch set, then Play on a photo; returns the slideshow's player. */
    private MediaPlayer playWithMusic(boolean on, String... songs) throws Exception {
        pickMusic(on, 0, songs);
        openPhoto();
        screen.onPlay(null);
        // One idle lets the player, which prepares with no delay, start before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return player();
    }

    @Test
    public void playStartsThePickedMusicAndPlayAgainOrBackStopsIt() throws Exception {
        File one = File.createTempFile("one", ".mp3"), two = File.createTempFile("two", ".mp3");
        MediaPlayer player = playWithMusic(true, one.getPath(), two.getPath());
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(one.getPath()), shadowOf(player).getDataSource());
        // Play toggles: a second press stops the slideshow and the music, a third starts the music
        // again, and back stops it.
        screen.onPlay(null);
        assertFalse(renderer.isPlaying());
        assertFalse(player.isPlaying());
        screen.onPlay(null);
        assertTrue(player.isPlaying());
        screen.onBackPressed();
        assertFalse(player.isPlaying());
    }

    @Test
    public void withTheMusicSwitchOffPlayMakesNoPlayer() throws Exception {
        // With the switch off, a picked song still makes no player.
        assertNull(playWithMusic(false, File.createTempFile("one", ".mp3").getPath()));
    }

    @Test
    public void theNavigationSwitchesHideTheBackButtonWhilePlayingOrAlways() throws Exception {
        prefs.edit().putBoolean(keys.getHideNavigationControlInPlayTag(), true).commit();
        openPhoto();
        View back = screen.findViewById(ViewIds.backfab);
        screen.onPlay(null);
        // A second of main-looper time lets the hiding of the controls run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(back.isShown());
        screen.onBackPressed();
        settle(() -> renderer.isListMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(back.isShown());
        // Turning on the always-hide switch while the screen is running hides the button without a
        // restart.
        prefs.edit().putBoolean(keys.getHideNavigationControlTag(), true).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(back.isShown());
    }

    /** Two fingers about the view's centre move from one span apart to another, then lift. */
    private void pinch(float from, float to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        for (int i = -1; i <= 11; i++) {
            // The span goes from `from` to `to` in ten steps, clamped at both ends. pinch(200,
            // 400) gives 200 at i 0, 300 at i 5 and 400 from i 10 on.
            float span = from + (to - from) * Math.max(0, Math.min(i, 10)) / 10;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 240 - span / 2;
            at[1].x = 240 + span / 2;
            at[0].y = at[1].y = 400;
            // i = -1 puts the first finger down; i = 0 adds the second, with pointer index 1
            // shifted into bits 8 and up; i = 10 lifts the second; i = 11 lifts the first; every
            // other step is a move.
            int action = i < 0 ? MotionEvent.ACTION_DOWN : i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << 8
                    : i == 10 ? MotionEvent.ACTION_POINTER_UP | 1 << 8 : i > 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Only the first and last events carry one pointer, matching the single finger down at
            // those moments.
            int n = i < 0 || i > 10 ? 1 : 2;
            // Events are 50 ms apart, from t to t + 600, all with down time t.
            screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * (i + 1), action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** The x scale the item in front is drawn with. */
    private float drawnScale() {
        renderer.onDrawFrame(GL);
        // Index 0 of the front item's matrix is the x scale the frame just drew it with.
        return ((ItemAnimation) renderer.visibleItems.get(renderer.visibleItems.size() - 1)).frame.transform.values()[0];
    }

    @Test
    public void pinchZoomsThePhotoAsDrawnAndADoubleTapZoomsBack() throws Exception {
        openPhoto();
        float drawn = drawnScale();
        pinch(200, 400);
        // Waits for a frame whose scale differs from the one before the pinch.
        settle(() -> drawnScale() != drawn);
        assertTrue(renderer.config.scale > 1.5f);
        // The drawn scale is the base scale times config.scale, within 1e-3.
        assertEquals(drawn * renderer.config.scale, drawnScale(), 1e-3);
        doubleTap();
        // The double tap sets config.scale to 1 at once; the drawn scale then catches up over the
        // following frames.
        assertEquals(1, renderer.config.scale, 0);
        settle(() -> drawnScale() == drawn);
        assertEquals(drawn, drawnScale(), 0);
    }

    /** A double tap: down, up, down, up, 50 ms apart; the zoom then runs on the renderer's thread. */
    private void doubleTap() {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // i / 2 * 100 gives down time t for the first tap and t + 100 for the second. Action i
            // % 2 alternates ACTION_DOWN (0) and ACTION_UP (1), and the events fall at 0, 50, 100
            // and 150 ms.
            screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t + i / 2 * 100, t + 50 * i, i % 2, 240, 400, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The looper of uiHandler is idled as well, since the zoom runs there.
        shadowOf(renderer.uiHandler.getLooper()).idle();
    }

    @Test
    public void aDoubleTapZoomsInToScreenFitAndTheNextZoomsBackOut() throws Exception {
        openPhoto();
        float drawn = drawnScale();
        doubleTap();
        // From the fitted view, a double tap doubles the scale, and the next one returns it to 1.
        settle(() -> renderer.config.scale == 2);
        assertEquals(2, renderer.config.scale, 0);
        assertEquals(2 * drawn, drawnScale(), 1e-3);
        doubleTap();
        settle(() -> renderer.config.scale == 1);
        assertEquals(drawn, drawnScale(), 1e-3);
    }

    @Test
    public void backFromAZoomedPhotoZoomsOutFirstAndTheListShowsAllItsPhotos() throws Exception {
        openPhoto();
        doubleTap();
        settle(() -> renderer.config.scale == 2);
        screen.onBackPressed();
        // The first back zooms out to settings.zoomOutTarget and stays in detail mode.
        settle(() -> renderer.config.scale == renderer.settings.zoomOutTarget);
        shadowOf(renderer.uiHandler.getLooper()).idle();
        assertTrue(renderer.isDetailMode());
        assertTrue(renderer.config.scale < 1);
        // The second back leaves for the list, with the scale reset to 1 and every photo drawn.
        screen.onBackPressed();
        settle(() -> renderer.isListMode() && renderer.visibleItems.size() == renderer.items.size());
        assertEquals(1, renderer.config.scale, 0);
        assertEquals(renderer.items.size(), renderer.visibleItems.size());
    }

    @Test
    public void theOlderSystemsControllerShowsTheStatusBarAgainAfterHidingIt() {
        start(M.class);
        // Systems before Jelly Bean get this controller, with the flags the screen passes.
        SystemUiController overlay = ReflectionHelpers.callConstructor(LegacySystemUiController.class,
                ReflectionHelpers.ClassParameter.from(AppCompatActivity.class, screen),
                ReflectionHelpers.ClassParameter.from(View.class, screen.getWindow().getDecorView()),
                ReflectionHelpers.ClassParameter.from(int.class, 6),
                ReflectionHelpers.ClassParameter.from(GalleryState.class, screen.uiController));
        overlay.hide();
        // hide sets FLAG_FULLSCREEN on the window, and showAndAutoHide(false) clears it again.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overlay.showAndAutoHide(false);
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** A fast swipe down from the top edge shows the bars once; after they hide, a tap on the photo shows them. */
    @Test
    public void aTapAfterASwipeDownFromTheTopShowsTheBars() throws Exception {
        openPhoto();
        long t = SystemClock.uptimeMillis();
        // A fast swipe from y 10, moving 60 px every 10 ms to y 310, and lifting at 60 ms.
        screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 10, 0));
        for (int i = 1; i <= 5; i++) {
            screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 240, 10 + 60 * i, 0));
        }
        screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 240, 310, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.overlay.isVisible());
        // After four seconds the bars have hidden again on their own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(screen.overlay.isVisible());
        // touch taps the front photo, and that tap shows the bars.
        touch(false);
        assertTrue(screen.overlay.isVisible());
    }

    @Test
    public void anEmptyPlaylistHasNoPath() {
        assertNull(new Playlist().getValidPath());
    }

    @Test
    public void playStopAndPlayBeforeTheSongIsReadyFreesTheFirstPlayerAndTheMusicStarts() throws Exception {
        // The song takes 5000 ms to prepare, so the presses below all come before it is ready.
        pickMusic(true, 5000, File.createTempFile("one", ".mp3").getPath());
        openPhoto();
        screen.onPlay(null);
        MediaPlayer first = player();
        // Stop, then play again while the first player is still preparing. The first player ends
        // in state END, and a new one is made.
        screen.onPlay(null);
        screen.onPlay(null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // After five seconds the new player has finished preparing and is playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(player().isPlaying());
    }

    @Test
    public void anUnknownStoredTransitionNameLeavesTheDefaultAndTheAlbumsShow() throws Exception {
        // A stored transition name that matches none is ignored, and the default still draws both
        // albums.
        prefs.edit().putString(keys.getDrawFolderTransition(), "gone").commit();
        albums();
        start(M.class);
        assertEquals(2, renderer.visibleItems.size());
    }
}
