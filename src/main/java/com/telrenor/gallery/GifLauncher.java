/*
 * Opens a selected file path in the GIFA activity as a file Uri, with read permission and no
 * launch animation. Any error shows a short failure toast and is logged.
 */
package com.telrenor.gallery;

import android.content.Intent;
import android.net.Uri;

import com.telrenor.ids.ResourceIds;
import com.telrenor.utils.AppUtils;

import java.io.File;

class GifLauncher implements SelectionCallback
{
	final BaseGalleryActivity activity;

	GifLauncher(BaseGalleryActivity activity2)
	{
		activity = activity2;
	}

	@Override
	public void onSelected(String selectedPath)
	{
		try
		{
			final Intent intent = new Intent(activity, GIFA.class);

			String encoded = selectedPath;

			Uri uri;
			uri = Uri.fromFile(new File(encoded));

			intent.setData(uri);
			// setFlags replaces every flag, so NO_ANIMATION is added afterwards with addFlags to
			// keep both.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
		}
		catch (Throwable t)
		{
			AppUtils.postShortToast(ResourceIds.operation_failed, activity.context);
			AppUtils.logException(t);
		}
	}
}
