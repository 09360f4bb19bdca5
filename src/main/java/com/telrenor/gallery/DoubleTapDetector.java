/*
 * Detects single and double two-finger taps in the raw touch stream. Each counted tap posts a
 * delayed message 3 to TapHandler, which calls onSingleTap unless a new down, a long press or a
 * completed double tap removes that message first. A double tap needs two counted taps, with the
 * final lift coming within the timeout of the first down.
 */
package com.telrenor.gallery;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.telrenor.utils.AppUtils;

abstract public class DoubleTapDetector
{
	/**
	 * This is the system double-tap timeout plus 100 ms, used both as the single-tap delay and as
	 * the double-tap window.
	 */
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout() + 100;
    // double tap if second tap has started less than this after first
    private long lastTapTime = 0;
    private boolean firstUpSeen = false;
    private byte tapCount = 0;
    private long lastDownTime = 0;

    GalleryState callback;
    TapHandler handler;
    abstract public void onSingleTap();
    abstract public void onDoubleTap();

	public DoubleTapDetector(GalleryState state)
	{
		handler = new TapHandler(this);
		callback = state;
	}

	private void resetTapState(long newTapTime)
	{
		lastTapTime = newTapTime;
        firstUpSeen = false;
        tapCount = 0;
	}
	
	public boolean handleTouch(MotionEvent event)
	{
		try
		{
			switch (event.getActionMasked())
			{
				case MotionEvent.ACTION_UP:
					if (firstUpSeen)
					{
						// Example with a 400 ms timeout: a first down at 1000 and a second lift at
						// 1350 gives a double tap; a second lift at 1450 does not.
						if (tapCount == 2 && event.getEventTime() - lastTapTime < DOUBLE_TAP_TIMEOUT)
						{
							if (handler.hasMessages(3))
							{
								handler.removeMessages(3);
							}

							onDoubleTap();
							lastTapTime = 0;
							return true;
						}
					}
					else
					{
						firstUpSeen = true;
					}

					// A lift more than the timeout after its down counts as a long press, so it
					// cancels the pending single tap.
					if (event.getEventTime() - lastDownTime > DOUBLE_TAP_TIMEOUT)
					{
						if (handler.hasMessages(3))
						{
							handler.removeMessages(3);
						}
					}
					break;

				case MotionEvent.ACTION_DOWN:
					lastDownTime = event.getEventTime();
					if (lastTapTime == 0 || event.getEventTime() - lastTapTime > DOUBLE_TAP_TIMEOUT)
					{
						resetTapState(event.getDownTime());
					}

					if (handler.hasMessages(3))
					{
						handler.removeMessages(3);
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// Only a lift while exactly two pointers are down counts as a tap; any other
					// count clears lastTapTime, so the next down starts over.
					if (event.getPointerCount() == 2)
					{
						tapCount++;
						handler.sendEmptyMessageDelayed(3, DOUBLE_TAP_TIMEOUT);
					}
					else
					{
						lastTapTime = 0;
					}
					break;
			}
		}
		catch (Throwable throwable)
		{
			AppUtils.logException(throwable);
		}
		return false;
	}
}
