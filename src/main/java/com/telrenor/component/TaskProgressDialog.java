/*
 * Progress dialog tied to a ProgressTask, whose finished and failed flags and activity reference
 * it reads and writes.
 */
package com.telrenor.component;

import android.app.ProgressDialog;
import android.content.Context;

import com.telrenor.utils.AppUtils;

class TaskProgressDialog extends ProgressDialog
{
    final ProgressTask task;
    TaskProgressDialog(ProgressTask task,Context ctx)
    {
        super(ctx);
        this.task=task;
    }

    // Only closes once the task has finished; other dismiss requests are ignored.
    @Override
    public void dismiss() {
        if(task.finished) {
            // If the activity can no longer host a dialog, the task is marked failed and the
            // dialog is left open.
            if(!AppUtils.isSafeToShowDialog((Context) task.activityRef.get(),null))
            {
                task.failed=true;
                return;
            }
            super.dismiss();
        }
    }
}
