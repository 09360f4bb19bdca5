/*
 * Holds the viewer's shared objects and flags in one place: the activity, its context, GL view,
 * action bar, fragment manager, listeners and controllers. It also keeps the loading, busy,
 * portrait, locked, pick-mode and GL ES 3 flags and a pending index. Most fields are
 * package-private, so classes in this package can read or write them directly as well as through
 * the accessors. release() nulls nine object references; gifLauncher, mediaOpener, secondaryModel,
 * pendingIndex and every flag keep their values.
 */
package com.telrenor.gallery;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.telrenor.ads.AdViewUpdater;
import com.telrenor.gallery.media.SystemUiController;

public class GalleryState
{
    /**
     * Receives video-open requests; MediaOpener in this package implements this interface.
     */
    VideoOpenHandler mediaOpener;
    /**
     * TouchActionListener in this package implements this interface.
     */
    VisibilityListener touchListener;
    /**
     * Primary and secondary slots of the same type; release() clears model but leaves
     * secondaryModel set.
     */
    FloatingActionsListener model;
    FloatingActionsListener secondaryModel;
    androidx.appcompat.app.ActionBar actionBar;
    /**
     * locked and pickMode are private, so they change only through their setters.
     */
    private boolean locked;
    private boolean pickMode;
    /**
     * Stored by setGlEs3Supported; nothing here detects support itself.
     */
    boolean glEs3Supported;
    GLSurfaceView glView;
    Activity activity;
    /**
     * Written through setBusy, which has no matching getter.
     */
    boolean busy;
    boolean loading;
    SystemUiController systemUi;
    AdViewUpdater mediaController;
    boolean portrait;
    /**
     * Called with a selected path; GifLauncher implements this interface.
     */
    SelectionCallback gifLauncher;
    /**
     * Set through setFragmentManager with no getter; release() nulls it.
     */
    FragmentManager fragmentManager;

    Context context;
    int pendingIndex;

    public void setActionBar(androidx.appcompat.app.ActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    public androidx.appcompat.app.ActionBar getActionBar()
    {
        return actionBar;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    public void setFragmentManager(FragmentManager fragmentManager)
    {
        this.fragmentManager = fragmentManager;
    }

    public boolean isGlEs3Supported()
    {
        return glEs3Supported;
    }

    public void setGlEs3Supported(boolean glEs3Supported)
    {
        this.glEs3Supported = glEs3Supported;
    }

    public void setLoading(boolean loading)
    {
        this.loading = loading;
    }

    public boolean isLoading()
    {
        return loading;
    }

    public void setGlView(GLSurfaceView glView)
    {
        this.glView = glView;
    }

    public GLSurfaceView getGlView()
    {
        return glView;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public Activity getActivity()
    {
        return activity;
    }

    public void setBusy(boolean busy)
    {
        this.busy = busy;
    }

    public void setTouchListener(VisibilityListener touchListener)
    {
        this.touchListener = touchListener;
    }

    public VisibilityListener getTouchListener()
    {
        return touchListener;
    }

    public void setMediaOpener(VideoOpenHandler mediaOpener)
    {
        this.mediaOpener = mediaOpener;
    }

    public VideoOpenHandler getMediaOpener()
    {
        return mediaOpener;
    }

    public void setGifLauncher(SelectionCallback gifLauncher)
    {
        this.gifLauncher = gifLauncher;
    }

    public SelectionCallback getGifLauncher()
    {
        return gifLauncher;
    }

    public void setSystemUi(SystemUiController systemUi)
    {
        this.systemUi = systemUi;
    }

    public SystemUiController getSystemUi()
    {
        return systemUi;
    }

    public void setModel(FloatingActionsListener model)
    {
        this.model = model;
    }

    public FloatingActionsListener getModel()
    {
        return model;
    }

    public void setSecondaryModel(FloatingActionsListener secondaryModel)
    {
        this.secondaryModel = secondaryModel;
    }

    public FloatingActionsListener getSecondaryModel()
    {
        return secondaryModel;
    }

    public void setMediaController(AdViewUpdater mediaController)
    {
        this.mediaController = mediaController;
    }

    public AdViewUpdater getMediaController()
    {
        return mediaController;
    }

    /**
     * Afterwards, each getter for a cleared reference returns null until its setter is called
     * again.
     */
    public void release()
    {
        actionBar = null;
        context = null;
        fragmentManager = null;
        glView = null;
        activity = null;
        touchListener = null;
        model = null;
        mediaController = null;
        systemUi = null;
    }

    public void setPendingIndex(int pendingIndex)
    {
        this.pendingIndex = pendingIndex;
    }

    public void setPortrait(boolean portrait)
    {
        this.portrait = portrait;
    }

    public boolean isPortrait()
    {
        return portrait;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setPickMode(boolean pickMode)
    {
        this.pickMode = pickMode;
    }

    public boolean isPickMode()
    {
        return pickMode;
    }
}
