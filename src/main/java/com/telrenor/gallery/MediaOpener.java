package com.telrenor.gallery;

import android.content.Intent;
import android.net.Uri;

import com.telrenor.gallery.media.MediaItem;
import com.telrenor.gallery.media.MediaScanner;
import com.telrenor.ids.ResourceIds;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.VPA;

import java.io.File;

class MediaOpener implements VideoOpenHandler
{
	final BaseGalleryActivity activity;

	MediaOpener(BaseGalleryActivity activity2)
	{
		activity = activity2;
	}

	@Override
	public void openVideo(boolean internal, MediaItem item)
	{
		try
		{
			if (internal)
			{
				Uri uri;
				uri = Uri.fromFile(new File(item.path));
				VPA.launchVideo(activity.context, uri);
			}
			else
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(MediaScanner.resolveUri(activity.context, item), "video/*");
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// If isIntentResolvable reports false, the intent is wrapped in a chooser titled
				// with the open string rather than started directly.
				if (AppUtils.isIntentResolvable(activity, intent))
				{
					activity.startActivity(intent);
				}
				else
				{
					activity.startActivity(Intent.createChooser(intent, activity.getString(ResourceIds.open)));
				}
			}
		}
		catch (Throwable t)
		{
			AppUtils.postShortToast(ResourceIds.operation_failed, activity.context);
			AppUtils.logException(t);
		}
	}
}
