/*
 * Detects a downward drag that starts near the top edge and calls onSwipe(2) when the finger
 * lifts. The GestureDetector feeds onScroll and onFling, and either of them sets the swiping flag.
 * handleTouch reports every event as consumed, even after a logged failure.
 */
package com.telrenor.gallery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.telrenor.utils.AppUtils;

public abstract class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
	private GestureDetector gestureDetector;
	GalleryState callback2;
	Handler handler;
	/**
	 * The drag must move more than this many pixels downward.
	 */
	float swipeMinDistance = 50; 
	int swipeMaxY = 50; //px
	boolean swiping = false;
	private Context context;
	
	abstract public void onSwipe(int touchState);

	public SwipeGestureListener(Context cntxt, GalleryState callback)
	{
		context = cntxt;
		callback2 = callback;
		handler = new Handler(Looper.getMainLooper());
		gestureDetector = new GestureDetector(cntxt, this);
	}

	public boolean handleTouch(MotionEvent event)
	{
		try
		{
			int action = androidx.core.view.MotionEventCompat.getActionMasked(event);
			gestureDetector.onTouchEvent(event);
			
			// The flag is read and cleared on lift after the event reached the detector, whose
			// fling comes on that lift, so each gesture reports at most once.
			if (action == MotionEvent.ACTION_UP)
			{
				if (swiping)
				{
					onSwipe(2);
				}

				swiping = false;
			}
		}
		catch (Throwable throwable)
		{
			AppUtils.logException(throwable);
		}

		return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		try
		{
			// For example, a down at y 30 moved to y 100 moves 70 > 50 and starts at 30 < 50, so
			// it counts; a down at y 60 never counts.
			if (e2.getY() - e1.getY() > swipeMinDistance && e1.getY() < swipeMaxY)
			{
				swiping = true;
			}
		}
		catch (Throwable throwable)
		{
			AppUtils.logException(throwable);
		}

		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		try
		{
			// Same test as onScroll, so a quick flick and a slow drag both count.
			if (e2.getY() - e1.getY() > swipeMinDistance && e1.getY() < swipeMaxY)
			{
				swiping = true;
			}
		}
		catch (Throwable throwable)
		{
			AppUtils.logException(throwable);
		}
		return true;
	}

}
