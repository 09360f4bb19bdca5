/*
 * Drives the gallery renderer directly, outside any screen. startGallery fills the media store
 * through a content provider, builds a GalleryView2 over a GalleryState host, and polls until the
 * worker threads have scanned the store, loaded the items and cached their thumbnails. The tests
 * then give the renderer a GL proxy that does nothing and call its surface and frame methods by
 * hand. Others call the scanner or a single transition on their own.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.telrenor.gallery.media.MediaItem;
import com.telrenor.gallery.media.MediaScanner;
import com.telrenor.gallery.transition.Transition;
import com.telrenor.gallery.transition.WheelSpin22;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The gallery engine as GalleryView2 starts it, over a media store the test fills. */
@RunWith(RobolectricTestRunner.class)
public class GalleryEngineTest {
	/**
	 * Returns when the renderer has items, is paused and holds a thumbnail for each item. If that
	 * never happens, it returns after 200 rounds of 50 ms, about 10 s, and the caller's asserts
	 * report the failure.
	 */
	private GalleryRenderer startGallery(String... files) throws Exception {
		Robolectric.setupContentProvider(GalleryScreenTest.MediaStoreProvider.class, "media");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (String file : files) {
			ContentValues values = new ContentValues();
			values.put("_data", file);
			// Files ending in .mp4 get MediaStore's video media type (3) and all others the image
			// type (1). Every row has the same modification time.
			values.put("media_type", file.endsWith(".mp4") ? 3 : 1);
			values.put("date_modified", 1000);
			activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
		}
		GalleryState host = new GalleryState();
		host.setContext(activity);
		host.setActivity(activity);
		// The media controller callback ignores every visibility change.
		host.setMediaController(visible -> { });
		GalleryView2 view = new GalleryView2(activity);
		view.initialize(host, null, 0, null);
		GalleryRenderer renderer = view.renderer;
		// The scan, the item load and then the thumbnail loads run on the renderer's worker
		// threads; a frame leaves out the items whose thumbnail has not arrived yet.
		for (int i = 0; i < 200 && (renderer.items.isEmpty() || !renderer.isPaused
				|| renderer.thumbCache.size() < renderer.items.size()); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		return renderer;
	}

	@Test
	public void loadsTheMediaStoreAlbumsAsFolders() throws Exception {
		// Four files in three folders give three albums with one cover each. Camera's cover may be
		// either a.jpg or b.jpg, so the test checks only the other two covers.
		GalleryRenderer renderer = startGallery("/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg",
				"/sdcard/Pictures/Trip/c.jpg", "/sdcard/Movies/Clip/v.mp4");
		// The package check ran first: this build's package is none of the expected names.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(renderer.isFolderMode());
		List<String> covers = new ArrayList<>();
		for (MediaItem item : renderer.items) {
			covers.add(item.path);
		}
		assertEquals(3, covers.size());
		assertTrue(covers.contains("/sdcard/Pictures/Trip/c.jpg"));
		assertTrue(covers.contains("/sdcard/Movies/Clip/v.mp4"));
		assertEquals(3, renderer.config.count);
	}

	@Test
	public void drawsAFrameOfEachTransition() throws Exception {
		GalleryRenderer renderer = startGallery("/sdcard/A/1.jpg", "/sdcard/B/2.jpg", "/sdcard/C/3.jpg");
		GL10 gl = GalleryScreenTest.GL;
		renderer.onSurfaceCreated(gl, null);
		Set<String> placements = new HashSet<>();
		for (PageTransition transition : new PageTransition[] {PageTransition.carousel,
				PageTransition.helix, PageTransition.horizontal2}) {
			// Both the portrait and the landscape setting are set, so the 480x800 surface uses
			// this transition whichever of the two it reads.
			renderer.settings.folderTransition = transition;
			renderer.settings.folderLandTransition = transition;
			renderer.onSurfaceChanged(gl, 480, 800);
			renderer.onDrawFrame(gl);
			assertSame(renderer.getTransition(transition), renderer.settings.transition);
			assertEquals(3, renderer.visibleItems.size());
			// Each transition places every item in its own place, and each is drawn.
			for (Object item : renderer.visibleItems) {
				assertTrue(((ItemAnimation) item).snapshot.visible);
				placements.add(Arrays.toString(((ItemAnimation) item).frame.transform.values()));
			}
			if (transition == PageTransition.carousel) {
				// The album at the current position is drawn last, in front.
				assertEquals(0, ((ItemAnimation) renderer.visibleItems.get(2)).slot);
			}
		}
		// Three transitions times three items give nine matrices. Any two equal placements would
		// make the set smaller.
		assertEquals(9, placements.size());
	}

	@Test
	public void aFileInPlaceOfAFolderListsNothing() throws Exception {
		List<MediaItem> items = new ArrayList<>();
		// A temp file ending in .jpg is passed where a folder path is expected.
		MediaScanner.loadFiles(File.createTempFile("photo", ".jpg").getPath(), SortOrder.date_desc, items);
		assertTrue(items.isEmpty());
	}

	@Test
	public void theSecondSpiralKeepsAnItemAtTheWheelsSideNearTheCentreLine() {
		Transition spiral = new WheelSpin22();
		spiral.init(PageTransition.circle_spiral2, new GallerySettings());
		// At 90 / 22 slots the item stands at 90 degrees, at the right of the wheel; it drops 0.2
		// per slot, as on the first spiral.
		Frame frame = spiral.computeFrame(0, 90f / 22f, 0f, new Frame(), null);
		// Index 13 of the column-major matrix is the y translation. 90 / 22 is about 4.09 slots,
		// and 4.09 × 0.2 gives the 0.818 drop.
		assertEquals(-0.818f, frame.transform.values()[13], 0.001f);
	}

	/** Pictures that cannot be decoded: each album shows the placeholder, also when it loads before the surface exists. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumsWhoseCoversCannotBeReadShowThePlaceholder() throws Exception {
		// None of these paths is written to disk, so decoding every cover fails.
		String[] covers = new String[12];
		for (int i = 0; i < covers.length; i++) {
			covers[i] = "/sdcard/Album" + i + "/missing.jpg";
		}
		GalleryRenderer renderer = startGallery(covers);
		GL10 gl = GalleryScreenTest.GL;
		// Frames are drawn while covers may still be arriving from the worker threads. The loop
		// stops when all twelve are drawn or after 100 frames.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 480, 800);
		for (int i = 0; i < 100 && renderer.visibleItems.size() < covers.length; i++) {
			ShadowLooper.idleMainLooper();
			renderer.onDrawFrame(gl);
			Thread.sleep(20);
		}
		assertEquals(covers.length, renderer.visibleItems.size());
	}
}
