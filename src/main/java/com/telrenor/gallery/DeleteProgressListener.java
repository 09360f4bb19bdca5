package com.telrenor.gallery;

import com.telrenor.component.ProgressTask;
import com.telrenor.utils.ProgressListener;

/**
 * Adapts a ProgressTask so deleteFiles can poll for cancellation and report how many files it
 * has deleted so far.
 */
class DeleteProgressListener implements ProgressListener
{
	final ProgressTask progressTask;
	final DeleteTask task;

	DeleteProgressListener(DeleteTask task, ProgressTask progressTask)
	{
		this.task = task;
		this.progressTask = progressTask;
	}

	@Override
	public boolean isCancelled()
	{
		return this.progressTask.isCancelRequested();
	}


	@Override
	public void onProgress(int deletedCount)
	{
		this.progressTask.reportProgress(deletedCount);
	}
}
