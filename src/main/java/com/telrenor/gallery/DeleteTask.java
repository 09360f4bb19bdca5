/*
 * Deletes the files behind a list of MediaItems as a ProgressTask action. It then removes from the
 * renderer only those items whose paths StorageUtils.deleteFiles put into mpaths. Renderer loading
 * is paused before deletion starts.
 */
package com.telrenor.gallery;

import com.telrenor.component.ProgressTask;
import com.telrenor.component.TaskAction;
import com.telrenor.gallery.media.MediaItem;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

class DeleteTask implements TaskAction
{
	List items;

	final BaseGalleryActivity activity;

	public DeleteTask(BaseGalleryActivity activity2, List items2)
	{
		activity = activity2;
		items = items2;
	}

	@Override
	public void runTask(ProgressTask task)
	{
		try
		{
			activity.viewerState.renderer.pauseLoading();
			List removed = new ArrayList();
			List mpaths = new ArrayList();
			try
			{
				List fpaths = new ArrayList(items.size());
				for (int i = 0; i < items.size(); ++i)
				{
					MediaItem mediaItem = (MediaItem) items.get(i);
					fpaths.add(mediaItem.path);
				}
				// deleteFiles fills mpaths and checks the DeleteProgressListener for cancellation,
				// so after a cancel or an error only the paths it reported lead to removal.
				StorageUtils.deleteFiles(activity.context, fpaths, new DeleteProgressListener(this, task), mpaths);
			}
			catch (Throwable t)
			{
				AppUtils.logException(t);
			}
			finally
			{
				// The finally block runs even if building the path list or deleteFiles threw, so
				// items deleted before the failure still leave the renderer and the selection
				// still ends.
				for (int i = 0; i < items.size(); ++i)
				{
					MediaItem mediaItem = (MediaItem) items.get(i);
					if (mpaths.contains(mediaItem.path))
					{
						removed.add(mediaItem);
					}
				}
				activity.viewerState.renderer.removeItems(removed);
				activity.viewerState.renderer.onItemsLoaded();
				activity.viewerState.renderer.requestEndSelection();
			}
		}
		catch (Throwable t)
		{
			AppUtils.logException(t);
		}
	}
}
