/*
 * Runs the contextual action bar used during multi-select. Every invalidation calls
 * onPrepareActionMode, which reads the renderer's selection, posts the counter text, and adds,
 * removes, shows or hides items to match it. onActionItemClicked routes the numeric ids added
 * there to activity methods. onDestroyActionMode clears activity.actionMode, which
 * TouchActionListener checks before it starts a new mode. Each callback catches Throwable and logs
 * it rather than letting it escape.
 */
package com.telrenor.gallery;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import com.telrenor.ids.DimenIds;
import com.telrenor.ids.ItemIds;
import com.telrenor.ids.MenuIds;
import com.telrenor.ids.ResourceIds;
import com.telrenor.utils.AppUtils;

/**
 * Action mode for multi-select. onCreateActionMode builds the menu and the counter view, and
 * onPrepareActionMode keeps the menu in step with the current selection.
 */
class ActionModeCallback implements ActionMode.Callback
{
	TextView counterView;

	final BaseGalleryActivity activity;

	ActionModeCallback(BaseGalleryActivity activity2)
	{
		activity = activity2;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		try
		{
			// onPrepareActionMode calls findItem for ItemIds.menu_share and ItemIds.action_delete
			// without null checks, so both items must come from this inflated menu.
			mode.getMenuInflater().inflate(MenuIds.image_detail, menu);
			counterView = new TextView(activity.getApplicationContext());
			counterView.setTextSize(activity.getResources().getDimension(DimenIds.actionbar_context_textsize));

			counterView.setOnClickListener(view -> onCounterClicked(view));

			mode.setCustomView(counterView);
			return true;
		}
		catch (Throwable t)
		{
			AppUtils.logException(t);
			return false;
		}
	}

	private void onCounterClicked(View v)
	{
		// Tapping the counter selects all when uiVisible is true and deselects all otherwise,
		// while the select/deselect menu item is chosen by uiEnabled instead.
		if (activity.uiVisible)
		{
			activity.selectAll();
		}
		else
		{
			activity.deselectAll();
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		try
		{
			boolean updated = false;
			// The count is read once and captured by the lambda, so the posted counter text shows
			// the selection as it stood when the menu was prepared.
			int c = activity.viewerState.renderer.selectionCount();
			activity.postToHandler(() -> updateCounter(c));
			activity.viewerState.renderer.requestFrame();

			if (activity.viewerState.renderer.hasSingleSelection())
			{
				// Each add is guarded by findItem, so repeated invalidations never duplicate an
				// item, and updated is set only when the menu actually changes.
				if (menu.findItem(1) == null)
				{
					// Ids double as the order argument, so added items sort by id: 1 details, 31
					// edit, 32 create sticker, 33 add sticker, 41 set as, 42 set as background, 51
					// and 52 rotate, 71 select all, 72 deselect all.
					menu.add(0, 1, 1, ResourceIds.details).setShowAsAction(8);
					updated = true;
				}

				// Edit, set as and set as background are added only when the first selected item
				// is neither video nor GIF. Create sticker below excludes only video, and add
				// sticker has no type check.
				if (!activity.viewerState.renderer.firstSelectedIsVideo() && !activity.viewerState.renderer.firstSelectedIsGif())
				{
					if (menu.findItem(31) == null)
					{
						menu.add(0, 31, 31, ResourceIds.edit).setShowAsAction(8);
						updated = true;
					}

					if (menu.findItem(41) == null)
					{
						menu.add(0, 41, 41, ResourceIds.set_as).setShowAsAction(8);
						updated = true;
					}

					if (menu.findItem(42) == null)
					{
						menu.add(0, 42, 42, ResourceIds.set_as_background).setShowAsAction(8);
						updated = true;
					}
				}

				if (!activity.viewerState.renderer.firstSelectedIsVideo())
				{
					if (menu.findItem(32) == null)
					{
						menu.add(0, 32, 32, ResourceIds.create_sticker).setShowAsAction(8);
						updated = true;
					}
				}

				if (menu.findItem(33) == null)
				{
					menu.add(0, 33, 33, ResourceIds.add_sticker).setShowAsAction(8);
					updated = true;
				}
			}
			else
			{
				if (menu.findItem(1) != null)
				{
					menu.removeItem(1);
					updated = true;
				}

				if (menu.findItem(31) != null)
				{
					menu.removeItem(31);
					updated = true;
				}

				if (menu.findItem(32) != null)
				{
					menu.removeItem(32);
					updated = true;
				}

				if (menu.findItem(33) != null)
				{
					menu.removeItem(33);
					updated = true;
				}

				if (menu.findItem(41) != null)
				{
					menu.removeItem(41);
					updated = true;
				}

				if (menu.findItem(42) != null)
				{
					menu.removeItem(42);
					updated = true;
				}
			}

			// With at least one item selected, share and delete become visible, and rotate left
			// and right are offered only if no selected item is a video or GIF.
			if (c > 0)
			{
				if (!menu.findItem(ItemIds.menu_share).isVisible())
				{
					menu.findItem(ItemIds.menu_share).setVisible(true);
					updated = true;
				}

				if (!menu.findItem(ItemIds.action_delete).isVisible())
				{
					menu.findItem(ItemIds.action_delete).setVisible(true);
					updated = true;
				}

				if (!activity.viewerState.renderer.anySelectedIsVideo() && !activity.viewerState.renderer.anySelectedIsGif())
				{
					if (menu.findItem(51) == null)
					{
						menu.add(0, 51, 51, ResourceIds.rotate_left).setShowAsAction(8);
						updated = true;
					}

					if (menu.findItem(52) == null)
					{
						menu.add(0, 52, 52, ResourceIds.rotate_right).setShowAsAction(8);
						updated = true;
					}
				}
				else
				{
					if (menu.findItem(51) != null)
					{
						menu.removeItem(51);
						updated = true;
					}

					if (menu.findItem(52) != null)
					{
						menu.removeItem(52);
						updated = true;
					}
				}

			}
			else
			{
				// With nothing selected, share and delete are hidden, rotation is removed, and
				// deselect all replaces select all.
				if (menu.findItem(ItemIds.menu_share).isVisible())
				{
					menu.findItem(ItemIds.menu_share).setVisible(false);
					updated = true;
				}

				if (menu.findItem(ItemIds.action_delete).isVisible())
				{
					menu.findItem(ItemIds.action_delete).setVisible(false);
					updated = true;
				}

				if (menu.findItem(51) != null)
				{
					menu.removeItem(51);
					updated = true;
				}

				if (menu.findItem(52) != null)
				{
					menu.removeItem(52);
					updated = true;
				}

				if (menu.findItem(72) == null)
				{
					menu.add(0, 72, 72, ResourceIds.deselectall).setShowAsAction(8);
					if (menu.findItem(71) != null)
					{
						menu.removeItem(71);
					}
					updated = true;
				}
			}

			// This check runs after the count branches and can undo them. With nothing selected
			// and uiEnabled true, the branch above adds deselect all and removes select all, and
			// then this block adds select all back and removes deselect all, so uiEnabled decides
			// whether item 71 or 72 remains.
			if (activity.uiEnabled)
			{
				if (menu.findItem(71) == null)
				{
					menu.add(0, 71, 71, ResourceIds.selectall).setShowAsAction(8);
					if (menu.findItem(72) != null)
					{
						menu.removeItem(72);
					}
					updated = true;
				}
			}
			else
			{
				if (menu.findItem(72) == null)
				{
					menu.add(0, 72, 72, ResourceIds.deselectall).setShowAsAction(8);
					if (menu.findItem(71) != null)
					{
						menu.removeItem(71);
					}
					updated = true;
				}
			}

			// Because || short-circuits, activity.prepareMenu runs only when this method made no
			// change; returning true tells the framework the menu was updated.
			if ((updated) || (activity.prepareMenu(menu)) == true)
			{
				return true;
			}

			return false;
		}
		catch (Throwable t)
		{
			AppUtils.logException(t);
			return true;
		}
	}

	private void updateCounter(int c)
	{
		try
		{
			// counterView stays null if onCreateActionMode failed while inflating the menu.
			if (counterView != null)
			{
				// With 3 selected and itemCount() returning 12, the counter reads "3/12".
				counterView.setText(c + "/" + activity.viewerState.renderer.itemCount());
			}
		}
		catch (Throwable t)
		{
			AppUtils.logException(t);
		}
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		try
		{
			// Ids match those added in onPrepareActionMode. Rotate passes -1 or 1 quarter turns
			// with the renderer's current selection, and set as background is the only case that
			// passes the current path rather than the current item.
			switch (item.getItemId())
			{
				case 1:
					activity.showInfoAsync(activity.getCurrentItem());
					return true;
				case 31:
					activity.editItem(activity.getCurrentItem());
					return true;
				case 41:
					activity.setAsItemAsync(activity.getCurrentItem());
					return true;
				case 51:
					activity.rotateSelected(-1, activity.viewerState.renderer.currentSelection());
					return true;
				case 52:
					activity.rotateSelected(1, activity.viewerState.renderer.currentSelection());
					return true;
				case 42:
					activity.setAsBackgroundAsync(activity.getCurrentPath());
					return true;
				case 32:
					activity.startImageEditor(activity.getCurrentItem());
					return true;
				case 71:
					activity.selectAll();
					return true;
				case 72:
					activity.deselectAll();
					return true;
				case 33:
					activity.addAsSticker(activity.getCurrentItem());
					return true;
				default:
					return activity.handleMenuItem(item);
			}
		}
		catch (Throwable t)
		{
			// A failure shows a short toast and returns false, so the click counts as not handled.
			AppUtils.postShortToast(ResourceIds.operation_failed, activity.context);
			AppUtils.logException(t);
			return false;
		}
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		try
		{
			activity.viewerState.renderer.requestEndSelection();
			activity.showActionBar(true);
			activity.actionMode = null;
			activity.viewerState.renderer.requestRefresh(false, false);
		}
		catch (Throwable t)
		{
			AppUtils.logException(t);
		}
	}
}
