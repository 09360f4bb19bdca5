/*
 * Work callback that ProgressTask runs on its background thread.
 */
package com.telrenor.component;

public interface TaskAction {
    void runTask(ProgressTask task);
}
