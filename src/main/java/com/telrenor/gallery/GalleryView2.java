/*
 * Hosts the OpenGL gallery surface and routes touch input into the renderer. initialize must run
 * before any other call: it builds the detectors, the OverScroller, a render HandlerThread and the
 * renderer, then configures GL. Touches become scroll deltas written into the renderer's config.
 * Flings run on the render thread in a loop that steps the fling handler under a lock until
 * FlingController clears flinging.
 */
package com.telrenor.gallery;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;

import com.telrenor.utils.AppUtils;

public class GalleryView2 extends GLSurfaceView
{
	GalleryRenderer renderer;
	DoubleTapDetector                overlayController;
	Handler                          uiHandler;
	GalleryState host;
	private String                           viewTitle;
	private HandlerThread                    renderThread;
	private Handler                          renderHandler;
	private Object                    lock;
	private GestureDetector                  gestureDetector;
	private ScaleGestureDetector             scaleDetector;
	private SwipeGestureListener             touchController;
	OverScroller                     overScroller;
	FlingHandler                     flingHandler;
	/**
	 * Running sums of the deltas already applied during a fling, which FlingController resets at
	 * each fling start.
	 */
	float                    totalScrollX  = 0;
	float                    totalScrollY  = 0;
	float                    scrollDeltaX;
	float                    scrollDeltaY;
	FlingController                  flingCallback = new FlingController(this);
	/**
	 * Set by startFling and cleared by FlingController.computeStep when the scroller finishes,
	 * which ends the render-thread loop.
	 */
	boolean                  flinging      = false;
	private boolean      shouldSleep   = true;
	private Context                          context;
	int                          sleepMillis   = 5;      // Default sleep time
	public boolean gestureScaling;

	public GalleryView2(Context context)
	{
		super(context);
	}

	public GalleryView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void initialize(GalleryState host, GallerySettings settings, int idx, String start)
	{
		viewTitle = host.getContext().getString(com.telrenor.ids.ResourceIds.GalleryView);
		this.host = host;
		this.context = host.getContext();
		this.uiHandler = new Handler(Looper.getMainLooper());
		this.gestureDetector = new GestureDetector(context, new GalleryGestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, new GalleryScaleListener(this));
		touchController = new GalleryTouchController(this, context, host);
		this.overScroller = new OverScroller(context);
		this.flingHandler = flingCallback;
		this.lock = new Object();
		overlayController = new BackController(this, host);
		renderThread = new HandlerThread(context.getString(com.telrenor.ids.ResourceIds.VyomGallery_Gallery_view_drawer));
		renderThread.start();

		// Render-thread messages are handled under lock. An error is logged and the message is
		// reported as unhandled.
		renderHandler = new Handler(renderThread.getLooper(), msg -> {
			try {
				synchronized (lock) {
					return handleMessage(msg);
				}
			} catch (Throwable t)
			{
				AppUtils.logException(t);
			}
			return false;
		});

		// The GLES client version must be set before setRenderer. A GLES 3 device gets version 3,
		// otherwise version 2.
		if (host.isGlEs3Supported())
			setEGLContextClientVersion(3);
		else
			setEGLContextClientVersion(2);

		host.setGlView(this);

		renderer = new GalleryRenderer(host, renderHandler, settings, false, false, idx, start);

		// Sets 8 bits for each of RGBA, a 16-bit depth buffer and no stencil; GLSurfaceView needs
		// the chooser set before setRenderer.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		setRenderer(renderer);

		// GLSurfaceView accepts a render mode only after setRenderer, and frames are then drawn
		// only when requested.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Lifting a finger marks detail inactive and sets dragging before any detector sees
			// the event.
			if (androidx.core.view.MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
				renderer.markDetailInactive();
				renderer.setDragging(true);
			}

			// The overlay detector gets the event first, and if it consumes it no other detector
			// sees it.
			if (overlayController.handleTouch(event)) return true;

			// Each detector is called on every event, since the calls sit before || and no
			// short-circuit skips them.
			boolean scaled = scaleDetector.onTouchEvent(event);
			boolean used = gestureDetector.onTouchEvent(event) || scaled;

			used = touchController.handleTouch(event) || used;

			if (!used) return super.onTouchEvent(event);
		} catch (Throwable t) {
			AppUtils.logException(t);
		}

		return true;
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();
		flingHandler.computeStep();
	}

	void startFling(int velocityX, int velocityY)
	{
		// getMaxCount becomes the pause between steps: 0 means no pause, otherwise the loop pauses
		// only when looping is off.
		sleepMillis = renderer.getMaxCount();
		if (sleepMillis == 0)
			shouldSleep = false;
		else
			shouldSleep = !renderer.isLoopEnabled();
		renderer.onFlingStart();
		flingHandler.fling(velocityX, velocityY);
		flinging = true;
		// flinging is set before posting, so the loop does not end at its first check.
		renderHandler.sendEmptyMessage(10);
	}

	private boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 10:
				// Dropping queued repeats keeps a second startFling from running another loop
				// after this one.
				renderHandler.removeMessages(10);
				while (flinging)
				{
					flingHandler.computeStep();
					if (shouldSleep)
						try
						{
							Thread.sleep(sleepMillis);
						}
						catch (InterruptedException e)
						{
						}
				}
				return true;
		}
		return false;
	}

	final void applyScrollDelta()
	{
		renderer.config.velocity = scrollDeltaX;
		renderer.config.velocityY = scrollDeltaY;
		renderer.applyScrollStep();
		renderer.requestFrame();
	}

	void applyScale(boolean reset, float factor)
	{
		renderer.setZoom(reset, factor);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		renderer.resumeRendering();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		renderer.onViewPause();
	}

	public void refresh()
	{
		renderer.destroy();
		renderThread.quit();
	}

	public GalleryRenderer getRenderer()
	{
		return renderer;
	}

	public boolean onBackPressed()
	{
		overScroller.forceFinished(true);
		return renderer.onBackPressed();
	}

	public void startPlayback() { renderer.onPlay(); }

	// Cancel ongoing fling
	public void cancelFling()
	{
		overScroller.forceFinished(true);
		renderer.flushSelfDiff();
	}
}
