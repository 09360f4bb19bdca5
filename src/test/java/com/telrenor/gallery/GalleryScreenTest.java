package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.opengl.GLU;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.telrenor.gallery.media.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery screen M as a user drives it, over pictures the test writes and registers. */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreenTest {
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] {GL10.class},
            (proxy, method, args) -> method.getReturnType() == int.class ? 16 : null);
    /** An 8x8 grey baseline JPEG: quantisation, frame, one-code Huffman tables, one block. */
    private static final byte[] JPEG = hex("FFD8FFDB004300" + "01".repeat(64) + "FFC0000B080008000801011100"
            + "FFC400260001" + "00".repeat(16) + "1001" + "00".repeat(16)
            + "FFDA0008010100003F003FFFD9");
    private BaseGalleryActivity screen;
    private GalleryRenderer renderer;

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    @Before
    public void mediaStore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(GalleryEngineTest.MediaStoreProvider.class, "media");
    }

    /** Writes a JPEG and registers it in the media store, as the device's scanner would. */
    private File picture(String path) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), path);
        file.getParentFile().mkdirs();
        if (!path.endsWith(".mp4")) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(JPEG);
            }
        } else {
            file.createNewFile();
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("media_type", path.endsWith(".mp4") ? 3 : 1);
        values.put("date_modified", 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        return file;
    }

    private void start(Class<? extends BaseGalleryActivity> type) {
        screen = Robolectric.buildActivity(type).setup().get();
        renderer = screen.viewerState.renderer;
        for (int i = 0; i < 200 && !(renderer.isPaused && !renderer.isScrolling); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 800);
        settle(() -> false);
    }

    /** Runs the main looper and draws frames until the condition holds. */
    private void settle(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            renderer.onDrawFrame(gl);
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the item on screen; a long press holds it before lifting. */
    private void touch(MediaItem target, boolean longPress) {
        renderer.onDrawFrame(gl);
        for (Object o : renderer.visibleItems) {
            ItemAnimation item = (ItemAnimation) o;
            if (renderer.items.get(item.slot) != target) continue;
            float[] world = new float[4];
            android.opengl.Matrix.multiplyMV(world, 0, item.frame.transform.values(), 0, new float[] {0, 0, 0, 1}, 0);
            float[] win = new float[3];
            GLU.gluProject(world[0] / world[3], world[1] / world[3], world[2] / world[3], renderer.imageSource.viewMatrix, 0,
                    renderer.imageSource.projectionMatrix, 0, new int[] {0, 0, 480, 800}, 0, win, 0);
            float x = win[0], y = 800 - win[1];
            long t = SystemClock.uptimeMillis();
            screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            screen.viewerState.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return;
        }
        throw new AssertionError("not on screen: " + target.path);
    }

    @Test
    public void startShowsTheAlbumGrid() throws Exception {
        picture("Trip/a.jpg");
        picture("Trip/b.jpg");
        picture("Home/c.jpg");
        start(M.class);
        assertTrue(renderer.isFolderMode());
        assertEquals(2, renderer.items.size());
        assertEquals(2, renderer.visibleItems.size());
    }

    private MediaItem item(String name) {
        for (MediaItem item : renderer.items) {
            if (item.path.endsWith(name)) return item;
        }
        throw new AssertionError(name);
    }

    /** Opens the album Trip of two photos and Home of one. */
    private void openTrip() throws Exception {
        picture("Trip/a.jpg");
        picture("Trip/b.jpg");
        picture("Home/c.jpg");
        start(M.class);
        touch(item("Trip/a.jpg"), false);
        settle(() -> renderer.isListMode() && renderer.items.size() == 2 && renderer.visibleItems.size() == 2);
    }

    @Test
    public void tappingAnAlbumShowsItsPhotos() throws Exception {
        openTrip();
        assertTrue(renderer.isListMode());
        assertEquals(2, renderer.items.size());
        item("Trip/b.jpg");
    }

    @Test
    public void tappingAPhotoShowsItFullScreenAndBackStepsOut() throws Exception {
        openTrip();
        touch(item("Trip/b.jpg"), false);
        settle(() -> renderer.isDetailMode());
        assertTrue(renderer.isDetailMode());
        assertEquals(item("Trip/b.jpg"), renderer.currentItems().get(0));
        screen.onBackPressed();
        settle(() -> renderer.isListMode());
        assertTrue(renderer.isListMode());
        screen.onBackPressed();
        settle(() -> renderer.isFolderMode());
        assertTrue(renderer.isFolderMode());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
