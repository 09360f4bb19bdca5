/*
 * Runs a TaskAction on a background thread while a horizontal progress dialog on the UI thread
 * shows its progress. onPreExecute builds the dialog, doInBackground calls the action, and
 * onPostExecute closes the dialog. The action may call reportProgress and poll isCancelRequested
 * as it works. If the activity can't show a dialog at start, failed is set and every later step is
 * skipped.
 */
package com.telrenor.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.telrenor.ids.ResourceIds;
import com.telrenor.utils.AppUtils;

import java.lang.ref.WeakReference;

public class ProgressTask extends AsyncTask<Void,Integer,Void>
{
    TaskAction action;
    ProgressDialog progressDialog;
    boolean finished;
    int titleResId;
    boolean failed;
    /**
     * Held weakly so a running task does not keep the activity from being collected.
     */
    final WeakReference activityRef;
    int maxProgress;
    /**
     * Volatile because the cancel button sets it on the UI thread while the action reads it on the
     * background thread.
     */
    volatile boolean cancelRequested;

    public ProgressTask(Activity activity, int titleResId, int maxProgress, TaskAction action)
    {
        this.activityRef=new WeakReference(activity);
        this.titleResId=titleResId;
        this.maxProgress=maxProgress;
        this.action=action;
    }

    @Override
    protected void onPreExecute() {
        if(!AppUtils.isSafeToShowDialog(((Context)activityRef.get()), null))
        {
            failed=true;
            return;
        }
        progressDialog=new TaskProgressDialog(this, (Context) activityRef.get());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(titleResId);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ((Activity)activityRef.get()).getString(ResourceIds.cancel),
                (dialog, which) -> {
                    cancelRequested=true;
                    progressDialog.setTitle(ResourceIds.cancelling);
                    progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                });
        // Not cancelable, so back presses do not close it; only the finished path in onPostExecute
        // does.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(maxProgress);
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(failed)
            return null;
        action.runTask(this);
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if(failed)
            return;
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        if(failed)
            return;
        // Must be set before dismiss, since TaskProgressDialog ignores dismiss while finished is
        // false.
        finished=true;
        progressDialog.dismiss();
    }

    public void reportProgress(int progress)
    {
        // Meant to be called by the action on the background thread; AsyncTask hands the value to
        // onProgressUpdate on the UI thread.
        publishProgress(progress);
    }

    public boolean isCancelRequested()
    {
        return cancelRequested;
    }
}
