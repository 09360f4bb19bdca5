/*
 * Turns selection visibility callbacks into changes to the activity's support action mode. It
 * reads and writes the shared activity.actionMode field, which
 * ActionModeCallback.onDestroyActionMode resets to null. Entering selection also vibrates briefly
 * and asks the renderer to refresh.
 */
package com.telrenor.gallery;

import android.content.Context;
import android.os.Vibrator;

import com.telrenor.utils.AppUtils;

/**
 * Drives the action mode: show starts it, hide finishes it, reset invalidates it. The work is
 * posted with postToHandler.
 */
class TouchActionListener implements VisibilityListener
{
	final BaseGalleryActivity activity;

	TouchActionListener(BaseGalleryActivity activity2)
	{
		activity = activity2;
	}

	@Override
	public void onShow()
	{
		// The field is checked before posting, so onShow does nothing while a mode is active.
		if (activity.actionMode != null)
		{
			return;
		}
		activity.postToHandler(() -> enterSelectionMode());
	}

	private void enterSelectionMode()
	{
		try
		{
			activity.actionMode = activity.startSupportActionMode(activity.callback);
			Vibrator v = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			if (v.hasVibrator())
			{
				// An 80 ms pulse, given only when the device reports a vibrator.
				v.vibrate(80);
			}
			activity.viewerState.renderer.requestRefresh(true, false);
		}
		catch (Throwable t)
		{
			AppUtils.logException(t);
		}
	}

	@Override
	public void onHide()
	{
		activity.postToHandler(() -> finishActionMode());
	}

	private void finishActionMode()
	{
		try
		{
			// The mode may already be gone by the time the posted task runs.
			if (activity.actionMode != null)
			{
				activity.actionMode.finish();
			}
		}
		catch (Throwable t)
		{
			AppUtils.logException(t);
		}
	}

	@Override
	public void onReset()
	{
		activity.postToHandler(() -> invalidateActionMode());
	}

	private void invalidateActionMode()
	{
		try
		{
			if (activity.actionMode == null)
			{
				return;
			}
			// invalidate makes the framework call onPrepareActionMode again, which rebuilds the
			// menu and counter.
			activity.actionMode.invalidate();
		}
		catch (Throwable t)
		{
			//Ignore
		}
	}
}
