/*
 * Describes the delete-confirmation dialog as a MenuOption. The title depends on how many items
 * are selected, the OK and cancel strings fill the subtitle and label, and the primary action runs
 * a DeleteTask inside a ProgressTask.
 */
package com.telrenor.gallery;

import com.telrenor.component.ProgressTask;
import com.telrenor.ids.ResourceIds;
import com.telrenor.utils.Action;
import com.telrenor.utils.MenuOption;

import java.util.List;

class DeleteDialogConfig implements MenuOption
{
	final List items;
	final BaseGalleryActivity activity;

	DeleteDialogConfig(BaseGalleryActivity activity2, List items2)
	{
		activity = activity2;
		items = items2;
	}

	@Override
	public String getTitle()
	{
		// Exactly one item uses delete_message; zero or several use delete_message2.
		if (items.size() == 1)
		{
			return activity.context.getString(ResourceIds.delete_message);
		}
		else
		{
			return activity.context.getString(ResourceIds.delete_message2);
		}
	}

	@Override
	public String getSubtitle()
	{
		return activity.getString(ResourceIds.dialog_ok);
	}

	@Override
	public Action getPrimaryAction()
	{
		return () -> deleteItems(items);
	}

	private void deleteItems(List items)
	{
		new ProgressTask(activity, ResourceIds.title_delete, items.size(), new DeleteTask(activity, items)).execute();
	}

	@Override
	public String getLabel()
	{
		return activity.getString(ResourceIds.cancel);
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public Action getSecondaryAction()
	{
		// No secondary action is offered, so callers receive null.
		return null;
	}

	@Override
	public boolean isVisible()
	{
		return true;
	}
}
