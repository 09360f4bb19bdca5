/*
 * Rotates each listed item by quarterTurns × 90 degrees by rewriting its EXIF rotation, reporting
 * progress after each success. It then passes the items it changed to renderer.addItems.
 */
package com.telrenor.gallery;

import com.telrenor.component.ProgressTask;
import com.telrenor.component.TaskAction;
import com.telrenor.gallery.media.MediaItem;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

class RotateTask implements TaskAction
{
	int quarterTurns;
	List items;

	final BaseGalleryActivity activity;

	public RotateTask(BaseGalleryActivity activity2, int quarterTurns, List items2)
	{
		activity = activity2;
		this.quarterTurns = quarterTurns;
		items = items2;
	}

	@Override
	public void runTask(ProgressTask task)
	{
		try
		{
			rotateItems(quarterTurns, task);
		}
		catch (Throwable t)
		{
			AppUtils.logException(t);
		}
	}

	private void rotateItems(int quarterTurns, ProgressTask task)
	{
		List modifiedItems = new ArrayList();
		int progress = 0;
		for (int i = 0; i < items.size(); ++i)
		{
			try
			{
				MediaItem item = (MediaItem) items.get(i);
				if (!task.isCancelRequested())
				{
					int rotation = StorageUtils.getExifRotation(item.path);
					rotation += quarterTurns * 90;
					// One wrap keeps sums from -360 to 719 within 0–359. For example, 0 with -1
					// quarter turn gives -90, which becomes 270; 270 with 1 quarter turn gives
					// 360, which becomes 0.
					if (rotation < 0)
					{
						rotation += 360;
					}
					else if (rotation >= 360)
					{
						rotation -= 360;
					}
					StorageUtils.setExifRotation(item.path, rotation);
					++progress;
					task.reportProgress(progress);
					modifiedItems.add(item);
				}
				else
				{
					// A cancel request stops the loop, but items rotated before it still reach
					// addItems.
					break;
				}
			}
			catch (Throwable t)
			{
				// A failing item is logged and skipped without advancing progress, so the final
				// count can be lower than items.size().
				AppUtils.logException(t);
			}
		}
		activity.viewerState.renderer.addItems(modifiedItems);
	}
}
