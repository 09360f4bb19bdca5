/*
 * Runs the delayed single-tap message for DoubleTapDetector. Message 3 calls onSingleTap, other
 * codes are ignored, and failures are logged.
 */
package com.telrenor.gallery;

import android.os.Handler;
import android.os.Message;

import com.telrenor.utils.AppUtils;

class TapHandler extends Handler
{
	final DoubleTapDetector owner;

	/**
	 * The no-argument Handler constructor binds to the constructing thread's looper, so messages
	 * arrive on that thread.
	 */
	TapHandler(DoubleTapDetector owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message)
	{
		try
		{
			switch (message.what)
			{
				case 3:
					owner.onSingleTap();
					break;
			}
		}
		catch (Throwable throwable)
		{
			AppUtils.logException(throwable);
		}
	}
}
