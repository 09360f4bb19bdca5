/*
 * Receives the running count of deleted items and reports whether deletion should stop.
 */
package com.telrenor.utils;

public interface ProgressListener
{
    public void onProgress(int deletedCount);
    public boolean isCancelled();
}
